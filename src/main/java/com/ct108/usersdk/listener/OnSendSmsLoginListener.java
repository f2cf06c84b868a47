/*
 * SMS login code: hooks before sending and at the request's start, then the result with data.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnSendSmsLoginListener {
	void onSendSmsCodeCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);

	void onBeforeSendSms();

	void onRequestStartSendSms();
}
