/*
 * Answers a friend invitation with a state value and keeps local data in step with the server's
 * answer. Every request asks the server to send a chat message. On code 0 the local invite record
 * takes the new state, and for state "1" the FriendData returned by the server is added to the
 * local friend list. The listener gets the full result map either way.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;
import java.util.Map;

public class ActionExcuteAddFriend implements MCallBack
{
	private OnActionGetListener listener;
	private int receviceid;
	private String state;
	
	public ActionExcuteAddFriend(OnActionGetListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * @title 接受好友
	 * @param receviceid
	 * @param state: 1：接收加好友
	 */
	public void excuteAddFriend(int receviceid, String state)
	{
		this.receviceid = receviceid;
		this.state = state;
		this.excuteAddFriend(receviceid, state, null);
	}

	public void excuteAddFriend(int receviceid, String state,String remark)
	{
		this.receviceid = receviceid;
		this.state = state;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("receviceid", receviceid);
		map.put("State", state);
		map.put("isSendChatMessage", true);

		if (remark != null)
		{
			map.put("Remark", remark);
		}
		SocialApi.executeInvite(map, this);
	}

	public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj)
	{
		boolean isSuccessed = false;

		if (callbackCode == 0)
		{
			isSuccessed = true;
		}
		else
		{
			isSuccessed = false;
		}

		if (isSuccessed)
		{
			GlobalDataOperator.updateInviteData(receviceid + "", this.state);

			// Only state "1" reads a FriendData entry from the result; other states just update
			// the invite record.
			if (this.state.equals("1"))
			{
				FriendData friendData = (FriendData) dataObj.get("FriendData");
				GlobalDataOperator.addFriendData(friendData);
			}
		}

		if (listener != null)
		{
			listener.onActionGetCompleted(isSuccessed,description, dataObj);
		}
	}
}
