/*
 * Callback: whether changing the sex succeeded, and a message.
 */
package com.ct108.usersdk.listener;

public interface OnModifySexListener {
	void onModifySexCompleted(boolean isSucceed, String msg);
}
