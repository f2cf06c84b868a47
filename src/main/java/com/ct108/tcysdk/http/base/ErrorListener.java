package com.ct108.tcysdk.http.base;

/**
 * {@link HttpRequester}的异常回调
 */
public interface ErrorListener {

    /**
     * 异常回调的接口
     *
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);
}
