/*
 * Entry point for location features. A lazily created shared instance holds the Context and debug
 * flag set by init. Its methods build an authorization header from user ID, app ID and token, then
 * either register a location listener or query stored positions through Requests. Results reach
 * the caller's LBSListener as a success flag, a message and a data map. init must run before
 * startLocation, which needs the stored Context. It must also run before RequestUrl is first
 * loaded, since that class reads the debug flag only once.
 */
package com.uc108.mobile.lbs;

import android.content.Context;

import com.uc108.mobile.lbs.http.MCallBack;
import com.uc108.mobile.lbs.http.Requests;
import com.uc108.mobile.lbs.tools.LogLBS;
import com.uc108.mobile.lbs.tools.Tools;

import ct.tcy.location.TcyLocationManager;
import ct.tcy.location.TcyLocationWays;

import java.util.HashMap;

public class LBS {

	private static LBS instance;
	private Context context;
	private boolean isdebug = false;
	public static LBS getInstance(){
		// The instance is created on the first call and kept in a static field, so later calls
		// return the same object.
		if (instance == null) {
			instance = new LBS();
		}
		return instance;
	}
	/**
	 * @param context
	 * @param isdebug
	 */
	public void init(Context context,boolean isdebug){		
		this.context = context;
		this.isdebug = isdebug;
	}
	public boolean getIsdebug(){
		return isdebug;
	}
	
	/**
	 * 获取当前定位方式
	 * @return
	 */
	public TcyLocationWays getCurrentLocationWay(){
		TcyLocationWays way = null;
		try {
			// Returns null if the location manager throws, so callers must handle a null way.
			way = TcyLocationManager.getCurrentLocationWay();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return way;
	}
	/**
	 * 进行定位，上传定位和详细信息
	 * @param myuserid     自己的userid
	 * @param mAccessToken   自己的token
	 * @param listener	 定位监听
	 */
	public void startLocation(int myuserid,int appid,String mAccessToken,final LBSListener listener){
		LogLBS.LogD( "startLocation");	
		try {
			TcyLocationManager.addTcyLocationListener(context,
					new LBSLocationListener(Tools.getHeaderMap(myuserid, appid, mAccessToken),listener));
		} catch (Exception e) {
			e.printStackTrace();			
			// A registration failure is reported through the listener with false and a null data
			// map instead of being thrown.
			listener.onActionCompleted(false, "caught exception", null);
		}				
	}
	/**
	 * 获取指定用户的定位以及详细信息
	 * @param myuserid     自己的userid
	 * @param myAccessToken   自己的token
	 * @param userid     所要获取的用户的信息
	 * @param listener
	 */
	public void getLBSInfoByUserID(int myuserid,int appid,String myAccessToken,int userid,final LBSListener listener) {
		Requests.getUserPosition(Tools.getHeaderMap(myuserid, appid, myAccessToken), userid, new MCallBack() {
			
			@Override
			public void onCompleted(int ret, String msg, HashMap<String, Object> data) {
				boolean issucceed = false;
				// Only a return code of 0 counts as success, and msg and data are passed on
				// unchanged; for example, a -3 from Requests gives false with its message and a
				// null map.
				if (ret == 0) {
					issucceed = true;
				}				
				listener.onActionCompleted(issucceed,msg,data);		
			}
		});
	}
	/**
	 * 获取自己的定位信息
	 * @param userid		自己ID
	 * @param mAccessToken 自己的token
	 * @param listener
	 */
	public void getLBSInfo(int userid,int appid,String mAccessToken,final LBSListener listener){
		Requests.getPositionInfo(Tools.getHeaderMap(userid, appid, mAccessToken), new MCallBack() {
			@Override
			public void onCompleted(int ret, String msg,HashMap<String,Object> data) {
				boolean issucceed = false;
				if (ret == 0) {
					issucceed = true;
				}				
				listener.onActionCompleted(issucceed,msg,data);		
			}
		});
		
	}

}
