/*
 * Receives whether an unbind-phone request succeeded, with its message.
 */
package com.ct108.usersdk.listener;

public interface OnUnBindPhoneListener {
	void onUnBindPhoneCompleted(boolean isSucceed, String msg);
}
