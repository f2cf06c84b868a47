/*
 * Static entry points over the CtSnsGlobalData singleton: conversation calls read or change its
 * in-memory list of user-defined conversations, while message calls pass straight to its admin
 * message store. The store calls need CtSnsGlobalData.initDB to have run, since until then the
 * store is null.
 */
package com.beldaro;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class CtSnsGlobalDataOperator {

	/**
	 * Appends a new admin message to each user-defined conversation that holds its type id, and
	 * counts it as unread there.
	 */
	public static void addNewMessagetoGlobalAdminConversation(ChatMessage adminMessage) {
		for (BeldaRoConversation conversation : CtSnsGlobalData.getInstance().getUserDefineConversations()) {
			int[] typeIds = conversation.getTypeId();
			// A conversation without type ids can never match, so it is skipped.
			if (typeIds == null) {
				continue;
			}
			for (int typeId : typeIds) {
				if (typeId == adminMessage.getTypeId()) {
					conversation.getMessages().add(adminMessage);
					conversation.setUnreadMsgCount(conversation.getUnreadMsgCount() + 1);
					// Stops at the first match, so a conversation that lists the type id twice
					// still gets the message and the extra unread count only once.
					break;
				}
			}
		}
	}

	public static void addAdminMessage(ChatMessage adminMessage, DatabaseWriteListener listener) {
		CtSnsGlobalData.getInstance().getAdminMessageOperator().addAdminMessage(adminMessage, listener);
	}

	public static ArrayList<ChatMessage> getAdminMessageBytypeId(int[] typeIds, int num) {
		return CtSnsGlobalData.getInstance().getAdminMessageOperator().getAdminMessageBytypeId(typeIds, num);
	}

	public static int getUnReadMessageNum(int typeId) {
		return CtSnsGlobalData.getInstance().getAdminMessageOperator().getUnReadMessageNum(typeId);
	}

	public static boolean isInUserDefineConversationlist(BeldaRoConversation conversation) {
		for (BeldaRoConversation held : CtSnsGlobalData.getInstance().getUserDefineConversations()) {
			// Matches only the same ids in the same order; two conversations that both have null
			// type ids also match.
			if (Arrays.equals(held.getTypeId(), conversation.getTypeId())) {
				return true;
			}
		}
		return false;
	}

	public static void addConversationtoGlobalData(BeldaRoConversation conversation) {
		// Adds without checking for a match, so callers that want no duplicates ask
		// isInUserDefineConversationlist first.
		CtSnsGlobalData.getInstance().getUserDefineConversations().add(conversation);
	}

	public static void makeMessagesRead(int typeId) {
		CtSnsGlobalData.getInstance().getAdminMessageOperator().makeMessagesRead(typeId);
	}

	public static void deleteMessage(String msgId) {
		CtSnsGlobalData.getInstance().getAdminMessageOperator().delete(msgId);
	}

	public static void deleteMessage(int typeId) {
		CtSnsGlobalData.getInstance().getAdminMessageOperator().delete(typeId);
	}
}
