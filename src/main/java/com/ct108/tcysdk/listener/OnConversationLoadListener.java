/*
 * Callback that hands over a loaded list of chat conversations.
 */
package com.ct108.tcysdk.listener;

import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

public interface OnConversationLoadListener {
	void onSuccess(List<BeldaRoConversation> conversations);
}
