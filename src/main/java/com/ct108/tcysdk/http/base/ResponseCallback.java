package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

/**
 * 网络请求的回调接口
 */
public interface ResponseCallback {

    /**
     * 网络请求后服务端的处理回调
     *
     * @param resultCode 结果码，0 表示成功
     * @param resultMsg  错误信息
     * @param jsonObject 服务端返回数据
     */
    void onResponse(int resultCode, String resultMsg, JSONObject jsonObject);
}
