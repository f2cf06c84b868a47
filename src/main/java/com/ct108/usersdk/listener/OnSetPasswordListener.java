/*
 * Callbacks for a password save: when it starts, and its outcome.
 */
package com.ct108.usersdk.listener;

public interface OnSetPasswordListener {
	void onSavePwdCompleted(boolean isSucceed, String msg);

	void onRequestStartSavePwd();
}
