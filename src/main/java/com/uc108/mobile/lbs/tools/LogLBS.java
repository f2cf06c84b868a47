/*
 * Sends debug lines to Android's log under one shared tag.
 */
package com.uc108.mobile.lbs.tools;

import android.util.Log;

public class LogLBS {

	public final static String TAG = "LBS_SDK";

	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}
}
