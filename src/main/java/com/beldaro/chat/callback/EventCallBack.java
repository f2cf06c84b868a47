/*
 * Receiver for chat events: new, offline and command message batches as lists, read and delivery
 * acknowledgements, and conversation list changes.
 */
package com.beldaro.chat.callback;

import com.beldaro.chat.model.ChatMessage;

import java.util.List;

public interface EventCallBack {
	public void newMessage(List<ChatMessage> message);

	public void offlineMessage(List<ChatMessage> offlineMessages);

	public void readAck();

	public void deliveryAck();

	public void cmeMessage(List<ChatMessage> commandMessages);
	public void conversationListChanged();
}
