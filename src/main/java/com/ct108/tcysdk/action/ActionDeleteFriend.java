/*
 * Deletes a friend on the server. Only when the server reports code 0 does it remove that friend
 * from the local data kept by GlobalDataOperator, and then it notifies the listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

/**
 * @description:删除好友
 */
public class ActionDeleteFriend implements MCallBack{

	private OnActionListener listener;
	private int friendid;

	public ActionDeleteFriend(OnActionListener listener)
	{
		this.listener = listener;
	}

	public void deleteFriend(int friendid)
	{
		// Kept so onCompleted knows which friend to remove locally; a second call before the first
		// completes overwrites it.
		this.friendid = friendid;
		SocialApi.deleteFriend(friendid, this);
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
			GlobalDataOperator.deleteFriend("" + friendid);
		}

		if (listener != null)
		{
			listener.onActionCompleted(isSuccessed, description);
		}
	}
}
