/*
 * Reacts to connectivity-change broadcasts by driving SNS reconnection. When an active network is
 * available and the chat manager reports no connection, it enables reconnection. When no usable
 * network remains, it cancels any reconnection in progress. Other broadcast actions only produce
 * the debug log.
 */
package com.ct108.tcysdk.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.BeldaRoManager;

public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		LogTcy.LogD("NetBroadcastReceiver");
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { 
	        // 获得ConnectivityManager对象 
	        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	        // 获取ConnectivityManager对象对应的NetworkInfo对象 
	        // 获取活动网络连接信息 
	        NetworkInfo activeNetwInfo = connMgr.getActiveNetworkInfo();  
	        // A network that exists but reports itself unavailable is handled the same as no
	        // network at all.
	        if (activeNetwInfo != null && activeNetwInfo.isAvailable()) 
	        {   
	        	LogTcy.LogD("网络连接");
	        	// A NullPointerException from the chat or SNS lookups is only printed, so the
	        	// broadcast callback still returns normally.
	        	try {
			        if(!BeldaRoManager.getInstance().isConnected()) {
			        	SnsBase.getInstance().allowSnsReconnection();
			        }
				} catch(NullPointerException e) {
					e.printStackTrace();
				}
	        } 
	        else 
	        {   
	        	LogTcy.LogD("网络断开");
	        	// Cancels only when a reconnection is currently active.
	        	if(SnsBase.getInstance().isSnsReconnection()) {
	        		SnsBase.getInstance().cancelSnsReconnection();
	        	}
	        } 
	    } 
	}
	
}
