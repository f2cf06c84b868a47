/*
 * The result of an LBS request: 0 for success, otherwise a failure code.
 */
package com.uc108.mobile.lbs.http;

import java.util.HashMap;

public interface MCallBack {
	void onCompleted(int result, String msg, HashMap<String, Object> data);
}
