/*
 * Receives a birthday update's outcome, its message and returned data.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnUpdateBirthdayListener {
	void onUpdateBirthdayCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
