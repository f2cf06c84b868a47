package com.ct108.sdk.user;

import java.util.HashMap;

/**
 * The user centre's answer: its status code (0 done, -3 no answer), message and data.
 */
public interface MCallBack {
	/**
	 * Data is null with -3; any answer's data also holds StatusCode.
	 */
	void onCompleted(int statusCode, String message, HashMap<String, Object> data);
}
