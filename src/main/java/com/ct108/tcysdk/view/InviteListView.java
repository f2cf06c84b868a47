/*
 * Callback a view implements for the loaded invite list and its unread count.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.InviteFriendData;

import java.util.ArrayList;

public interface InviteListView {
	public abstract void onInviteListLoaded(ArrayList<InviteFriendData> list);
	public abstract void refreshUnreadInviteCount(int count);
}
