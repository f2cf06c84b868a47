package com.beldaro.http;

import org.json.JSONObject;

public abstract class IHttpRequest {

    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;

    /**
     * A fire-and-forget variant with no callbacks. Exceptions are only printed.
     */
    public <T> void request(String header,int method, String url, T params) {
        try {
            this.request(header,method, url, params, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起HTTP请求
     *
     * @param header          Authorization 请求头内容
     * @param method         方法，可选（HTTP_GET/HTTP_POST）
     * @param url            请求地址
     * @param params         请求参数（支持对象类型）
     * @param onResponse      请求成功回调
     * @param onErrorResponse 请求失败回调
     */
    public abstract <T> void request(String header,int method,
                                     String url,
                                     T params, Response onResponse, ErrorResponse onErrorResponse) throws Exception;

    /**
     * 请求成功回调
     */
    public interface Response {
        void OnListener(JSONObject response);
    }

    /**
     * 请求失败回调
     */
    public interface ErrorResponse {
        void OnListener(String response);
    }

}
