package com.ct108.sdk.usercenter;

/**
 * The host's callback for what the user centre did: the action, its result (0 done) and message.
 */
public interface ActionCallback {
	/**
	 * actionId as listed at Ct108UserSdk.onActionCallback; result 0 means done.
	 */
	void onCompleted(int actionId, int result, String msg);
}
