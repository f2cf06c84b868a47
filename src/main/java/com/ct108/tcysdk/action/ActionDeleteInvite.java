/*
 * Deletes an invite record on the server and, on code 0, drops the matching local invite data
 * before telling the listener the result.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

/**
 * @description:删除申请记录
 */

public class ActionDeleteInvite implements MCallBack{

	private OnActionListener listener;
	private String friendid;

	public ActionDeleteInvite(OnActionListener listener)
	{
		this.listener = listener;
	}

	public void deleteInvite(String friendid)
	{
		// Stored for onCompleted, which uses it as the key for the local deletion; a later call
		// overwrites it.
		this.friendid = friendid;
		SocialApi.deleteInvite(friendid, this);
	}


	public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj) 
	{
		boolean isSuccessed = false;
		if (callbackCode == 0) 
		{
			isSuccessed = true;
		}

		if(isSuccessed)
		{
			GlobalDataOperator.deleteInviteData(friendid);
		}

		if (listener != null) 
		{
			listener.onActionCompleted(isSuccessed, description);
		}
	}
}
