/*
 * Finds the sign-in method for the intent's ThirdType, with 0 when the extra is missing, and runs
 * it with this activity as the listener. Success, failure or cancel each becomes one local
 * broadcast, and then the activity finishes.
 */
package com.ct108.usersdk.ThirdLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

/**
 * Runs the third-party sign-in the intent's ThirdType names, then broadcasts its outcome to the
 * app (result 0 done, -4 cancelled, -1 failed; Message; the sign-in's hashmap) and finishes.
 */
public class ThirdLoginActivity extends Activity implements ThirdLoginListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThirdLoginMethod method = ThirdLoginHelper.getThirdLoginMethodInstance(this,
				getIntent().getIntExtra(ThirdLoginHelper.THIRD_TYPE, 0));
		// A method that is missing or not supported fails at once, without any sign-in.
		if (method == null || !method.isSupported()) {
			onFailed("不支持该登录方式");
		} else {
			method.login(this, this);
		}
	}

	private void finish(int result, String message, HashMap<String, Object> info) {
		// The action is the package name plus the receiver suffix, so a receiver must register for
		// exactly that string.
		Intent intent = new Intent(getPackageName() + ThirdLoginHelper.THIRD_LOGIN_BROADCASTRECEIVER_NAME);
		intent.setPackage(getPackageName());
		intent.putExtra("result", result);
		intent.putExtra("Message", message);
		intent.putExtra("hashmap", info);
		// LocalBroadcastManager only delivers to receivers registered in this process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}

	@Override
	public void onSucceed(HashMap<String, Object> info) {
		finish(0, null, info);
	}

	@Override
	public void onFailed(String msg) {
		finish(-1, msg, null);
	}

	@Override
	public void onCancel() {
		finish(-4, null, null);
	}
}
