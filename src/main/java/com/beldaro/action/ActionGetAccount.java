/*
 * Asks Requests for the account of a user id and passes the result code, response text and data
 * map unchanged to the listener given at construction.
 */
package com.beldaro.action;

import com.beldaro.chat.callback.MCallBack;
import com.beldaro.chat.listener.OnGetAccountListener;
import com.beldaro.http.Requests;

import java.util.HashMap;

public class ActionGetAccount implements MCallBack{

	OnGetAccountListener listener;
	public ActionGetAccount(OnGetAccountListener l){
		listener = l;
	}
	
	public void getAccount(int userId){
		Requests.getAccount(userId, this);
	}
	
	@Override
	public void onCompleted(int result, String responseStr, HashMap<String, Object> data) {
		listener.onGetAccountComplete(result, responseStr, data);
	}
	
}
