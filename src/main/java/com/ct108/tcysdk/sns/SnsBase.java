/*
 * Lazily created singleton that fronts the BeldaRo chat library for the SDK. It logs the current
 * SDK user into chat, schedules timed re-logins after failures, and gates message sending, room
 * calls and conversation queries on the GlobalData flags issnslogined and isloadsnsconversation.
 * SnsLogin hands a SnsLoginCallBack to the library. On success that callback sets issnslogined,
 * registers the event listener and loads conversations. On error it grows reconnectTime and calls
 * Snsreconnection, whose ReconnectTask calls SnsLogin again. initSns initialises the library and
 * attaches the connection callback.
 */
package com.ct108.tcysdk.sns;

import android.content.Context;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.ExtConversationInfo;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SensitiveWord;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatConnectListener;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatRoom;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SnsBase {

	/**
	 * Shared sink for incoming chat events; chateventlistener wraps it on first registration.
	 */
	private static SnsEventCallback snscallback = new SnsEventCallback();
	/**
	 * Created once by initEventListener and reused across logins; logOut only unregisters it.
	 */
	private static ChatEventListener chateventlistener = null;
	/**
	 * Holds the pending reconnect timer so that a new schedule can cancel the previous one.
	 */
	private Timer timer;

	private static SnsBase instance = null;
	/**
	 * Delay in seconds before the next retry. SnsLoginCallBack adds 3 after each failed login
	 * while the value is below 30, and resets it to 0 on success, so it runs 3, 6, ... 27, 30.
	 */
	static int reconnectTime = 0;
	/**
	 * Master switch for automatic reconnection. Snsreconnection reads it, and ReconnectTask reads
	 * it again when the timer fires, so clearing it also stops a retry that is already scheduled.
	 */
	static boolean isAllowSnsConnection = true;

	public static SnsBase getInstance() {
		if (instance == null) {
			instance = new SnsBase();
		}
		return instance;
	}

	private SnsBase() {

	}

	/**
	 * Only clears the flag. A retry that is already queued still fires, but ReconnectTask then
	 * skips the login.
	 */
	public void cancelSnsReconnection() {
		isAllowSnsConnection = false;
	}

	/**
	 * Re-enables retries and schedules a login after the current reconnectTime delay, which is
	 * immediate when the delay is 0.
	 */
	public void allowSnsReconnection() {
		isAllowSnsConnection = true;
		Snsreconnection();
	}

	/**
	 * If the user is already marked logged in, the library is connected, and the library's current
	 * user id equals the SDK user id as a string, this only reports callback code 1. Otherwise it
	 * starts a fresh library login.
	 */
	public void SnsLogin() {
		long logintime = System.currentTimeMillis();
		if (GlobalData.getInstance().issnslogined
				&& BeldaRoManager.getInstance().isConnected()
				&& BeldaRoUser.getInstance().getCurrentUserId()
						.equals(""+GlobalData.getInstance().getUserBasicInfo().getUserID())) {
			long intervalTime = System.currentTimeMillis() - logintime;
			GlobalData.getInstance().issnslogined = true;
			TcysdkListenerWrapper.getInstance().onCallback(1, null, null);
			return;
		} else {
			try {
				// When the library holds a different user, that session is logged out before the
				// SDK user's id, app id and token are set. Any exception from this check is
				// printed, and the login continues.
				if (!BeldaRoUser.getInstance().getCurrentUserId().equals(""+GlobalData
						.getInstance().getUserBasicInfo().getUserID())) {
					BeldaRoManager.getInstance().logOut();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			BeldaRoUser user = BeldaRoUser.getInstance();
			user.setUserId(GlobalData.getInstance().getUserBasicInfo()
					.getUserID());
			user.setAppId("" + GlobalData.getInstance().getUserBasicInfo().getAppID());
			user.setUserToken(GlobalData.getInstance().getUserBasicInfo()
					.getAccessToken());
			// The result arrives in SnsLoginCallBack, which drives the retries on failure.
			user.login(new SnsLoginCallBack(this));
			return;
		}
	}

	/**
	 * 是否处于sns自动重连中
	 */
	public boolean isSnsReconnection()
	{
		// reconnectTime becomes non-zero only after a failed login, and stays so until a later
		// success resets it.
		if(reconnectTime > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Only one pending retry is kept: the old timer is cancelled before a new one is scheduled.
	 * With reconnectTime at 9 the login runs after 9000 ms; at 0 it runs at once.
	 */
	final void Snsreconnection() {

		if(isAllowSnsConnection)
		{
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			//reconnectTime秒之后执行重连任务
			timer.schedule(new ReconnectTask(this), reconnectTime * 1000);
		}
	}

	/**
	 * Marks conversations as loaded, shows the floating window's red dot when Tools.hasNewMessage
	 * reports new messages, and then reports callback code 3.
	 */
	public void loadAllConversation() {
		// 加载所有会话
		BeldaRoManager.getInstance().loadAllConversations();

		// This flag gates getAllConversation, getConversation, getConversationByType and
		// getChatRoomMessages.
		GlobalData.getInstance().isloadsnsconversation = true;

		if (Tools.hasNewMessage()) {
			FloatingWindow.showRedCircle();
		}
		TcysdkListenerWrapper.getInstance().onCallback(3, null, null);
	}

	/**
	 * Returns null, not an empty list, until loadAllConversation has run.
	 */
	public List<BeldaRoConversation> getAllConversation() {
		if (!GlobalData.getInstance().isloadsnsconversation) {
			return null;
		}

		return BeldaRoManager.getInstance().getAllConversation();
	}

	// 用于查找"admin"这个会话
	public BeldaRoConversation getSysAdminConversation() {
		return BeldaRoManager.getInstance().getConversation("admin");
	}

	/**
	 * Conversations named "admin" are removed, and one admin conversation is appended for each
	 * ExtConversationInfo entry whose lookup is non-null. For example, [a, admin, b] with two
	 * entries, of which only one is found as x, gives [a, b, x].
	 */
	public List<BeldaRoConversation> getAllConversation(
			List<ExtConversationInfo> list) {
		List<BeldaRoConversation> allconverslist = getAllConversation();
		if (allconverslist == null) {
			return allconverslist = null;
		} else {
			for (int i = 0; i < allconverslist.size(); i++) {
				if (allconverslist.get(i).getConversationName().equals("admin")) {
					// i-- re-checks the index that the next element shifted into after the
					// removal, so adjacent "admin" entries are all removed.
					allconverslist.remove(i--);
				}
			}

			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					BeldaRoConversation conv = getAdminConversation(list
							.get(i).getTypeId(), list.get(i)
							.getExtConversationname());
					if (conv != null) {
						allconverslist.add(conv);
					}
				}
			}
		}
		return allconverslist;
	}

	private BeldaRoConversation getAdminConversation(int[] typeid,String adminname) {
		return BeldaRoManager.getInstance().getAdminConversation(typeid,adminname);
	}

	/**
	 * Null input yields null; otherwise the conversation is looked up by the entry's type ids and
	 * name.
	 */
	public BeldaRoConversation getAdminConversation(ExtConversationInfo conversationinfo)
	{
		BeldaRoConversation conversation = null;
		if(conversationinfo == null)
		{
			return conversation;
		} else {
			conversation = getAdminConversation(conversationinfo.getTypeId(), conversationinfo.getExtConversationname());
			return conversation;
		}
	}

	public void sendTextMessage(String content, String userName,
			ChatCallBack callback) {
		sendTextMessage(content, userName, ChatType.Chat, callback);
	}

	/**
	 * The content passes through the sensitive-word filter before it is placed in the text body.
	 */
	public void sendTextMessage(String content, String userName,
			ChatType chatType, ChatCallBack callback) {
		if (!checkIsSnsLogined(callback, chatType)) {
			LogTcy.LogD("环信未登陆");
			return;
		}
		content = SensitiveWord.getInstance().filterInfo(content);
		ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
		message.setTo(userName);
		message.setChatType(chatType);
		ChatTextMessageBody body = new ChatTextMessageBody();
		body.setMessage(content);
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);

	}

	/**
	 * When the user is not logged in or not connected, this shows a wait notice. The callback gets
	 * onError(-1) only for chat-room messages, so single-chat callers receive no callback at all.
	 */
	private boolean checkIsSnsLogined(ChatCallBack callback, ChatType chatType) {
		boolean flag = false;
		if (GlobalData.getInstance().issnslogined
				&& BeldaRoManager.getInstance().isConnected()) {
			flag = true;
		} else {
			Toast.makeText(Tcysdk.getInstance().getContext(), "登录中，请稍后...",
					Toast.LENGTH_SHORT).show();
			if (chatType == ChatType.ChatRoom) {
				callback.onError(-1, "消息发送失败");
			}
		}
		return flag;
	}

	public void sendMessage(ChatMessage message, ChatCallBack callback) {
		if (!checkIsSnsLogined(callback, message.getChatType())) {
			return;
		}
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	/**
	 * Checks only issnslogined, not the connection, and never calls the callback when it refuses.
	 * The body is the fixed "[tcysdk_invite]=" prefix followed by the player's JSON.
	 */
	public void sendInviteMessage(PlayerInfo playerInfo, String userName,
			ChatCallBack callback) {
		if (!GlobalData.getInstance().issnslogined) {
			Toast.makeText(Tcysdk.getInstance().getContext(), "登录中，请稍后...",
					Toast.LENGTH_SHORT).show();
			return;
		}
		ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
		message.setTo(userName);
		message.setChatType(ChatType.Chat);
		ChatTextMessageBody body = new ChatTextMessageBody();
		body.setMessage("[tcysdk_invite]="
				+ playerInfo.playerInfoToJsonObject().toString());
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	public void sendVoiceMessage(CtSnsVoiceRecorder voiceRecord,
			String userName, ChatCallBack callback) {
		sendVoiceMessage(voiceRecord, userName, ChatType.Chat, callback);
	}

	/**
	 * The recorder's file path serves as both the attachment file and its local URL, and the
	 * recorder's length is passed with it.
	 */
	public void sendVoiceMessage(CtSnsVoiceRecorder voiceRecord,
			String userName, ChatType chatType, ChatCallBack callback) {
		if (!checkIsSnsLogined(callback, chatType)) {
			return;
		}

		ChatMessage message = ChatMessage.getInstance(true, Type.VOICE);
		message.setTo(userName);
		message.setChatType(chatType);
		File file = new File(voiceRecord.getVoiceFilePath());
		int length = voiceRecord.getVoiceLength();
		ChatVoiceMessageBody body = new ChatVoiceMessageBody(file, length);
		body.setLocalUrl(voiceRecord.getVoiceFilePath());
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);
	}

	public void sendImageMessage(String imageUrl, String userName,
			ChatCallBack callback) {
		sendImageMessage(imageUrl, userName, ChatType.Chat, callback);
	}

	public void sendImageMessage(String imageUrl, String userName,
			ChatType chatType, ChatCallBack callback) {
		if (!checkIsSnsLogined(callback, chatType)) {
			return;
		}
		// This check runs after the login check, so a non-image chosen while logged out produces
		// the login notice instead of this one.
		if (!Tools.isImage(imageUrl)) {
			Toast.makeText(Tcysdk.getInstance().getTopContext(), "选择的不是图片", Toast.LENGTH_SHORT).show();
			return;
		}
		ChatMessage message = ChatMessage.getInstance(true, Type.IMAGE);
		message.setTo(userName);
		message.setChatType(chatType);
		ChatImageMessageBody body = new ChatImageMessageBody(new File(imageUrl));
		body.setLocalUrl(imageUrl);
		message.setMessageBody(body);
		BeldaRoManager.getInstance().sendMessage(message, callback);

	}

	/**
	 * Unlike sendMessage, this checks only issnslogined, and it drops the resend without calling
	 * the callback.
	 */
	public void resendMessage(ChatMessage message, ChatCallBack callback) {
		if (!GlobalData.getInstance().issnslogined) {
			return;
		}
		BeldaRoManager.getInstance().resendMessage(message, callback);
	}

	/**
	 * Initialises the library with the app's package name, then builds a ChatConnectListener
	 * around SnsConnectionCallBack, which maps connect and disconnect to callback codes 4 and 5.
	 */
	public void initSns(Context context,boolean istrusologin) {
		BeldaRoManager.getInstance().onInit(context,
				context.getPackageName(),istrusologin);
		new ChatConnectListener(new SnsConnectionCallBack(this));
	}

	/**
	 * Called by SnsLoginCallBack after each successful login. The listener is built once and
	 * registered again each time.
	 */
	final void initEventListener() {
		if (chateventlistener == null) {
			// 事件监听
			chateventlistener = new ChatEventListener(snscallback);
		}
		chateventlistener.regist();
	}

	/**
	 * Unregisters events before logging the library out. The listener object is kept for the next
	 * login.
	 */
	public void logOut() {
		if (chateventlistener != null) {
			chateventlistener.unRegist();
		}
		BeldaRoManager.getInstance().logOut();
	}

	/**
	 * Before conversations are loaded this returns BeldaRoConversation.getInstance() instead of
	 * a looked-up conversation, never null.
	 */
	public BeldaRoConversation getConversation(String userName) {
		BeldaRoConversation conversation = BeldaRoConversation.getInstance();
		if (GlobalData.getInstance().isloadsnsconversation) {
			conversation = BeldaRoManager.getInstance().getConversation(
					userName);
		}
		return conversation;
	}

	/**
	 * Returns null until conversations are loaded, unlike getConversation.
	 */
	public BeldaRoConversation getConversationByType(String convType) {
		BeldaRoConversation conversation = null;
		if (GlobalData.getInstance().isloadsnsconversation) {
			conversation = BeldaRoManager.getInstance()
					.getConversationByType(convType);
		}
		return conversation;
	}

	/**
	 * Needs both login and loaded conversations, otherwise it returns null. It keeps only messages
	 * stamped later than the joinChatRoomTime set by JoinChatRoomCallBack, so after a join at 1000
	 * a message at 1000 is dropped and one at 1001 is kept. It then marks the whole conversation
	 * read.
	 */
	public ArrayList<ChatMessage> getChatRoomMessages(String userName) {
		ArrayList<ChatMessage> filtermsglist = null;
		if (!GlobalData.getInstance().issnslogined) {
			return null;
		}
		if (!GlobalData.getInstance().isloadsnsconversation) {
			return null;
		}
		BeldaRoConversation conversation = BeldaRoManager.getInstance()
				.getConversationByType(userName);
		List<ChatMessage> temp = conversation.getMessages();
		filtermsglist = new ArrayList<ChatMessage>();
		for (int i = 0; i < temp.size(); i++) {
			if (temp.get(i).getMsgTime() > GlobalData.getInstance().joinChatRoomTime) {
				filtermsglist.add(temp.get(i));
			}
		}
		conversation.markAllMessagesAsRead();
		return filtermsglist;
	}

	/**
	 * When not logged in, this reports onError(-1) rather than returning silently. On success the
	 * call passes through JoinChatRoomCallBack, which stamps the join time.
	 */
	public void joinChatRoom(String chatRoomName, ChatCallBack callback) {
		if (!GlobalData.getInstance().issnslogined) {
			callback.onError(-1, "环信登陆中....");
			return;
		}
		BeldaRoManager.getInstance().joinChatRoom(chatRoomName,
				new JoinChatRoomCallBack(this, callback));

	}

	/**
	 * Does nothing when not logged in.
	 */
	public void leaveChatRoom(String chatRoomName) {
		if (!GlobalData.getInstance().issnslogined) {
			return;
		}
		BeldaRoManager.getInstance().leaveChatRoom(chatRoomName);
	}

	public ChatRoom getChatRoom(String chatRoomName) {
		return BeldaRoManager.getInstance().getChatRoom(chatRoomName);
	}

}
