/*
 * Asks the LBS library for a given friend's location, identifying the requester with the user ID,
 * app ID and access token from GlobalData, and forwards the library's answer unchanged to the
 * optional listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;

import java.util.HashMap;

/**
 * @description:获取指定好友位置
 */
public class ActionGetUserPosition implements LBSListener
{
	private OnActionGetListener listener;
	
	public ActionGetUserPosition(OnActionGetListener listener)
	{
		this.listener = listener;
	}
	
	public void getUserPosition(int friendid)
	{
		int userid = GlobalData.getInstance().getUserBasicInfo().getUserID();
    	int appid = GlobalData.getInstance().getUserBasicInfo().getAppID();
    	String accessToken = GlobalData.getInstance().getUserBasicInfo().getAccessToken();
    	
		// friendid is the user whose position is wanted; the first three arguments identify the
		// caller.
		LBS.getInstance().getLBSInfoByUserID(userid, appid, accessToken, friendid,this);
	}

	@Override
	public void onActionCompleted(boolean isSuccessed, String description,
			HashMap<String, Object> dataObj) 
	{
	
		if(listener!=null)
		{
			listener.onActionGetCompleted(isSuccessed, description, dataObj);
		}
	}

}
