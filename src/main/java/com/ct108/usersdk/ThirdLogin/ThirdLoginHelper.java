/*
 * Runs a third-party login through a separate activity and delivers its result to a listener.
 * login registers a local broadcast receiver for the action packageName + ".ThirdLogin", then
 * starts ThirdLoginActivity with the login ID in the ThirdType extra. The receiver turns the
 * broadcast's result, Message and hashmap extras into a success, cancel or failure callback, then
 * unregisters. The static helpers read the configured login ways, index them by ID, and create the
 * matching ThirdLoginMethod by reflection to ask whether it is supported.
 */
package com.ct108.usersdk.ThirdLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ct108.sdk.common.ConfigReader;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdLoginHelper {
	public static final String THIRD_LOGIN_BROADCASTRECEIVER_NAME = ".ThirdLogin";
	public static final String THIRD_TYPE = "ThirdType";
	
	private Context context;
	
	private ThirdLoginListener thirdLoginListener;
	private int thirdLoginID;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a result extra defaults to -1 and is therefore treated as a
			// failure.
			int result = intent.getIntExtra("result", -1);
			String message = intent.getStringExtra("Message");
			
			HashMap<String, Object> data = null;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Serializable serializable = bundle.getSerializable("hashmap");
				if (serializable != null) {
					// The hashmap extra must hold a HashMap or this cast throws; without the
					// extra, data stays null.
					data = (HashMap<String, Object>) serializable;
				}
			}
			onCallback(result, message, data);
		}
	};
	
	
	public ThirdLoginHelper(Context con, int thirdLoginID) {
		this.context = con;
		this.thirdLoginID = thirdLoginID;
	}
	
	private void initBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(context.getPackageName() + THIRD_LOGIN_BROADCASTRECEIVER_NAME);
		// Registered in-process only, so no other app can deliver a result.
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
	}
	
	public void login(ThirdLoginListener listener) {
		this.thirdLoginListener = listener;
		initBroadcastReceiver();
		
		Intent intent = new Intent(context, ThirdLoginActivity.class);
		intent.putExtra(THIRD_TYPE, thirdLoginID);
		context.startActivity(intent);
	}
	
	private void onCallback(int result, String message, HashMap<String, Object> data) {
		if (thirdLoginListener != null) {
			// 0 means success with the data map, -4 means the user cancelled, and any other value
			// fails with the broadcast's message.
			if (result == 0) {
				thirdLoginListener.onSucceed(data);
			} else if (result == -4) {
				thirdLoginListener.onCancel();
			} else {
				thirdLoginListener.onFailed(message);
			}
			// The receiver stays registered while the listener is null; otherwise it is dropped
			// after the first result.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
		}
	}
	
	public static ThirdLoginMethod getThirdLoginMethodInstance(Context context, int thirdLoginID) {
		ThirdLoginMethod method = null;
		ThirdLoginWay way = getThirdLoginWayByID(thirdLoginID);
		if (way == null) {
			return null;
		}
		try {
			// way.getMethod() must name a class that implements ThirdLoginMethod and has a public
			// constructor taking a Context; a missing class, a missing constructor or the wrong
			// type is caught and yields null.
			Class<?> clazz = Class.forName(way.getMethod());
			Constructor<?> constructor = clazz.getConstructor(Context.class);
			method = (ThirdLoginMethod) constructor.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return method;
	}
	
	/**
	 * Rebuilt from ConfigReader on every call. A way with a repeated ID overwrites the earlier
	 * one, and any parse error makes the whole result null rather than partial.
	 */
	public static HashMap<Integer, ThirdLoginWay> getThirdLoginWays() {
		HashMap<Integer, ThirdLoginWay> ways = null;
		try {
			ways = new HashMap<Integer, ThirdLoginWay>();
			JSONArray waysJson = ConfigReader.getInstance().getLoginWays();
			for (int i = 0; i < waysJson.length(); i++) {
				JSONObject json = (JSONObject) waysJson.get(i);
				ThirdLoginWay way = new ThirdLoginWay(json);
				ways.put(way.getID(), way);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ways = null;
    	}
		
		return ways;
	}
	
	public static ThirdLoginWay getThirdLoginWayByID(int id) {
		HashMap<Integer, ThirdLoginWay> ways = getThirdLoginWays();
		return ways == null ? null : ways.get(id);
	}
	
	/**
	 * Creates a fresh method instance on each call; an unknown ID or a failed instantiation
	 * reports false.
	 */
	public static boolean isThirdLoginWaySupported(Context context, int thirdLoginID) {
		ThirdLoginMethod method = getThirdLoginMethodInstance(context, thirdLoginID);
		return method == null ? false : method.isSupported();
	}
}
