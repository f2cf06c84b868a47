/*
 * Callback a view implements to receive user search results.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.SearchUserData;

import java.util.ArrayList;

public interface FriendSearchView {
	public abstract void onFriendFinded(ArrayList<SearchUserData> list);
}
