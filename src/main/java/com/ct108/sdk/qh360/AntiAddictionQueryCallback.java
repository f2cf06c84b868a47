/*
 * Turns the JSON result of an anti-addiction query into one integer code for the caller's
 * AntiQueryCallback: 14, 15 or 16 by the first entry's status, and 13 for any error, missing field
 * or unknown status.
 */
package com.ct108.sdk.qh360;

import com.ct108.plugin.PluginProtocol;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AntiAddictionQueryCallback implements IDispatcherCallback 
{
	private final PluginProtocol.AntiQueryCallback callback;
	
	AntiAddictionQueryCallback(PluginProtocol.AntiQueryCallback callback)
    {
	  this.callback = callback;
    }

    @Override
    public void onFinished(String data)
    {
		try 
		{
			JSONObject resultJson = new JSONObject(data);
			// A missing error_code reads as 0 and counts as success.
			int errorCode = resultJson.optInt("error_code");
			
			if(errorCode != 0)
			{
				callback.onCallback(13);
				return;
			}
			
			JSONObject contentData = resultJson.getJSONObject("content");
			if(contentData == null)
			{
				callback.onCallback(13);
				return;
			}
			
			JSONArray retData = contentData.getJSONArray("ret");
			
			if(retData == null || retData.length() == 0)
			{
				callback.onCallback(13);
				return;
			}
			
			// Only the first entry is read; an entry without status reads as 0 and reports 16.
			int status = retData.getJSONObject(0).optInt("status");
			switch (status) 
			{
			case 0:// 未成年，未提交身份证
				callback.onCallback(16);
				break;
			case 1:// 未成年
				callback.onCallback(14);
				break;
			case 2:// 成年
				callback.onCallback(15);
				break;
			default:
				callback.onCallback(13);
			}
			
		} catch (JSONException e) 
		{
			// getJSONObject and getJSONArray throw rather than return null, so a missing content
			// or ret ends here with 13.
			e.printStackTrace();
			callback.onCallback(13);
		}
    }
}
