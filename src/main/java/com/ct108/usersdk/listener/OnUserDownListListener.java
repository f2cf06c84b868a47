/*
 * Callbacks to fill a drop-down list and report the chosen entry.
 */
package com.ct108.usersdk.listener;

public interface OnUserDownListListener {
	void OnInitDownList();

	void OnSelectedItem(String name, String password);
}
