package com.ct108.tcysdk.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class OnAndroidBackKeyClickedListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Fires only on the first down event of KEYCODE_BACK; key repeats and key-up are left to
        // the dialog's default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && onBackKeyClicked();
    }

    /**
     * Subclasses override this and return true to consume the back press; the default lets the
     * dialog handle it.
     */
    public boolean onBackKeyClicked() {
        return false;
    }
}
