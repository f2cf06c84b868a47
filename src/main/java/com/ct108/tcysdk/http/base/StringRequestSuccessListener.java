/*
 * Passes a successful JSON response from the requester to the owning StringRequestTask's callback
 * as result code 0 with no message.
 */
package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

/**
 * 内部使用的回调对象
 */
class StringRequestSuccessListener implements SuccessListener {

    private final StringRequestTask task;

    StringRequestSuccessListener(StringRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(JSONObject data) {
        task.callback.onResponse(0, null, data);
    }
}
