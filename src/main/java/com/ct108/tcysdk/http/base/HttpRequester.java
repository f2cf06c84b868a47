package com.ct108.tcysdk.http.base;

/**
 * 网络请求抽象类。
 */
public abstract class HttpRequester {

    /**
     * 网络请求方法
     *
     * @param requestType 请求方式
     * @param url         请求地址
     * @param params      请求参数
     * @param listener    成功回调
     * @param errorListener 异常回调
     * @param <T>         泛型
     */
    public abstract <T> void request(int requestType, String url, T params, SuccessListener listener, ErrorListener errorListener);
}
