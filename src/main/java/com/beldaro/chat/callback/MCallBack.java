/*
 * Receives a finished request's result code, response text and data map.
 */
package com.beldaro.chat.callback;

import java.util.HashMap;

public interface MCallBack {
	void onCompleted(int result, String responseStr, HashMap<String, Object> data);
}
