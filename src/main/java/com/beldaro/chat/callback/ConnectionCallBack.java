/*
 * Told when the chat connection comes up or drops, with an error code.
 */
package com.beldaro.chat.callback;

public interface ConnectionCallBack {
	void onConnected();

	void onDisconnected(int error);
}
