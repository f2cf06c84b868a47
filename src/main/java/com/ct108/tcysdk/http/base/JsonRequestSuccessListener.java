/*
 * Forwards the requester's successful JSON response to the owning JsonRequestTask's callback as
 * result code 0 with a null message.
 */
package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

/**
 * 内部使用的回调对象
 */
class JsonRequestSuccessListener implements SuccessListener {

    private final JsonRequestTask task;

    JsonRequestSuccessListener(JsonRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(JSONObject data) {
        task.callback.onResponse(0, null, data);
    }
}
