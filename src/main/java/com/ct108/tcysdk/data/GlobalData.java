/*
 * Holds the SDK's process-wide session state in a lazily created singleton: login and load flags,
 * friend and invite lists mirrored from local databases, open dialogs, and one static timer.
 * initData must run first with a Context. It reloads the lists from the databases, clears the load
 * flags, reuses or starts the SNS login, and restarts a once-a-minute timer that polls friend
 * states and refetches anything not yet loaded. Portrait and position data are passed through to
 * UserDataCenter instead of being stored here. GlobalDataOperator edits the public fields
 * directly.
 */
package com.ct108.tcysdk.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionGetFriendsList;
import com.ct108.tcysdk.action.ActionGetInviteList;
import com.ct108.tcysdk.action.ActionGetPortraitInfo;
import com.ct108.tcysdk.action.ActionGetStateList;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.UserBasicInfo;
import com.ct108.tcysdk.database.FriendDatabase;
import com.ct108.tcysdk.database.InviteFriendDatabase;
import com.ct108.tcysdk.database.RecentlyGameDatabase;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.PositionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GlobalData {
	
	public static GlobalData instance = null;
	private static Timer timer;
	
	public static GlobalData getInstance(){
		if(instance ==null){
			instance = new GlobalData();
		}
		
		return instance;
	}

	/**
	 * initData resets the four data-load flags to false. Each timer tick refetches whatever is
	 * still false.
	 */
	public boolean islogined = false;
	public boolean issnslogined = false;
	public boolean isgotfriendlist = false;
	public boolean isgotinvitelist = false;
	public boolean isloadsnsconversation = false;
	public boolean isgotpotraitinfo = false;
	
	private UserBasicInfo userBasicInfo = new UserBasicInfo();
	
	/**
	 * Starts empty, but initData replaces it with the friends stored in the database.
	 */
	public ArrayList<FriendData>friendlist = new ArrayList<FriendData>();
	/**
	 * Stays null until initData loads it, which is why GlobalDataOperator checks it for null.
	 */
	public ArrayList<InviteFriendData>invitelist;
	public ArrayList<InviteFriendData>unReadInviteList;
	public int PendingAuditShow = PortraitData.PENDINGAUDITSHOW; 
	public String recommendInfoPath;
	
	public ActionGetStateList action;
	public JSONObject configTcysdkinGame;
	public FriendDatabase friendlistOperator;
	public InviteFriendDatabase invitelistOperator;
	public RecentlyGameDatabase recentlyInfoOperator;

	public List<DialogBase> dialogBaseList;

	public int numSDKDialog = 0;
	public static final String ADD_FRIEND_SUCCEED_STRING = "你们已经是好友了，邀请他/她一起玩游戏吧";
	public static final String IS_NOT_FRIEND_STRING = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。";
	
	public long joinChatRoomTime = 0;
	public boolean isgetFriendAgreeMsgAndgetFirstMsg = false;
	
	public UserBasicInfo getUserBasicInfo() {
		return userBasicInfo;
	}
	
	public ArrayList<InviteFriendData> getInviteList(){
		return invitelist;
	}
	
	public ArrayList<FriendData> getFriendList(){
		return friendlist;
	}

	
	public void setMyPortraitData(PortraitData data) {
		UserDataCenter.getInstance().setPortraitData(data);
	}
	
	public PortraitData getMyPortraitData() {
		return UserDataCenter.getInstance().getPortraitData();
	}
	
	public int getPendingAuditShow() {
		return this.PendingAuditShow;
	}
	
	
	public void setMyPositionData(PositionData positionData) {
		UserDataCenter.getInstance().setPositionData(positionData);
	}
	
	public PositionData getMyPositionData() {
		return UserDataCenter.getInstance().getPositionData();
	}
	
	
	
	@SuppressLint("UseSparseArrays")
	public void initData(Context context){
		// If the chat layer has a current user whose id differs from this SDK user's id as a
		// decimal string (for example "100" against userID 200), the old SNS session belongs to
		// another account. It is logged out and marked not logged in before the reload.
		if(BeldaRoUser.getInstance().getCurrentUserId() != null &&  !BeldaRoUser.getInstance().getCurrentUserId().equals(""+getInstance().getUserBasicInfo().getUserID()))
		{
			issnslogined = false;
			SnsBase.getInstance().logOut();
		}
		
		isgotfriendlist = false;
		isgotinvitelist = false;
		isloadsnsconversation= false;
		isgotpotraitinfo = false;
		
		friendlistOperator = new FriendDatabase(context);
		friendlist = friendlistOperator.getAllFriends();
		invitelistOperator = new InviteFriendDatabase(context);
		invitelist = invitelistOperator.getAllInviteFriends();
		unReadInviteList = new ArrayList<InviteFriendData>();
		// Must run after invitelist is loaded, because it reads that list. If invitelist is null,
		// the empty unread list created just above is kept.
		GlobalDataOperator.initUnreadInviteList();
		
		// An SNS session that is still logged in and connected is reported to the listener as
		// success code 1 without logging in again. Otherwise a fresh SNS login starts.
		if(issnslogined&&BeldaRoManager.getInstance().isConnected() )
		{
			TcysdkListenerWrapper.getInstance().onCallback(1, "登陆成功", null);
		}
		else
		{
			SnsBase.getInstance().SnsLogin();
		}
		
		
		action = new ActionGetStateList(null);
		// The timer is static, so it outlives a previous initData. Cancelling it before creating a
		// new one keeps a single polling timer running.
		if (timer == null) {
			newTimer();
		} else {
			cancelTimer();
			newTimer();
		}
		
		if(recentlyInfoOperator == null) {
			recentlyInfoOperator = new RecentlyGameDatabase(context);
		}
		
		dialogBaseList = new ArrayList<DialogBase>();
	}
	
	/**
	 * Delay 0 makes the first tick fire at once, with a 60000 ms period. The task runs on the
	 * Timer's background thread and reads the static instance, so initData must have set action
	 * first.
	 */
	private void newTimer() {
		timer = new Timer();
		// refresh friend states and reload missing data once a minute
        timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Friend states are polled only after the friend list has loaded and holds at
				// least one friend.
				if (instance.isgotfriendlist
						&& instance.friendlist != null
						&& instance.friendlist.size() > 0) {
					instance.action.getStateList();
				}
				
				instance.getAllData();
			}
		}, 0, 60000);
	}
	
	
	/**
	 * Starts a fetch only for the data whose flag is still false. Loading SNS conversations also
	 * requires an SNS login.
	 */
	final void getAllData() {
		LogTcy.LogD("isgotfriendlist="+isgotfriendlist+",isgotinvitelist="+isgotinvitelist+",issnslogined="+issnslogined);
		if (!isgotfriendlist) {
			new ActionGetFriendsList().getAllFriends();
		}
		if (!isgotinvitelist) {
			new ActionGetInviteList().getInviteList();
		}
		if (issnslogined && !isloadsnsconversation) {
			SnsBase.getInstance().loadAllConversation();
		}

		if (!isgotpotraitinfo) {
			new ActionGetPortraitInfo().getPortraitInfo(null);
		}
	}
	
	/**
	 * Nulling the field lets the next initData create a new timer.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Each operator is null-checked because initData may not have created them.
	 */
	public void closeDB(){
		if(friendlistOperator != null)
			{
			friendlistOperator.close();
			}
		if (invitelistOperator != null) {
			invitelistOperator.close();
		}
		if(recentlyInfoOperator != null) {
			recentlyInfoOperator.close();
		}
		
	}

	public ArrayList<InviteFriendData> getUnreadedInviteList() {
		return unReadInviteList;
	}
	
	
}
