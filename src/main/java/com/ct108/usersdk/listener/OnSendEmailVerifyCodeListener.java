/*
 * Result of sending an email code: success, a message and an int type.
 */
package com.ct108.usersdk.listener;

public interface OnSendEmailVerifyCodeListener {
	void onSendEmailVerifyCodeCompleted(boolean isSucceed, String msg, int type);
}
