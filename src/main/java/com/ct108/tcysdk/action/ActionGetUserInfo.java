/*
 * Runs a server search for the given value through SocialApi.searchFriends and passes success,
 * description and the raw result map to the optional listener. Unlike ActionSearchFriend, it sends
 * the value without checking its characters.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;

/**
 * @description:查找好友
 */

public class ActionGetUserInfo implements MCallBack
{
	private OnActionGetListener listener;

	public ActionGetUserInfo(OnActionGetListener listener)
	{
		this.listener = listener;
	}

	public void getUserInfo(String value)
	{
		SocialApi.searchFriends(value, this);
	}


	public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj)
	{
		boolean isSuccessed = false;
		if (callbackCode == 0)
		{
			isSuccessed = true;
		}

		if (listener != null)
		{
			listener.onActionGetCompleted(isSuccessed, description, dataObj);
		}
	}
}
