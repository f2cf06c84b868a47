/*
 * Callback a view implements to receive the loaded conversation list.
 */
package com.ct108.tcysdk.view;

import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

public interface FriendMessageView {
	public abstract void onFriendMessageListLoaded(List<BeldaRoConversation> msgList);
}
