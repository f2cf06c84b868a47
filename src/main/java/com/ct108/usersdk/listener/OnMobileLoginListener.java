/*
 * Mobile login callback: whether it succeeded, a message and a data map.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnMobileLoginListener {
	void OnMobileCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
