/*
 * Static helpers that edit the friend, invite and unread-invite lists in GlobalData and copy each
 * change into the matching database operator. Lists are scanned in order and matched on FriendId
 * strings. The add methods remove the first entry with the same id and insert the new one at index
 * 0, so the newest item comes first. Most methods do nothing when the in-memory list is null, but
 * any method that saves needs the operators created by GlobalData.initData. Open-dialog tracking
 * is also kept here.
 */
package com.ct108.tcysdk.data;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.database.FriendDatabase;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.ArrayList;

public class GlobalDataOperator {
	/**
	 * Returns true at the first invite whose FriendId equals userID. Returns false for a null or
	 * empty list.
	 */
	public static boolean isInInviteList(String userID){
		boolean isInvite = false;
		if(GlobalData.getInstance().invitelist != null){
			for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
			{
				if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(userID)){
					isInvite = true;
					break;
				}
			}
		}
		return isInvite;
	}
	
	/**
	 * Both the id and the TimeSpan must match. For example, the same user with a different
	 * TimeSpan returns false, which separates a repeated invite from one already stored.
	 */
	public static boolean isInviteListData(String userID, String timeSpan) {
		boolean isInvite = false;
		if(GlobalData.getInstance().invitelist != null){
			for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
			{
				if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(userID)
						&& GlobalData.getInstance().invitelist.get(i).TimeSpan.equals(timeSpan)){
					isInvite = true;
					break;
				}
			}
		}
		return isInvite;
	}
	
	/**
	 * Moves the invite to the front. For example, list [A, B] plus a new B gives [new B, A]. The
	 * database save runs whether or not an old entry existed.
	 */
	public static void addInviteData(InviteFriendData data){
		if(GlobalData.getInstance().invitelist == null)
			GlobalData.getInstance().invitelist = new ArrayList<InviteFriendData>();
		for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
		{
			if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(data.FriendId)){
				GlobalData.getInstance().invitelist.remove(i);
			 break;
			}
		}
		
		GlobalData.getInstance().invitelist.add(0, data);
		LogTcy.LogW("GlobalDataOperator.addInviteData data.isRead:"+data.isRead+"   data.Friend:"+data.FriendId);
		
		GlobalData.getInstance().invitelistOperator.save(data);
	}
	
	/**
	 * The database delete runs even when the id is not in the in-memory list.
	 */
	public static void deleteInviteData(String userID){
		if(GlobalData.getInstance().invitelist == null)
			GlobalData.getInstance().invitelist = new ArrayList<InviteFriendData>();
		for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
		{
			if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(userID)){
				GlobalData.getInstance().invitelist.remove(i);
			 break;
			}
		}
		GlobalData.getInstance().invitelistOperator.delete(userID);
	}
	
	/**
	 * Only the first matching invite is changed and saved. An unknown id changes nothing.
	 */
	public static void updateInviteData(String userID,String state){
		if(GlobalData.getInstance().invitelist != null){
			InviteFriendData data = null;
			for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
			{
				if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(userID)){
					data = GlobalData.getInstance().invitelist.get(i);
				    break;
				}
			}
			if(data != null){
				data.State = state;
				LogTcy.LogW("GlobalDataOperator.updateInviteData data.isRead:"+data.isRead+"   data.Friend:"+data.FriendId);
				GlobalData.getInstance().invitelistOperator.save(data);
			}
		}
	}
	
	/**
	 * The database delete is skipped entirely when friendlist is null.
	 */
	public static void deleteFriend(String friendId) {
		if(GlobalData.getInstance().friendlist != null){
			for(int i =0; i<GlobalData.getInstance().friendlist.size();i++){
				if(GlobalData.getInstance().friendlist.get(i).FriendId.equals(friendId)){
					GlobalData.getInstance().friendlist.remove(i);
				break;
				}
			}
			GlobalData.getInstance().friendlistOperator.deleteFriend(friendId);
		}
	}
	
	/**
	 * Unlike deleteFriend, the entry stays in the list. It is flagged isDeleted and synced, so it
	 * remains visible as a removed friend.
	 */
	public static void deleteFriendByOtherPeople(String friendId){
		if(GlobalData.getInstance().friendlist != null){
			FriendData data = null;
			for(int i =0; i<GlobalData.getInstance().friendlist.size();i++){
				if(GlobalData.getInstance().friendlist.get(i).FriendId.equals(friendId)){
					data = GlobalData.getInstance().friendlist.get(i);
				break;
				}
			}
			if(data != null){
				data.isDeleted = true;
				GlobalData.getInstance().friendlistOperator.syncFriend(data);
			}

		}
	}
	
	/**
	 * The numeric id is compared as a decimal string, so newFriend 42 matches FriendId "42".
	 */
	public static void updateFriendState(int newFriend, int state, String friendName, String gameCode){
		if(GlobalData.getInstance().friendlist != null){
			FriendData data = null;
			for(int i =0; i<GlobalData.getInstance().friendlist.size();i++){
				if(GlobalData.getInstance().friendlist.get(i).FriendId.equals(""+newFriend)){
					data = GlobalData.getInstance().friendlist.get(i);
				break;
				}
			}
			if(data != null){
				data.State =state;
				data.OnAppName = friendName;
				data.GameCode = gameCode;
				GlobalData.getInstance().friendlistOperator.syncFriend(data);
			}
		}
	}
	
	/**
	 * Uses the same decimal-string match as updateFriendState. Only the remark changes before the
	 * sync.
	 */
	public static void updateFriendRemark(int FriendId, String newRemark){
		if(GlobalData.getInstance().friendlist != null){
			FriendData data = null;
			for(int i =0; i<GlobalData.getInstance().friendlist.size();i++){
				if(GlobalData.getInstance().friendlist.get(i).FriendId.equals(""+FriendId)){
					data = GlobalData.getInstance().friendlist.get(i);
				break;
				}
			}
			if(data != null){
				data.Remark =newRemark;
				GlobalData.getInstance().friendlistOperator.syncFriend(data);
			}
		}
	}
	
	/**
	 * Uses the same move-to-front rule as addInviteData, but syncs through the friend database.
	 */
	public static void addFriendData(FriendData data){
		if(GlobalData.getInstance().friendlist == null)
			GlobalData.getInstance().friendlist = new ArrayList<FriendData>();
		for(int i = 0; i < GlobalData.getInstance().friendlist.size(); i++)
		{
			if(GlobalData.getInstance().friendlist.get(i).FriendId.equals(data.FriendId)){
				GlobalData.getInstance().friendlist.remove(i);
			 break;
			}
		}
		GlobalData.getInstance().friendlist.add(0, data);
		GlobalData.getInstance().friendlistOperator.syncFriend(data);
	}
	
	/**
	 * Copies the friend's name, portrait status, portrait URL and sex into the matching invite, so
	 * invites show the current profile. Only the first match is updated and saved.
	 */
	public static void refreshInviteListPortraitData(FriendData data){
		if(GlobalData.getInstance().invitelist != null){
			for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
			{
				InviteFriendData insideData = GlobalData.getInstance().invitelist.get(i);
				if(insideData.FriendId.equals(data.FriendId)){
					insideData.FriendName = data.FriendName;
					insideData.PortraitStatus = data.PortraitStatus;
					insideData.PortraitUrl = data.PortraitUrl;
					insideData.Sex = data.Sex;
					
					GlobalData.getInstance().invitelistOperator.save(insideData);
					break;
				}
			}
		}
	}
	
	/**
	 * Saves only entries that change from 0 to 1. The unread list is cleared only when invitelist
	 * is non-null.
	 */
	public static void makeInviteListRead(){
		if(GlobalData.getInstance().invitelist != null){
			for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
			{
				if(GlobalData.getInstance().invitelist.get(i).isRead == 0){
					GlobalData.getInstance().invitelist.get(i).isRead = 1;
					GlobalData.getInstance().invitelistOperator.save(GlobalData.getInstance().invitelist.get(i));
				}
			}
			GlobalData.getInstance().unReadInviteList.clear();
		}
	}
	
	/**
	 * Unlike the other loops, this one marks and saves every match, not just the first. It then
	 * drops the id from the unread list.
	 */
	public static void makeSpecialInviteListRead(String id){
		if(GlobalData.getInstance().invitelist != null){
			for(int i = 0; i < GlobalData.getInstance().invitelist.size(); i++)
			{
				if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(id)){
					GlobalData.getInstance().invitelist.get(i).isRead = 1;
					GlobalData.getInstance().invitelistOperator.save(GlobalData.getInstance().invitelist.get(i));
				}
			}
			removeSpecialInvite(id);
		}
	}

	/**
	 * Removes only the first unread entry with this id, then returns.
	 */
	public static void removeSpecialInvite(String id) {
		if(GlobalData.getInstance().unReadInviteList.size()!=0){
			for(int i=0; i<GlobalData.getInstance().unReadInviteList.size(); i++){
				if(GlobalData.getInstance().unReadInviteList.get(i).FriendId.equals(id)){
					GlobalData.getInstance().unReadInviteList.remove(i);
					return;
					}
				}
			}
	}	
	
	/**
	 * Returns the element held in the list itself, so changes to it alter the in-memory invite
	 * without saving it. Returns null when the id is absent or the list is null.
	 */
	public static InviteFriendData getInviteFriendData(String userId){
		FriendData data = new FriendData();
		if(GlobalData.getInstance().invitelist != null){
			for(int i=0;i<GlobalData.getInstance().invitelist.size();i++){
				if(GlobalData.getInstance().invitelist.get(i).FriendId.equals(userId)){
					return GlobalData.getInstance().invitelist.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * Moves the entry to the front of the unread list. unReadInviteList must already exist, which
	 * initData ensures.
	 */
	public static void addUnreadInviteFriendData(InviteFriendData data){
		for(int i =0; i<GlobalData.getInstance().unReadInviteList.size(); i++){
			if(GlobalData.getInstance().unReadInviteList.get(i).FriendId.equals(data.FriendId)){
				GlobalData.getInstance().unReadInviteList.remove(i);
			 break;
			}
		}
		GlobalData.getInstance().unReadInviteList.add(0, data);
	}
	
	/**
	 * Replaces both the in-memory list and the database contents. The old database is cleared
	 * before a new FriendDatabase is opened on the top context. Each friend also refreshes its
	 * invite entry. A new list object is assigned, so code still holding the old list reference
	 * does not see the new friends.
	 */
	public static void restoreFriendsList(ArrayList<FriendData> friendlist){
		GlobalData.getInstance().friendlist = new ArrayList<FriendData>();
		GlobalData.getInstance().friendlistOperator.clearFriendDatabase();
		GlobalData.getInstance().friendlistOperator = new FriendDatabase(Tcysdk.getInstance().getTopContext());
		for(int i=0 ;i<friendlist.size(); i++){
			refreshInviteListPortraitData(friendlist.get(i));
			GlobalData.getInstance().friendlistOperator.syncFriend(friendlist.get(i));
			GlobalData.getInstance().friendlist.add(friendlist.get(i));
		}
	}
	
	/**
	 * Rebuilds the unread list from invites with isRead 0. When invitelist is null, the existing
	 * unread list is left unchanged.
	 */
	public static void initUnreadInviteList(){
		if(GlobalData.getInstance().invitelist != null){
			GlobalData.getInstance().unReadInviteList = new ArrayList<InviteFriendData>();
			for(int i=0; i<GlobalData.getInstance().invitelist.size(); i++){
				if(GlobalData.getInstance().invitelist.get(i).isRead == 0){
					GlobalData.getInstance().unReadInviteList.add(GlobalData.getInstance().invitelist.get(i));
				}
			}
		}
	}
	
	/**
	 * dialogBaseList is created by initData, so that must run before any dialog is tracked.
	 */
	public static void openNewDialog(DialogBase dialog) {
		GlobalData.getInstance().dialogBaseList.add(dialog);
		
	}

	
	/**
	 * Removes the first element equal to the dialog. An untracked dialog changes nothing.
	 */
	public static void closeDialog(DialogBase closeDialog){
		GlobalData.getInstance().dialogBaseList.remove(closeDialog);
	}
	
	public static void closeAllDialog() {
		GlobalData.getInstance().dialogBaseList.clear();
	}

	
}
