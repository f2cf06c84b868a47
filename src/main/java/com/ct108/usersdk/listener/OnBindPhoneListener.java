/*
 * Callback: whether binding a phone succeeded, and a message.
 */
package com.ct108.usersdk.listener;

public interface OnBindPhoneListener {
	void OnBindPhoneCompleted(boolean isSucceed, String msg);
}
