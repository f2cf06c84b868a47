/*
 * Abstract chat manager reached through one lazily created process-wide instance, which is always
 * an EaseMobChatManager. It declares initialisation, connection state, conversations, chat rooms,
 * message sending and resending, downloads and logout, and leaves all of them to the subclass.
 */
package com.beldaro.chat;

import android.content.Context;

import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.listener.ChatRoomChangeListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.easemobchat.EaseMobChatManager;

import java.util.List;

public abstract class BeldaRoManager {
	/**
	 * Public and static but never assigned in this class; it stays null until other code sets it.
	 */
	public static Context appContext;

	private static BeldaRoManager instance = null;

	/**
	 * Synchronized, so threads that call it for the first time together still end up with one
	 * shared instance.
	 */
	public static synchronized BeldaRoManager getInstance() {
		if (instance == null) {
			instance = new EaseMobChatManager();
		}

		return instance;
	}

	public abstract void downLoadFile(String url, String localUrl,
			String fileName, ChatCallBack callBack);

	public abstract boolean getIsDebug();

	public abstract boolean isConnected();

	public abstract boolean onInit(Context context, String appKey,
			boolean isDebug);

	public abstract void loadAllConversations();

	public abstract void addChatRoomChangeListener(
			ChatRoomChangeListener listener);

	public abstract void joinChatRoom(String userName, ChatCallBack callBack);

	public abstract void leaveChatRoom(String userName);

	/**
	 * Two overloads; the second also takes a ChatType, and both leave the lookup to the subclass.
	 */
	public abstract BeldaRoConversation getConversationByType(
			String conversationType);
	public abstract BeldaRoConversation getConversationByType(
			String conversationType,ChatType chatType);

	public abstract String getCurrentAccount();

	public abstract BeldaRoConversation getConversation(
			String currentUserName);

	public abstract void sendMessage(ChatMessage newMsg, ChatCallBack cb);

	public abstract List<BeldaRoConversation> getAllConversation();

	public abstract BeldaRoConversation getAdminConversation(int[] typeId, String userId);
	public abstract void clearConversation(String chatObject);

	public abstract ChatRoom getChatRoom(String roomId);

	public abstract ChatMessage getMessage(String messageId);
	public abstract void logOut();
	
	public abstract void resendMessage(ChatMessage message,ChatCallBack callBack);
	
	public abstract void downloadThumbnail(ChatMessage message); 
}
