/*
 * Searches for users by a text value after rejecting input that contains an angle bracket, a
 * percent sign or a space, so rejected input never reaches the server.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;

public class ActionSearchFriend implements MCallBack
{
	protected OnActionGetListener listener;
	
	public ActionSearchFriend(OnActionGetListener listener)
	{
		this.listener = listener;
	}

	public void searchFriend(String value)
	{		
		if(!value.contains("<")&&!value.contains(">")&&!value.contains("%")&&!value.contains(" "))
		{
			SocialApi.searchFriends(value, this);
		}
		else
		{
			// The rejection is reported to the listener at once, with a null result map.
			listener.onActionGetCompleted(false, "搜索包含非法字符", null);
		}
	}


	@Override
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
