/*
 * Loads the whole friend list from the server. On code 0 it marks the list as fetched, saves the
 * returned timespan, replaces the local friend list and fires SDK callback 11. On any other code
 * nothing is stored and no callback fires.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TcySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description:获取好友列表
 */

public class ActionGetFriendsList implements MCallBack
{
	private static final String FRIENDSLIST_TIMESPAN = "_friendslist_timespan";

	public ActionGetFriendsList() {}
	
	//获取好友列表
	public void getAllFriends()
	{
		SocialApi.getAllFriends(this);
	}
	
	public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj)
	{
		if (callbackCode == 0)
		{
			LogTcy.LogD("getAllFriends succeed");
			
			GlobalData.getInstance().isgotfriendlist = true;
			long timespan = Long.valueOf(dataObj.get("timespan").toString());
	        
	        // The timespan is saved per user, so user 1001 gets the key
	        // "1001_friendslist_timespan" and several accounts on one device keep separate values.
	        String key = GlobalData.getInstance().getUserBasicInfo().getUserID() + FRIENDSLIST_TIMESPAN;
	        TcySharedPreferences.setLongValue(key, timespan);
			
			ArrayList<FriendData> datalist = (ArrayList<FriendData>)dataObj.get("list");
			if(datalist!=null)
			{
				GlobalDataOperator.restoreFriendsList(datalist);
			}
			
			TcysdkListenerWrapper.getInstance().onCallback(11, null, null);
		}
	}
}
