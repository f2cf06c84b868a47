/*
 * Changes the remark shown for a friend on the server and, on code 0, applies the same remark to
 * the local friend data before notifying the optional listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

/**
 * @description:修改备注
 */

public class ActionModifyRemark implements MCallBack{

	private OnActionListener listener;
	private String remark;
	private int friendid;

	public ActionModifyRemark(OnActionListener listener)
	{
		this.listener = listener;
	}

	//friendid：好友id  remark：新备注名
	public void modifyRemark(int friendid, String remark)
	{
		// Both values are kept for onCompleted, which needs them to update local data; a second
		// call before the first finishes overwrites them.
		this.friendid =friendid;
		this.remark = remark;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("FriendId", friendid);
		param.put("Remark", remark);
		SocialApi.updateFriendRemark(param, this);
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
			GlobalDataOperator.updateFriendRemark(friendid, remark);
		}
		if (listener != null) 
		{
			listener.onActionCompleted(isSuccessed, description);
		}
	}
}
