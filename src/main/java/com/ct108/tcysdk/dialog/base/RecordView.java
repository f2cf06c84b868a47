/*
 * Controls the voice-recording overlay inside a given layout: a recording panel with six volume
 * bars and an error panel. Showing the error hides the recording panel and hides the error again
 * after half a second. refreshLondness redraws the bars only when the level changes.
 */
package com.ct108.tcysdk.dialog.base;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RecordView extends DialogBase {

    LinearLayout record_error;
    private LinearLayout recording;
    /**
     * Last level drawn; starting at 6 makes the first refresh with any level from 0 to 5 redraw
     * the bars.
     */
    private int num;
    private ImageView[] londness = new ImageView[6];
    private LinearLayout mainLayout;
    public RecordView(LinearLayout mainlayout) {
        super();
        this.mainLayout = mainlayout;
        init();
    }
    private void init() {
        record_error = (LinearLayout)findViewByName(mainLayout,"tcy_record_error");
        recording = (LinearLayout)findViewByName(mainLayout,"tcy_recording");
        for (int i = 0; i< this.londness.length; i++)
        {
            // Bars are looked up by the names "londness0" to "londness5".
            londness[i] = (ImageView)findViewByName(mainLayout, "londness"+i);
        }
        num = 6;
    }
    public void showRecordErrorDialog() {
        recording.setVisibility(View.GONE);
        record_error.setVisibility(View.VISIBLE);
        // A new Handler on the calling thread's looper is made on each call to post the delayed
        // hide.
        Handler hander = new Handler();
        hander.postDelayed(new Runnable() {

            @Override
            public void run() {
                record_error.setVisibility(View.GONE);
            }
        }, 500);
    }
    public void showDialogRecordingDialog() {
        record_error.setVisibility(View.GONE);
        recording.setVisibility(View.VISIBLE);
    }
    public void hideDialogRecordingDialog() {
        recording.setVisibility(View.GONE);
    }
    public void refreshLondness(int num)
    {
        if (this.num != num) {
            for (int i = 0; i < londness.length; i++)
            {
                // Bars 0 through num are shown, e.g. num 2 shows bars 0 to 2 and hides 3 to 5; a
                // negative num hides every bar.
                if (num >= i)
                    londness[i].setVisibility(View.VISIBLE);
                else
                    londness[i].setVisibility(View.INVISIBLE);
            }
            this.num = num;
        }
    }
}
