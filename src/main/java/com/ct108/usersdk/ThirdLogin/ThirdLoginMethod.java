package com.ct108.usersdk.ThirdLogin;

import android.app.Activity;

/**
 * A third-party sign-in (QQ, WeChat); the SDK config names its class, which has a public
 * (Context) constructor.
 */
public interface ThirdLoginMethod {
	/**
	 * false makes ThirdLoginActivity report failure without calling login.
	 */
	boolean isSupported();

	/** Signs the user in from the activity, and tells the listener. */
	void login(Activity activity, ThirdLoginListener listener);
}
