/*
 * Loads the current user's portrait. On code 0 it stores the portrait and the PendingAuditShow
 * flag in GlobalData, marks the portrait as fetched and fires SDK callback 13. The callback saved
 * by getPortraitInfo then receives the raw result whether or not the request succeeded.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;

import java.util.HashMap;

public class ActionGetPortraitInfo implements MCallBack
{	
	private MCallBack callBack;
	
	public ActionGetPortraitInfo() {}
	
	public void getPortraitInfo(MCallBack callback)
	{
		callBack=callback;
		SocialApi.getPortrait(this);
	}
	
	/**
	 * Passes the caller's callback straight to the request, so this path leaves GlobalData
	 * untouched.
	 */
	public void getPortraitInfoByUserID(int[] userids,MCallBack callback){
		SocialApi.getUserPortraits(userids, callback);
	}
	
	public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj)
	{
		if (callbackCode == 0) 
		{
			GlobalData.getInstance().PendingAuditShow = (Integer) dataObj.get("PendingAuditShow");
			GlobalData.getInstance().setMyPortraitData((PortraitData) dataObj.get("UserPortraitInfo"));
			
			GlobalData.getInstance().isgotpotraitinfo = true;
			TcysdkListenerWrapper.getInstance().onCallback(13, null, null);
		}
		
		if(this.callBack!=null){
			this.callBack.onCompleted(callbackCode, description, dataObj);
		}
	}
}
