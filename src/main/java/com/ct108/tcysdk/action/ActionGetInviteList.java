/*
 * Fetches friend invitations and merges them into the local invite and unread lists. getInviteList
 * asks for the full list when the stored timespan for this user is 0, and otherwise only for
 * invitations since that timespan. On code 0, onCompleted saves the new timespan and walks the
 * returned list. It then rebuilds the unread list, shows the floating window's red dot if anything
 * is unread, and fires SDK callback 12.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TcySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description:获取申请列表
 */

public class ActionGetInviteList implements MCallBack
{
	private static final String INVITELIST_TIMESPAN = "_invitelist_timespan";

	public ActionGetInviteList() { }
	
	//获取申请列表
	public void getInviteList()
	{
		String key = GlobalData.getInstance().getUserBasicInfo().getUserID()
				+ INVITELIST_TIMESPAN;
		long starttime = TcySharedPreferences.getLongValue(key);

		// A stored value of 0 selects the full fetch; any other value is sent as the start time of
		// an incremental fetch.
		if (starttime == 0)
			SocialApi.getInviteList(this);
		else
			SocialApi.getInviteListByTime(starttime, this);
	}
	
	
	public void onCompleted(int callbackCode, String description,
			HashMap<String, Object> dataObj)
	{
		if (callbackCode == 0) 
		{
			LogTcy.LogD("getInviteList succeed");
			
			GlobalData.getInstance().isgotinvitelist = true;
			ArrayList<InviteFriendData> inviteList = (ArrayList<InviteFriendData>) dataObj.get("list");
			
			long timespan = Long.valueOf(dataObj.get("timespan").toString());
	        
	        String key = GlobalData.getInstance().getUserBasicInfo().getUserID()
            		+ INVITELIST_TIMESPAN;
	        TcySharedPreferences.setLongValue(key, timespan);
	        
			if (inviteList != null) 
			{
				for (int i = inviteList.size() - 1; i >= 0; i--)
				{
					// Each entry starts as read; it is marked unread below only if its State is
					// "0", meaning not yet handled.
					inviteList.get(i).isRead=1;
					//未处理的添加到未读申请列表
					if(!GlobalDataOperator.isInInviteList(inviteList.get(i).FriendId)
							&& inviteList.get(i).State.equals("0")) 
					{
						GlobalDataOperator.addUnreadInviteFriendData(inviteList.get(i));
						inviteList.get(i).isRead=0;
						FloatingWindow.showRedCircle(); 
							
					}
					
					// An entry that matches an existing record by both FriendId and TimeSpan is
					// only logged, so a repeated fetch does not store it twice.
					if(GlobalDataOperator.isInviteListData(inviteList.get(i).FriendId,inviteList.get(i).TimeSpan)){
						LogTcy.LogW(inviteList.get(i).FriendId+"申请信息已经存在");
					}else{
						if(inviteList.get(i).State.equals("0")){
							inviteList.get(i).isRead = 0;
						}
						GlobalDataOperator.addInviteData(inviteList.get(i));
					}
				}
			}
			//同步未读列表
			GlobalDataOperator.initUnreadInviteList();
			if(GlobalData.getInstance().unReadInviteList.size()>0){
				FloatingWindow.showRedCircle();
			}
			
			TcysdkListenerWrapper.getInstance().onCallback(12, null, null);
		}
	}
}
