/*
 * Runnable that logs the URL and sends a parameterless request with type 0 through the
 * HttpRequester from RequestSenderFactory. It reports the outcome to its ResponseCallback through
 * the string listener adapters.
 */
package com.ct108.tcysdk.http.base;

import com.ct108.tcysdk.tools.LogTcy;

final class StringRequestTask implements Runnable {

    final String requestUrl;
    final ResponseCallback callback;

    StringRequestTask(String requestUrl, ResponseCallback callback) {
        this.requestUrl = requestUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogTcy.LogD(requestUrl);

        HttpRequester requester = RequestSenderFactory.createSender();
        try {
            requester.request(
                0,
                requestUrl,
                null,
                new StringRequestSuccessListener(StringRequestTask.this),
                new StringRequestErrorListener(StringRequestTask.this)
            );
        } catch (Exception e) {
            // An exception thrown while sending gets the same -3 code and message as the error
            // listener.
            callback.onResponse(-3, "网络请求出错", null);
        }
    }
}
