/*
 * Callback for changing the password and user name: success, message and data.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnModifyPasswordAndUserNameListener {
	void OnModifyPasswordAndUserNameCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
