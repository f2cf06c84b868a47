/*
 * Stores and reads long values in a private SharedPreferences file named "TcySharedPreferences",
 * opened lazily from the Tcysdk context on first use and then reused.
 */
package com.ct108.tcysdk.tools;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ct108.tcysdk.Tcysdk;

public class TcySharedPreferences {
	
	
	private static final String TCYSHAREDPREFERENCES = "TcySharedPreferences";
	private static final long DEFAULT_LONG_VALUE = 0;
	
	
	private static SharedPreferences instance;
	
	private static SharedPreferences getInstance(){
		if(instance == null){
			
			instance = Tcysdk.getInstance().getContext().getSharedPreferences(TCYSHAREDPREFERENCES, Activity.MODE_PRIVATE);
		}
		return instance;
	}
	
	
	/**
	 * @Description 保存long数值
	 * @param key key名
	 * @param value long数值
	 */
	public static void setLongValue(String key ,long value){
		SharedPreferences.Editor edit = getInstance().edit();
		edit.putLong(key,value);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}
	
	
	/**
	 * @Description 读取long数值
	 * @param key key名
	 * @return long value long类型数据
	 */
	public static long getLongValue(String key){
		// A key that was never stored reads as 0.
		return getInstance().getLong(key, DEFAULT_LONG_VALUE);
	}
	
	

}
