/*
 * Callback: whether changing the user name succeeded, and a message.
 */
package com.ct108.usersdk.listener;

public interface OnModifyUsernameListener {
	void onModifyUsernameCompleted(boolean isSucceed, String msg);
}
