/*
 * Runnable that logs the URL and any JSON params, then sends them through the HttpRequester from
 * RequestSenderFactory with request type 1. Success and failure reach the task's ResponseCallback
 * through the two JSON listener adapters, which read the callback field back from this task.
 */
package com.ct108.tcysdk.http.base;

import com.ct108.tcysdk.tools.LogTcy;

import org.json.JSONObject;

final class JsonRequestTask implements Runnable {

    final String requestUrl;
    final JSONObject params;
    final ResponseCallback callback;

    JsonRequestTask(String requestUrl, JSONObject params, ResponseCallback callback) {
        this.requestUrl = requestUrl;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogTcy.LogD(requestUrl);
        if (params != null) {
            LogTcy.LogD(params.toString());
        }

        HttpRequester requestSender = RequestSenderFactory.createSender();
        try {
            requestSender.request(
                1,
                requestUrl,
                params,
                new JsonRequestSuccessListener(JsonRequestTask.this),
                new JsonRequestErrorListener(JsonRequestTask.this)
            );
        } catch (Exception e) {
            // An exception thrown while sending is reported with the same -3 code and message that
            // the error listener uses.
            callback.onResponse(-3, "网络服务异常", null);
        }
    }
}
