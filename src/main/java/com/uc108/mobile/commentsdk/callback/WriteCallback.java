/*
 * The result of a write: success, or an error code with its message.
 */
package com.uc108.mobile.commentsdk.callback;

public interface WriteCallback {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
