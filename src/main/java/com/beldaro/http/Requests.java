/*
 * Wraps two server calls over HttpUtils. reportData posts JSON and forwards only the status and
 * message, never the response body. getAccount issues a GET for one userId and hands the raw
 * outcome to JsonParseUtils.getAccount for parsing.
 */
package com.beldaro.http;

import com.beldaro.chat.callback.MCallBack;
import com.beldaro.chat.model.Constant;
import com.beldaro.chat.util.JsonParseUtils;

import org.json.JSONObject;

public class Requests {

    public static void reportData(JSONObject json, final MCallBack mCallBack) {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onFinish(int result, String msg, JSONObject obj) {
                mCallBack.onCompleted(result, msg, null);
            }
        };
        HttpUtils.postJsonResult(Constant.REPORTDATA, json, jsonCallBack);
    }

    public static void getAccount(int userId, final MCallBack mCallBack) {
        // The id goes straight into the URL; with no data object, the URL is sent unchanged.
        String strUrl = Constant.GET_CHAT_ACCOUNT + "?userId=" + userId;

        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onFinish(int result, String msg, JSONObject obj) {
                JsonParseUtils.getAccount(mCallBack, result, msg, obj);
            }
        };
        HttpUtils.getResult(strUrl, jsonCallBack);
    }

}
