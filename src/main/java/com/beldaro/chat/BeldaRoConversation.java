/*
 * Abstract chat conversation that callers get through static factories backed by the EaseMob
 * classes. Subclasses must supply message listing, loading, deletion, read marking, counts, type
 * and name. The setters and the ext-name and type-id accessors here do nothing or return null
 * unless a subclass overrides them.
 */
package com.beldaro.chat;

import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobConversation;
import com.beldaro.easemobchat.EaseMobUserDefineConversation;

import java.util.List;

public abstract class BeldaRoConversation {
	// 初始化查询消息条数
	public final static int START_ADMINMESSAGE_NUM = 20;
	
	/**
	 * Creates a new EaseMobConversation on every call; nothing is cached, so two calls never share
	 * state.
	 */
	public static BeldaRoConversation getInstance() {
		return new EaseMobConversation();
	}
	private static final String TAG = "ctshschat";


	public static BeldaRoConversation createConversation(
			boolean isUserDefinedConversation) {
		// True picks the user-defined EaseMob variant; false picks the plain one, the same class
		// getInstance returns.
		if (isUserDefinedConversation) {
			return new EaseMobUserDefineConversation();
		} else {
			return new EaseMobConversation();
		}
	}

	public abstract void insertChatMessage(ChatMessage lastMessage);

	public abstract String getConversationName();

	public abstract void deleteMessage(String msgId);

	public abstract int getUnreadMsgCount();

	/**
	 * Default no-op, like every concrete setter here; a subclass that keeps such state must
	 * override it.
	 */
	public void setMessages(List<ChatMessage> msgs) {
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
	}

	public abstract List<ChatMessage> getMessages();
	public abstract void setMessageListened(String msgId);
	public abstract void deleteConversation();
	public abstract void markAllMessagesAsRead();

	public void setConversationName(String conversationName) {
	}

	public abstract long getMsgCount();

	public abstract List<ChatMessage> loadMoreMsgFromDB(String startMsgId, int i,boolean isUp);
	
	public void setType(ConversationType type) {
	}

	public abstract ConversationType getType();
	public void setMsgCount(long msgCount){}
	
	/** 获取 extconversationName*/
	public String getExtconversationName(){return null;}
	
	/** 设置 extconversationName*/
	public void setExtconversationName(String extconversationName){}
	
	/** 获取获取小类typeid*/
	public int[]  getTypeId(){return null;}
	
	/** 设置获取小类typeid*/
	public void  setTypeId(int[] typeId){}
	
}
