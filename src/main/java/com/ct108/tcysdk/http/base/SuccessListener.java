package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

/**
 * {@link HttpRequester}的成功回调
 */
public interface SuccessListener {

    /**
     * 网络请求成功，服务端有数据返回
     * @param response 服务端返回数据
     */
    void onSuccess(JSONObject response);
}
