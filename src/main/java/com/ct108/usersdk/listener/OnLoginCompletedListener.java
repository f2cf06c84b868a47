/*
 * Login result callback: an int result code, a message and a data map.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnLoginCompletedListener {
	void onLoginCompleted(int result, String msg, HashMap<String, Object> data);
}
