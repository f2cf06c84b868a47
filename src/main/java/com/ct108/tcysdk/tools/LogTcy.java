/*
 * Thin wrappers over android.util.Log, one per level, that tag every message "TCYSDK"; only LogE
 * also takes an exception.
 */
package com.ct108.tcysdk.tools;

import android.util.Log;

public class LogTcy {

	public final static String TAG = "TCYSDK";
	
	public static void  LogD(String msg){
		Log.d(TAG,msg);
		
	}
	
	public static void  LogE(String msg,Exception e){
		Log.e(TAG,msg,e);
		
	}
	
	public static void  LogI(String msg){
		Log.i(TAG,msg);
		
	}
	
	public static void  LogW(String msg){
		Log.w(TAG,msg);
		
	}
	
	public static void  LogV(String msg){
		Log.v(TAG,msg);
		
	}
}
