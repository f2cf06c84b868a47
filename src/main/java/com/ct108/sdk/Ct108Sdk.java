package com.ct108.sdk;

import android.content.Context;

/**
 * The context the user centre runs in; whoever starts the SDK sets it.
 */
public class Ct108Sdk {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		// Keeps the application context, so the activity passed in is not retained.
		context = ctx.getApplicationContext();
	}
}
