/*
 * Wraps a Hyphenate EMConversation as the app's BeldaRoConversation. It converts SDK message lists
 * through ChatMessageTool and maps conversation types and names. Most methods return empty values
 * or do nothing while no conversation is set, but loadMoreMsgFromDB and setMessageListened
 * dereference it directly. The unread count merges the SDK count with a value set by the caller.
 */
package com.beldaro.easemobchat;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.ChatMessageTool;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseMobConversation extends BeldaRoConversation {

	// length of the "ct" prefix on user names
	private static final int CT_LENGTH=2;
	
	private EMConversation emConversation;
	/**
	 * Set through setUnreadMsgCount and never reset here; getUnreadMsgCount reports the larger of
	 * it and the SDK count. For example, an override of 5 with an SDK count of 2 gives 5, and 0
	 * with 3 gives 3.
	 */
	private int unreadCountbyUser=0;

	@Override
	public List<ChatMessage> getMessages() {
		return emConversation != null ? ChatMessageTool
				.emMessagesTochatMessages(emConversation.getAllMessages())
				: new ArrayList<ChatMessage>();
	}

	public void setEmConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
	}

	@Override
	public int getUnreadMsgCount() {
		return emConversation != null ?
				unreadCountbyUser>emConversation.getUnreadMsgCount()?unreadCountbyUser:emConversation.getUnreadMsgCount() : 0;
	}

	@Override
	public String getConversationName() {
		// "admin" is returned as is, while every other name loses its first CT_LENGTH characters,
		// e.g. "ct1234" becomes "1234".
		return emConversation != null ?     emConversation.getUserName().equals("admin")?
				emConversation.getUserName():
				emConversation.getUserName().substring(CT_LENGTH):null;
	}

	@Override
	public ConversationType getType() {
		if (emConversation != null) {
			if (emConversation.getType() == EMConversation.EMConversationType.Chat) {
				return ConversationType.Chat;
			} else if (emConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				return ConversationType.ChatRoom;
			} else if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
				return ConversationType.GroupChat;
			} else if (emConversation.getType() == EMConversation.EMConversationType.HelpDesk) {
				return ConversationType.HelpDesk;
			} else if (emConversation.getType() == EMConversation.EMConversationType.DiscussionGroup) {
				return ConversationType.DiscussionGroup;
			}

		}

		return null;
	}

	@Override
	public long getMsgCount() {
		return emConversation != null ? emConversation.getAllMessages().size()
				: 0;
	}

	@Override
	public void markAllMessagesAsRead() {
		if (emConversation != null)
			emConversation.markAllMessagesAsRead();
	}

	/**
	 * Asks the SDK to load up to pageSize more stored messages starting from messageId. It then
	 * returns the conversation's whole in-memory list, not just the newly loaded page.
	 */
	@Override
	public List<ChatMessage> loadMoreMsgFromDB(String messageId, int pageSize,
			boolean isGroup) {
		emConversation.loadMoreMsgFromDB(messageId,pageSize);
		
		List<EMMessage> emMessages = emConversation.getAllMessages();
		

		return ChatMessageTool.emMessagesTochatMessages(emMessages);
	}

	@Override
	public void deleteMessage(String messageId) {
		if (emConversation != null)
			emConversation.removeMessage(messageId);
	}

	/**
	 * The true argument also asks the SDK to delete the conversation's stored messages along with
	 * the conversation.
	 */
	@Override
	public void deleteConversation() {
		if(emConversation!=null)
		EMClient.getInstance().chatManager()
				.deleteConversation(emConversation.getUserName(), true);
	}

	/**
	 * The cast accepts only EaseMobChatMessage; any other ChatMessage throws ClassCastException.
	 */
	@Override
	public void insertChatMessage(ChatMessage chatMessage) {
		if (emConversation != null)
			emConversation
					.insertMessage(((EaseMobChatMessage) chatMessage).getEmMessage());
	}

	@Override
	public void setMessageListened(String messageId) {
		// The false argument leaves the message's read flag unchanged while fetching it.
		EMMessage em = emConversation.getMessage(messageId, false);
		EMClient.getInstance().chatManager().setMessageListened(em);

	}

	@Override
	public void setUnreadMsgCount(int unreadMsgCount) {
		unreadCountbyUser=unreadMsgCount;
	}
	
}
