/*
 * Starts location through the LBS library with the current user's ID, app ID and access token.
 * When the library reports success, it stores the returned position in GlobalData as the user's
 * own.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

public class ActionStartLocation implements LBSListener
{
	public ActionStartLocation()
	{
		
	}
	
	public void startLocation()
	{
		int userid = GlobalData.getInstance().getUserBasicInfo().getUserID();
    	int appid = GlobalData.getInstance().getUserBasicInfo().getAppID();
    	String accessToken = GlobalData.getInstance().getUserBasicInfo().getAccessToken();
    	
		LBS.getInstance().startLocation(userid, appid, accessToken, this);
	}

	@Override
	public void onActionCompleted(boolean isSuccessed, String description,
			HashMap<String, Object> dataObj) 
	{
		// On failure nothing is stored and no callback fires; on success without a UserPoiInfo
		// entry the callback still fires, with the previously stored position left unchanged.
		if(isSuccessed)
		{
			//定位成功设置自己的位置
			if(dataObj.containsKey("UserPoiInfo"))
			{
				PositionData data = (PositionData)dataObj.get("UserPoiInfo");
				GlobalData.getInstance().setMyPositionData(data);
			}
			// Fires after the position is stored, so handlers of callback 10 read the new one.
			TcysdkListenerWrapper.getInstance().onCallback(10, null, null);
		}
	}
}
