/*
 * Callback for an action: whether it succeeded, a message, and data.
 */
package com.ct108.tcysdk.listener;

import java.util.HashMap;

public interface OnActionGetListener {
	void onActionGetCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
