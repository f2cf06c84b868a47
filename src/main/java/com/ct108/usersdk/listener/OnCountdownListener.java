/*
 * Countdown callback: each tick gives seconds and a message, then finished.
 */
package com.ct108.usersdk.listener;

public interface OnCountdownListener {
	void onCount(int seconds, String msg);

	void onCountDownFinished();
}
