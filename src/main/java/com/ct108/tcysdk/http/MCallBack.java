package com.ct108.tcysdk.http;

import java.util.HashMap;

/**
 * HTTP action result: 0 done, -1 error, -2 network, -3 unreadable reply.
 */
public interface MCallBack {
	/**
	 * Check callbackCode against the codes above before using dataObj.
	 */
	void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj);
}
