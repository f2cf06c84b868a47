/*
 * Converts any HttpRequester error from a JsonRequestTask into callback code -3 with a fixed
 * message, ignoring errorMsg.
 */
package com.ct108.tcysdk.http.base;

/**
 * 内部使用的回调对象
 */
class JsonRequestErrorListener implements ErrorListener {

    private final JsonRequestTask task;

    JsonRequestErrorListener(JsonRequestTask task) {
        this.task = task;
    }

    @Override
    public void onError(String errorMsg) {
        task.callback.onResponse(-3, "网络服务异常", null);
    }
}
