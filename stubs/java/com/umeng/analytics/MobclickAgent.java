// Stand-in for Umeng analytics: logs the session events it is told of; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    /**
     * Only logs; Umeng fetches online parameters.
     */
    public static void updateOnlineConfig(Context context) {
        Log.d("MobclickAgent", "updateOnlineConfig " + context.getPackageName());
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
