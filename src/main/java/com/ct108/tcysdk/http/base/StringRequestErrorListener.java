/*
 * Maps any requester error from a StringRequestTask to callback code -3 with a fixed message; the
 * incoming errorMessage is ignored.
 */
package com.ct108.tcysdk.http.base;

/**
 * 内部使用的回调对象
 */
class StringRequestErrorListener implements ErrorListener {

    private final StringRequestTask task;

    StringRequestErrorListener(StringRequestTask task) {
        this.task = task;
    }

    @Override
    public void onError(String errorMessage) {
        task.callback.onResponse(-3, "网络请求出错", null);
    }
}
