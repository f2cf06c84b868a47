/*
 * Callbacks of a name-and-password list: entry chosen, entry deleted, selection done.
 */
package com.ct108.usersdk.listener;

public interface OnUserDownListAdapterListener {
	void onSelected(String name, String password);

	void onDeleteitem(int position);

	void onCompletedSelect();
}
