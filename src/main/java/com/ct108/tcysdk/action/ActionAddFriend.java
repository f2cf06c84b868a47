/*
 * Sends a friend invitation to the server and reports the outcome to an optional listener.
 * addFriend builds the request map and passes this object to SocialApi.addInvite as its callback,
 * so onCompleted runs when the request finishes and turns code 0 into success.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;
import java.util.Map;

public class ActionAddFriend implements MCallBack
{
	private OnActionListener listener;
	
	
	public ActionAddFriend(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	//添加friendid为好友	
	public void addFriend(int friendid, Map<String, Object> map)
	{
		// Only the four known optional keys are copied from the caller's map and any other entries
		// are dropped, so a null map sends just the receiver and the app ID.
		Map<String, Object> addfriendMap = new HashMap<String, Object>();
		addfriendMap.put("receviceid", friendid);
		addfriendMap.put("FromAppId", GlobalData.getInstance().getUserBasicInfo().getAppID());

		if (map != null) {
			if (map.containsKey("inviteinfo"))
				addfriendMap.put("inviteinfo", map.get("inviteinfo"));

			if (map.containsKey("Source"))
				addfriendMap.put("Source", map.get("Source"));

			if (map.containsKey("Remark"))
				addfriendMap.put("Remark", map.get("Remark"));

			if (map.containsKey("ThroughData"))
				addfriendMap.put("ThroughData", map.get("ThroughData"));
		}

		SocialApi.addInvite(addfriendMap, this);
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
			listener.onActionCompleted(isSuccessed, description);
		}
	}
}
