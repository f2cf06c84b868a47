/*
 * Reports how a chat operation ended, or its progress on the way.
 */
package com.beldaro.chat.callback;

public interface ChatCallBack {
	void onSuccess();

	void onError(int code, String msg);

	void onProgress(int progress, String status);
}
