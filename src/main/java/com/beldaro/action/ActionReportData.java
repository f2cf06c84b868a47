/*
 * Builds a report from the user id, status code and message, plus a fixed Os value and the current
 * app id. It sends the report as JSON through Requests.reportData and passes the completion result
 * unchanged to the listener.
 */
package com.beldaro.action;

import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.MCallBack;
import com.beldaro.chat.listener.OnReportDataListener;
import com.beldaro.http.Requests;

import java.util.HashMap;

import org.json.JSONObject;

public class ActionReportData implements MCallBack{

	OnReportDataListener listener;
	public ActionReportData(OnReportDataListener l){
		listener = l;
	}
	
	public void reportData(int userId, int statusCode, String message){
		HashMap<String, Object> postParams = new HashMap<String, Object>();
		postParams.put("UserId", userId);
		postParams.put("Instruction", message);
		postParams.put("StatusCode", statusCode);
		postParams.put("Os", 6);
		// getAppId yields an empty string, never null, when no app id has been set.
		postParams.put("FromAppID", BeldaRoUser.getInstance().getAppId());
		
		Requests.reportData(new JSONObject(postParams),this);
	}
	
	@Override
	public void onCompleted(int result, String responseStr, HashMap<String, Object> data) {
		listener.onReportDataComplete(result, responseStr, data);
	}
	
}
