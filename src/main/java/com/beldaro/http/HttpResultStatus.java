/*
 * Integer codes passed to JsonCallBack.onFinish; HttpUtils uses Succeed and Exception.
 */
package com.beldaro.http;

public class HttpResultStatus {

    public static final int Succeed = 0;            //请求成功
    public static final int Failed = -1;            //请求失败
    public static final int Duration = -2;
    public static final int Exception = -3;

}
