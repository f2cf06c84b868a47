/*
 * Callback a view implements to receive the loaded friend list.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

public interface FriendListView {
	public abstract void onFriendListLoaded(ArrayList<FriendData> list);
}
