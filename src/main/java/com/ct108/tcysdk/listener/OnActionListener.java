/*
 * Callback for an action: whether it succeeded, and a message.
 */
package com.ct108.tcysdk.listener;

public interface OnActionListener {
	void onActionCompleted(boolean isSucceed, String msg);
}
