/*
 * Passes an activity's init and destroy calls straight on to BusinessUtils.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;

public class MCAgent {

    public static void init(Activity activity) {
        BusinessUtils.init(activity);
    }

    public static void onDestroy(Activity activity) {
        BusinessUtils.onDestroy(activity);
    }
}
