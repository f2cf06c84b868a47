/*
 * Receives an area update's outcome, its message and returned data.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnUpdateAreaListener {
	void onUpdateAreaCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
