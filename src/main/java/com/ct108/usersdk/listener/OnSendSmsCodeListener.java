/*
 * SMS code sending: hooks before sending and at the request's start, then the result.
 */
package com.ct108.usersdk.listener;

public interface OnSendSmsCodeListener {
	void onSendSmsCodeCompleted(boolean isSucceed, String msg, int type);

	void onBeforeSendSms();

	void onRequestStartSendSms();
}
