/*
 * Fronts the friend SDK for the game as one shared instance. init starts chat, location, image
 * loading and sharing on the application context. login stores the user in GlobalData, registers
 * the network receiver and starts location, sensitive-word loading and the floating button.
 * onDestroy tears that down. context is the application context from init, while topContext
 * follows the screen last passed to init, login or onResume and is the one used for UI-thread
 * work. init must come before login, which uses context.
 */
package com.ct108.tcysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.ct108.tcysdk.action.ActionGetPortraitInfo;
import com.ct108.tcysdk.action.ActionGetSensitiveWord;
import com.ct108.tcysdk.action.ActionStartLocation;
import com.ct108.tcysdk.broadcastReceiver.NetBroadcastReceiver;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.UserBasicInfo;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.dialog.WindowDialogAddFriend;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.ProtocalKey;
import com.ct108.tcysdk.presenter.GlobalDialogManager;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friend SDK: what the game calls, and the context and thread every part of the SDK uses.
 */
public class Tcysdk {

	private static final Tcysdk instance = new Tcysdk();

	private boolean debug;
	private boolean needFloatingWindow;
	private Context context;
	private Context topContext;
	private NetBroadcastReceiver netBroadcastReceiver;

	public static Tcysdk getInstance() {
		return instance;
	}

	/**
	 * Starts the parts the SDK stands on: chat, location, images and sharing.
	 */
	public void init(Context ctx, boolean debug, TcysdkListener listener) {
		this.debug = debug;
		// getContext returns this application context and falls back to topContext only while this
		// is still null, that is, before init.
		context = ctx.getApplicationContext();
		topContext = ctx;
		// Adding the listener here and again in login does no harm, because the wrapper skips a
		// listener it already holds and ignores null.
		TcysdkListenerWrapper.getInstance().addListener(listener);
		SnsBase.getInstance().initSns(context, debug);
		LBS.getInstance().init(context, debug);
		CtImageLoader.getInstance().init(context);
		CtShareSDK.init(context);
	}

	/**
	 * Logs the game's user in: the user's data and chat, then location, the sensitive words and
	 * the floating button.
	 */
	public void login(Context ctx, int userId, String userName, int appId, String accessToken, int sex,
			TcysdkListener listener, boolean needFloatingWindow) {
		topContext = ctx;
		this.needFloatingWindow = needFloatingWindow;
		TcysdkListenerWrapper.getInstance().addListener(listener);
		UserBasicInfo user = GlobalData.getInstance().getUserBasicInfo();
		user.setUserID(userId);
		user.setUserName(userName);
		user.setAppID(appId);
		user.setAccessToken(accessToken);
		user.setSex(sex);
		GlobalData.getInstance().islogined = true;
		// initData is given the context stored by init, so without init it receives null.
		GlobalData.getInstance().initData(context);
		// The receiver is registered once across repeated logins. onDestroy unregisters it and
		// clears the field, so the next login registers it again.
		if (netBroadcastReceiver == null) {
			netBroadcastReceiver = new NetBroadcastReceiver();
			context.registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		new ActionStartLocation().startLocation();
		new ActionGetSensitiveWord().getSensitiveWord();
		// needUI always returns true here, so needFloatingWindow alone decides whether the button
		// shows.
		if (needFloatingWindow && needUI()) {
			FloatingWindow.getInstance().show();
		}
	}

	/**
	 * The game's cache path and its SDK config, a JSON text.
	 */
	public void initTcysdkinGame(HashMap<String, Object> data) {
		GlobalData.getInstance().recommendInfoPath = (String) data.get(ProtocalKey.RecommendInfoPath);
		Object config = data.get(ProtocalKey.CONFIG_TCYSDKINGAME);
		try {
			// A missing config sets null. Text that fails to parse prints the trace and leaves the
			// previous config in place, because the exception comes before the assignment.
			GlobalData.getInstance().configTcysdkinGame = config == null ? null : new JSONObject((String) config);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Context getContext() {
		// Before init, context is null, so the top screen is returned instead.
		return context != null ? context : topContext;
	}

	public Context getTopContext() {
		return topContext;
	}

	public boolean getDebug() {
		return debug;
	}

	public void runOnUiThread(Runnable runnable) {
		// An activity runs the task through its own runOnUiThread, which runs it at once when the
		// caller is already on that thread. Otherwise the task is posted to the main looper and
		// always runs later.
		if (topContext instanceof Activity) {
			((Activity) topContext).runOnUiThread(runnable);
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/** The SDK shows its own screens; a host with screens of its own would not. */
	public boolean needUI() {
		return true;
	}

	public boolean isTcysdkOpen() {
		// The SDK counts as open while GlobalData counts at least one of its dialogs.
		return GlobalData.getInstance().numSDKDialog > 0;
	}

	public boolean isNeedFloatingWindow() {
		return needFloatingWindow;
	}

	public void showChatDialogMain() {
		new DialogMain(DialogMain.TAB_MESSAGE).show(true);
	}

	public void showFriendListDialog() {
		new DialogMain(DialogMain.TAB_FRIEND).show(true);
	}

	/** Opens the request form for the user, unless it is the user's own id, a friend's, or open already. */
	public void addFriend(int userId, String source) {
		// A former friend marked deleted can be asked again, because isFriend is false for such a
		// friend.
		if (userId == GlobalData.getInstance().getUserBasicInfo().getUserID() || isFriend(userId)) {
			return;
		}
		WindowDialogAddFriend showing = WindowDialogAddFriend.getInstance();
		// Only one request form shows at a time, so a call while one is showing does nothing.
		if (showing == null || !showing.isWindowDialogAddFriendShowing()) {
			new WindowDialogAddFriend(userId, source).show();
		}
	}

	private FriendData findFriend(int userId) {
		List<FriendData> friends = GlobalData.getInstance().friendlist;
		if (friends != null) {
			for (FriendData friend : friends) {
				// FriendId is text, so the id is compared as a decimal string, and a friend with a
				// null FriendId never matches. The first match in the list wins.
				if (("" + userId).equals(friend.FriendId)) {
					return friend;
				}
			}
		}
		return null;
	}

	public boolean isFriend(int userId) {
		FriendData friend = findFriend(userId);
		// A deleted friend stays in the list, so isFriend and isDeleteFriend are both false only
		// when the id is absent from the list.
		return friend != null && !friend.isDeleted;
	}

	public boolean isDeleteFriend(int userId) {
		FriendData friend = findFriend(userId);
		return friend != null && friend.isDeleted;
	}

	public String getRemark(int userId) {
		FriendData friend = findFriend(userId);
		return friend == null ? null : friend.Remark;
	}

	public void getPortraitInfo(MCallBack callBack) {
		new ActionGetPortraitInfo().getPortraitInfo(callBack);
	}

	public void getPortraitInfoByUserID(int[] userIds, MCallBack callBack) {
		new ActionGetPortraitInfo().getPortraitInfoByUserID(userIds, callBack);
	}

	public PositionData getPositionInfo() {
		return GlobalData.getInstance().getMyPositionData();
	}

	public void setUserName(String userName) {
		GlobalData.getInstance().getUserBasicInfo().setUserName(userName);
	}

	public void setUserSex(int sex) {
		GlobalData.getInstance().getUserBasicInfo().setSex(sex);
	}

	/**
	 * The unread friend requests and the unread messages of friends, as JSON; "" before login.
	 */
	public String getAllUnreadMsgInfo() {
		// The result is also "" while the invite list is null, since its size is part of the
		// result.
		if (!GlobalData.getInstance().islogined || GlobalData.getInstance().getUnreadedInviteList() == null) {
			return "";
		}
		int unreadMessages = 0;
		List<BeldaRoConversation> conversations = SnsBase.getInstance().getAllConversation();
		if (conversations != null) {
			// Only the conversations left by Tools.deleteIsNotFriendConversation are summed.
			for (BeldaRoConversation conversation : Tools.deleteIsNotFriendConversation(conversations)) {
				unreadMessages += conversation.getUnreadMsgCount();
			}
		}
		try {
			// With 2 unread invites and 5 unread messages, the object holds 2 and 5 under the two
			// protocol keys.
			return new JSONObject()
					.put(ProtocalKey.UNREADINVITECOUNT, GlobalData.getInstance().getUnreadedInviteList().size())
					.put(ProtocalKey.UNREADMESSAGESCOUNT, unreadMessages).toString();
		} catch (JSONException e) {
			return "";
		}
	}

	public void onResume(Context ctx) {
		topContext = ctx;
		// The button comes back only when the user is logged in, the button was asked for at
		// login, and no SDK dialog is counted.
		if (GlobalData.getInstance().islogined && needFloatingWindow && GlobalData.getInstance().numSDKDialog == 0) {
			FloatingWindow.getInstance().show();
		}
	}

	/** Hands a picture picked for the SDK on to its top screen. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<DialogBase> dialogs = GlobalData.getInstance().dialogBaseList;
		if (dialogs != null && !dialogs.isEmpty()) {
			// Only the last dialog in the list gets the result.
			dialogs.get(dialogs.size() - 1).onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy(Context ctx) {
		// The tear-down steps run even if login never happened. The receiver is unregistered only
		// if login registered it.
		FloatingWindow.destroy(ctx);
		if (GlobalData.getInstance().dialogBaseList != null) {
			new GlobalDialogManager().clearDialogs();
		}
		if (netBroadcastReceiver != null) {
			context.unregisterReceiver(netBroadcastReceiver);
			netBroadcastReceiver = null;
		}
		GlobalData.getInstance().cancelTimer();
		GlobalData.getInstance().closeDB();
		SnsBase.getInstance().logOut();
		GlobalData.getInstance().issnslogined = false;
		GlobalData.getInstance().islogined = false;
		VoiceHelper.getInstance().stopPlayVoice();
		// topContext is cleared only when the destroyed screen is the current one, so destroying
		// an older screen keeps the newer one.
		if (topContext == ctx) {
			topContext = null;
		}
	}
}
