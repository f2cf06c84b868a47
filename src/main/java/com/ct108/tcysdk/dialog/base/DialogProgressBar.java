/*
 * Wraps one loading dialog that show creates lazily and close dismisses and discards, so the next
 * show builds a fresh one. Both methods are synchronized on the instance.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.tcysdk.tools.Tools;

public class DialogProgressBar
{

    private Context context;
    private Dialog dialog;

    
    public DialogProgressBar(Context con)
    {
        context = con;
    }
    
	public synchronized void show() {
		// The layout is inflated on every call but is used only when a new dialog is built.
		final LinearLayout mainView = (LinearLayout) LayoutInflater.from(context).inflate(
        		Tools.getIdByName(context, "layout", "tcy_progressbar"), null);
		if(dialog == null) {
			dialog = Tools.createAlertDialog(context, mainView, true);
			dialog.show();
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					// The back key closes the spinner and is consumed.
					close();
					return true;
				}
			});
		}
		
		
	}
	
	public Dialog getProgressBarDialog(){
		return dialog;
	}
	
	public synchronized void close() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
}
