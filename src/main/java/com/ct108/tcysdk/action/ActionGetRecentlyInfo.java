/*
 * Fetches a user's recent games from the server, asking for GAME_COUNT entries, and on success
 * hands the returned list to the global recently-info operator for saving. The listener always
 * gets the outcome and the full result map.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionGetRecentlyInfo implements MCallBack
{
	private OnActionGetListener listener;
	
	/**
	 * Number of games requested per call, passed as the count argument of getUserRecentGames.
	 */
	private int GAME_COUNT = 3;
	
	public ActionGetRecentlyInfo(OnActionGetListener listener)
	{
		this.listener = listener;
	}
	
	public void getRecentlyInfo(int userid)
	{
		SocialApi.getUserRecentGames(userid,GAME_COUNT,this);
	}

	@Override
	public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj)
	{
		boolean isSuccessed = false;
		if (callbackCode == 0)
		{
			isSuccessed = true;
		}
		
		if (isSuccessed)
		{
			if(dataObj.containsKey("RecentlyGameInfo"))
			{
				ArrayList<RecentlyGameData> list = (ArrayList<RecentlyGameData>)dataObj.get("RecentlyGameInfo");
				
				// Saving is skipped when no operator is set, but the listener below is still
				// notified.
				if (GlobalData.getInstance().recentlyInfoOperator != null)
				{
					GlobalData.getInstance().recentlyInfoOperator.save(list);
				}
			}
		}
		
		
		if (listener != null)
		{
			listener.onActionGetCompleted(isSuccessed, description, dataObj);
		}
	}
}
