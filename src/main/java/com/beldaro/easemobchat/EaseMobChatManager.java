/*
 * Adapts the Hyphenate SDK (EMClient) to the BeldaRoManager interface. onInit must run first: it
 * stores appContext and initializes EMClient once, and only in the process whose name matches the
 * one given. Single-chat peers are addressed as "ct" plus the account on both the send path and
 * the conversation lookup path, and SDK conversations are wrapped in EaseMobConversation objects.
 * Outgoing sends stamp app and OS attributes and forward SDK status callbacks to the caller's
 * ChatCallBack. Messages in the SDK "admin" conversation are copied into the global admin store on
 * load, and later served by type id from memory or from that store.
 */
package com.beldaro.easemobchat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.listener.ChatRoomChangeListener;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.tools.ChatMessageTool;
import com.beldaro.tools.TypeAnalysisHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EaseMobChatManager extends BeldaRoManager {

	private static final String TAG = "ctshschat";
	/**
	 * Returned by getIsDebug; only onInit sets it.
	 */
	private boolean isdebug = false;
	/**
	 * Set only after EMClient.init returns; later onInit calls skip both the process check and
	 * init.
	 */
	private boolean sdkInited = false;
	/**
	 * Attribute keys stamped on each message sent through sendMessage; resendMessage does not add
	 * them.
	 */
	private static final String APPID = "AppID";
	private static final String OPERATINGSYSTEM = "OperatingSystem";
	private static final int OS_ANDROID_ID = 0x0006;

	@Override
	public boolean onInit(Context context, String nativeProcessName, boolean isdebug) {

        // appContext is assigned before the process check because getAppName reads it.
        this.isdebug = isdebug;
        appContext = context;

		boolean success = true;
		if (!sdkInited) {
			// 环信初始化SDK helper初始化
			int pid = android.os.Process.myPid();
			String processAppName = getAppName(pid);
			// make sure the SDK is initialized only in the process with the expected name
			Log.d(TAG, "process app name : " + processAppName);
			// Returns false when the name is unknown or differs, ignoring case, from
			// nativeProcessName. For example, a process named "app:push" checked against "app"
			// fails, the SDK stays uninitialized, and sdkInited stays false so a later call from
			// the right process still initializes.
			if (processAppName == null || !processAppName.equalsIgnoreCase(nativeProcessName)) {
				Log.e(TAG, "enter the service process!");
				return false;
			}
			EMOptions options = new EMOptions();
			// set if accept the invitation automatically
			options.setAcceptInvitationAlways(false);
			// set if you need read ack
			options.setRequireAck(false);
			// set if you need delivery ack
			options.setRequireDeliveryAck(false);

			options.setAutoAcceptGroupInvitation(false);
			options.setRequireServerAck(false);

			// 调用初始化方法初始化sdk
			EMClient.getInstance().init(appContext, options);
			sdkInited = true;
		}
		return success;
	}

	@Override
	public void logOut() {
		boolean isLogin = false;
		// Any exception from the login check is printed and treated as not logged in, so nothing
		// is cleared.
		try {
			isLogin = EMClient.getInstance().isLoggedInBefore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isLogin) {
			// Local user info is removed before the SDK logout.
			EaseMobUser.deleteUserInfo();
			EMClient.getInstance().logout(true);
		}
	}

	@Override
	public boolean isConnected() {
		boolean isConnect = false;
		// An exception from the SDK is printed and reported as not connected.
		try {
			isConnect = EMClient.getInstance().isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnect;
	}

	@Override
	public void loadAllConversations() {
		// Conversations must be in memory before dealwithAdminMessages reads the "admin"
		// conversation.
		EMClient.getInstance().chatManager().loadAllConversations();
		dealwithAdminMessages();
	}

	//处理AdminMessage
	private void dealwithAdminMessages() {
		// Copies every message of the "admin" conversation into the global admin store, then
		// deletes that conversation so the same messages are not copied again on the next load.
		BeldaRoConversation adminConversation = getConversation("admin");

		if (adminConversation != null) {
			List<ChatMessage> adminMessages = adminConversation.getMessages();
			Log.d("beldaro", "adminConversation.getUnreadMsgCount():" + adminConversation.getUnreadMsgCount());
			// With more than 20 unread, loads the missing ones before the first in-memory message:
			// 35 unread with 20 in memory loads 15. The wrapper is then fetched again so it sees
			// them.
			if (adminConversation.getUnreadMsgCount() > 20) {
				adminConversation.loadMoreMsgFromDB(adminConversation.getMessages().get(0).getMsgId(), adminConversation.getUnreadMsgCount() - adminMessages.size(), false);
				adminConversation = getConversation("admin");
				Log.d("beldaro", "大于20加载过后adminConversation.getUnreadMsgCount():" + adminConversation.getUnreadMsgCount());
			}

			adminMessages = adminConversation.getMessages();
			// Index size - i runs from 0 to size - 1, so messages are stored in list order; with 3
			// messages the indices are 0, 1, 2.
			for (int i = adminMessages.size(); i > 0; i--) {
				ChatMessage adminMessage = TypeAnalysisHelper.chatMessageToAdminMessage(adminMessages.get(adminMessages.size() - i));
				// The success listener is empty; the deletion below is not tied to it.
				CtSnsGlobalDataOperator.addAdminMessage(adminMessage, new DatabaseWriteListener() {
					@Override
					public void onDatabaseWriteSuccess() {

					}
				});
			}

			adminConversation.deleteConversation();
		}
	}

	@Override
	public void clearConversation(String account) {
		EMClient.getInstance().chatManager().deleteConversation(account, true);
	}

	@Override
	public BeldaRoConversation getConversation(String Account) {
		BeldaRoConversation conversation = null;
		// The admin conversation keeps its raw id and skips the 20-message top-up done for other
		// accounts.
		if ("admin".equals(Account)) {
			EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(Account);
			conversation = BeldaRoConversation.createConversation(false);
			if (emConversation != null) {
				((EaseMobConversation) conversation).setEmConversation(emConversation);
			}
		} else {
			// Single-chat ids carry the "ct" prefix that sendMessage adds, so account "123" is
			// looked up as "ct123".
			EMConversation emConversation = EMClient.getInstance().chatManager().getConversation("ct" + Account);
			
			// Tops up in-memory history to 20 messages, loading older ones before the oldest
			// message in memory; with 12 in memory it loads 8.
			if(null != emConversation 
					&& null != emConversation.getLastMessage()
					&& emConversation.getAllMessages().size() < 20){
				emConversation.loadMoreMsgFromDB(emConversation.getAllMessages().get(0).getMsgId(), 20 - emConversation.getAllMessages().size());
			}
			
			// The wrapper is returned even when no SDK conversation exists, holding null.
			conversation = BeldaRoConversation.createConversation(false);
			((EaseMobConversation) conversation).setEmConversation(emConversation);
		}
		return conversation;

	}

	/**
	 * Synchronized on this manager. Wraps every SDK conversation under its SDK id as is, so single
	 * chats keep the "ct" prefix and nothing is stripped here.
	 */
	@Override
	public synchronized List<BeldaRoConversation> getAllConversation() {
		List<BeldaRoConversation> ctsnsConversations = new ArrayList<BeldaRoConversation>();

		Map<java.lang.String, EMConversation> mapconversation = EMClient.getInstance().chatManager().getAllConversations();
		Iterator<java.lang.String> iter = mapconversation.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			EMConversation emConversation = mapconversation.get(key);
			BeldaRoConversation ctConversation = BeldaRoConversation.getInstance();
			((EaseMobConversation) ctConversation).setEmConversation(emConversation);
			ctsnsConversations.add(ctConversation);
		}
		return ctsnsConversations;
	}

	@Override
	public void downLoadFile(String remoteurl, String localUrl, String secret,
							 final ChatCallBack callBack) {
		// The secret is sent as the share-secret request header; progress, success and error are
		// forwarded unchanged.
		Map<java.lang.String, java.lang.String> header = new HashMap<String, String>();
		header.put("share-secret", secret);
		EMClient.getInstance().chatManager().downloadFile(remoteurl, localUrl, header, new EMCallBack() {

			@Override
			public void onSuccess() {

				callBack.onSuccess();

			}

			@Override
			public void onProgress(int progress, String status) {

				callBack.onProgress(progress, status);
			}

			@Override
			public void onError(int code, String message) {

				callBack.onError(code, message);

			}
		});

	}

	// 加入聊天室
	@Override
	public void joinChatRoom(String roomID, final ChatCallBack callBack) {
		if (callBack == null) {
			Log.d("TCYSDK", "callBack==null");
		}
		// Only success or failure reaches the caller; the joined EMChatRoom value is dropped.
		EMClient.getInstance().chatroomManager().joinChatRoom(roomID, new EMValueCallBack<EMChatRoom>() {

			@Override
			public void onSuccess(EMChatRoom value) {
				callBack.onSuccess();
			}

			@Override
			public void onError(int error, String errorMsg) {
				callBack.onError(error, errorMsg);
			}
		});

	}

	// 离开聊天室

	@Override
	public void leaveChatRoom(String roomID) {
		// No callback is taken, so the caller learns nothing about the outcome.
		EMClient.getInstance().chatroomManager().leaveChatRoom(roomID);
	}


	@Override
	public ChatMessage getMessage(String msgId) {
		EMMessage mEmMessage = EMClient.getInstance().chatManager().getMessage(msgId);
		// The SDK message is converted to a ChatMessage by ChatMessageTool.
		return ChatMessageTool.createChatMessage(mEmMessage);
	}


	@Override
	public void sendMessage(ChatMessage message, final ChatCallBack callBack) {
		// Public sends start from Status.CREATE.
		sendMessage(message, callBack, Status.CREATE);
	}

	private void sendMessage(ChatMessage message, final ChatCallBack callBack, Status status) {

		// The message must be an EaseMobChatMessage, or the cast throws ClassCastException before
		// any callback runs.
		final EMMessage mEmMessage = ((EaseMobChatMessage)message).getEmMessage();
		// With no wrapped SDK message, reports -1 "send fail" and sends nothing.
		if (mEmMessage == null) {
			callBack.onError(-1, "send fail");
		} else {

			// Only single chats get the "ct" prefix, so "123" becomes "ct123" on the message
			// itself; group and room ids are left unchanged.
			if (message.getChatType() == ChatType.Chat)
				mEmMessage.setTo("ct" + mEmMessage.getTo());
			// Every send is stamped with the current app id and the fixed OperatingSystem value.
			mEmMessage.setAttribute(APPID, BeldaRoUser.getInstance().getAppId());
			mEmMessage.setAttribute(OPERATINGSYSTEM, OS_ANDROID_ID);
			// The status callback is attached before sending so that every outcome reaches
			// callBack.
			mEmMessage.setMessageStatusCallback(new EMCallBack() {
				@Override
				public void onSuccess() {

					callBack.onSuccess();
				}

				@Override
				public void onError(int code, String errorMsg) {
					callBack.onError(code, errorMsg);

				}

				@Override
				public void onProgress(int progress, String status) {
					callBack.onProgress(progress, status);
				}
			});

			EMClient.getInstance().chatManager().sendMessage(mEmMessage);
		}

	}

	@Override
	public void resendMessage(ChatMessage mCTSNSMessage, final ChatCallBack callBack) {
		// Looks up the conversation by getTo() and the stored SDK message by id; a missing
		// conversation or message reports -1 with empty text.
		EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(mCTSNSMessage.getTo());
		if (emConversation == null) {
			callBack.onError(-1, "");
			return;
		}
		EMMessage mEmMessage = emConversation.getMessage(mCTSNSMessage.getMsgId(), false);
		if (mEmMessage == null) {
			callBack.onError(-1, "");
			return;
		}
		// The stored message is sent again as it is, with no prefix or attributes added here.
		mEmMessage.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {

				callBack.onSuccess();
			}

			@Override
			public void onProgress(int progress, String status) {
				callBack.onProgress(progress, status);
			}

			@Override
			public void onError(int code, String message) {

				callBack.onError(code, message);

			}
		});
		EMClient.getInstance().chatManager().sendMessage(mEmMessage);
	}

	@Override
	public String getCurrentAccount() {
		return EMClient.getInstance().getCurrentUser();
	}

	/**
	 * Returns the name of the running process whose pid equals pID, or null if the process list is
	 * null or empty or no entry matches.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<?> l = am.getRunningAppProcesses();
		if (l == null || l.size() == 0) {
			return null;
		}
		Iterator<?> i = l.iterator();
		PackageManager pm = appContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					// The label result is unused. If getApplicationInfo cannot resolve the process
					// name as a package, it throws NameNotFoundException, which is swallowed, so
					// that process never matches and null is returned.
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
							PackageManager.GET_META_DATA));
					return info.processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	@Override
	public boolean getIsDebug() {
		return isdebug;
	}

	@Override
	public BeldaRoConversation getConversationByType(String toChatUserName) {
		// Defaults to the chat room lookup.
		return getConversationByType(toChatUserName, ChatType.ChatRoom);
	}

	@Override
	public BeldaRoConversation getConversationByType(String toChatUserName,
													   ChatType chatRoom) {
		BeldaRoConversation ctConversation = null;
		// Any type other than ChatRoom returns null.
		if (chatRoom == ChatType.ChatRoom) {
			EMConversation emConversation = EMClient.getInstance()
					.chatManager()
					.getConversation(toChatUserName,
							EMConversation.EMConversationType.ChatRoom);
			// A room with no stored messages yet has no conversation: the wrapper then holds null.
			if (emConversation != null) {
				// 把未读消息设为已读
				emConversation.markAllMessagesAsRead();
				List<EMMessage> msgs = emConversation.getAllMessages();
				Log.d("TCYSDK", "emConversation长度:" + msgs.size());
				Log.d("TCYSDK","emConversation.getAllMsgCount():"+emConversation.getAllMsgCount());
				// A null message list is guarded against and counts as 0.
				int size = msgs != null ? msgs.size() : 0;
				// Loads 20 older messages only when the store holds more than memory and memory
				// has fewer than 20. With 5 of 50 in memory it loads 20 more, giving 25; with 30
				// in memory it loads none.
				if (size < emConversation.getAllMsgCount() && size < 20) {
					String msgId = null;
					// With no messages in memory, msgId stays null as the load anchor.
					if (msgs != null && msgs.size() > 0) {
						msgId = msgs.get(0).getMsgId();
					}
					emConversation.loadMoreMsgFromDB(msgId, 20);
				}
				Log.d("TCYSDK", "emConversation长度:"+emConversation.getAllMessages().size());
			}
			ctConversation = BeldaRoConversation.getInstance();
			((EaseMobConversation) ctConversation)
					.setEmConversation(emConversation);
		}

		return ctConversation;
	}

	@Override
	public void addChatRoomChangeListener(
			final ChatRoomChangeListener chatRoomChangeListener) {
		// Registers a new adapter on each call that forwards the four room events one to one;
		// nothing here removes it.
		EMClient.getInstance().chatroomManager()
				.addChatRoomChangeListener(new EMChatRoomChangeListener() {

					@Override
					public void onChatRoomDestroyed(String roomId, String roomName) {
						chatRoomChangeListener
								.onChatRoomDestroyed(roomId, roomName);

					}

					@Override
					public void onMemberJoined(String roomId, String participant) {
						chatRoomChangeListener.onMemberJoined(roomId, participant);

					}

					@Override
					public void onMemberExited(String roomId, String roomName,
											   String participant) {
						chatRoomChangeListener.onMemberExited(roomId, roomName, participant);

					}

					@Override
					public void onMemberKicked(String roomId, String roomName,
											   String participant) {
						chatRoomChangeListener.onMemberKicked(roomId, roomName, participant);

					}

				});
	}

	@Override
	public ChatRoom getChatRoom(String mRoomID) {
		// Builds a new ChatRoom from the id alone; the SDK is not queried.
		return new ChatRoom(mRoomID);
	}

	/**
	 * extName：管理消息的名称
	 */
	@Override
	public BeldaRoConversation getAdminConversation(int[] typeid, String extName) {
		// A conversation already in global data with the same type ids is reused; otherwise one is
		// built from the admin message store and registered.
		BeldaRoConversation adminConversationFromMemory = getAdminConversationFromMemory(typeid);
		if (adminConversationFromMemory == null) {
			List<ChatMessage> messagesList = CtSnsGlobalDataOperator.getAdminMessageBytypeId(typeid, 20);
			BeldaRoConversation conversation = BeldaRoConversation.createConversation(true);
			// A null result from the store yields null, and the created conversation is discarded.
			if (messagesList == null) {
				adminConversationFromMemory = null;
			} else {
				conversation.setMessages(messagesList);
				// Keeps at most the last 20 messages: 25 messages gives subList(5, 25).
				if (messagesList.size() < 20) {
					conversation.setMessages(messagesList);
				} else {
					conversation.setMessages(messagesList.subList(messagesList.size() - 20, messagesList.size()));
				}
				int unReadAdminMessageNum = 0;
				// The unread count is the sum over every type id; 2 and 3 unread for two ids gives
				// 5.
				for (int i = 0; i < typeid.length; i++) {
					unReadAdminMessageNum += CtSnsGlobalDataOperator.getUnReadMessageNum(typeid[i]);
				}
				conversation.setUnreadMsgCount(unReadAdminMessageNum);

				// Added to global data only if not already listed there, before its name and type
				// ids are set.
				if (!CtSnsGlobalDataOperator.isInUserDefineConversationlist(conversation)) {
					CtSnsGlobalDataOperator.addConversationtoGlobalData(conversation);
				}
				conversation.setConversationName(extName);
				conversation.setExtconversationName(extName);
				conversation.setTypeId(typeid);
				adminConversationFromMemory = conversation;
			}
		}

		return adminConversationFromMemory;
	}

	/**
	 * Matches type id arrays with Arrays.equals, so order counts: {1, 2} does not match {2, 1}.
	 * Entries with null messages are skipped, and a null list yields null.
	 */
	private BeldaRoConversation getAdminConversationFromMemory(int[] typeId) {
		List<BeldaRoConversation> userDefineConversations = CtSnsGlobalData.getInstance().getUserDefineConversations();
		if (userDefineConversations != null) {
			for (BeldaRoConversation conversation : userDefineConversations) {
				if (Arrays.equals(typeId, conversation.getTypeId())) {
					if (conversation.getMessages() != null) {
						return conversation;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void downloadThumbnail(ChatMessage chatMessage) {
		// Converts the message to its SDK form and starts the thumbnail download with no callback
		// to the caller.
		EMClient.getInstance().chatManager().downloadThumbnail(ChatMessageTool.getEMMsgFromChatMsg(chatMessage));
	}

}
