/*
 * Receives an HttpResultStatus code, a message and the response JSON.
 */
package com.beldaro.http;

import org.json.JSONObject;

public interface JsonCallBack {

    void onFinish(int result, String msg, JSONObject obj);
}
