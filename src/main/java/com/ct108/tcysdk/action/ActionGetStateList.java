/*
 * Asks the server for friends' states. On code 0 it fires SDK callback 14, and in every case it
 * tells the optional listener whether the request succeeded.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

/**
 * @description:获取好友状态列表
 */

public class ActionGetStateList implements MCallBack
{
	OnActionListener listener;
	
	public ActionGetStateList(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	public void getStateList()
	{
		SocialApi.getFriendStates(this);
	}
	
	@Override
	public void onCompleted(int callbackCode, String description,
			HashMap<String, Object> dataObj) 
	{
		boolean isSuccessed = false;
		if (callbackCode == 0)
		{
			isSuccessed = true;
		}

		if(isSuccessed)
		{
			// The callback carries no data, so handlers get only the signal.
			TcysdkListenerWrapper.getInstance().onCallback(14,
					null, null);
		}

		if (listener != null)
		{
			listener.onActionCompleted(isSuccessed, description);
		}
	}
}
