/*
 * Wraps an IHttpRequest from HttpRequestFactory so that each request ends in a
 * JsonCallBack.onFinish call. On a success response it reports Succeed with the parsed JSON
 * object. When the error listener fires or the request call throws, it reports Exception with a
 * fixed message and a null object. postJsonResult sends a JSON body by POST, and getResult sends a
 * GET with no body.
 */
package com.uc108.mobile.httpbase;

import com.beldaro.http.HttpResultStatus;
import com.beldaro.http.JsonCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpUtils {
   
    public static void postJsonResult(HashMap<String, String> header,
            String urlAddress, JSONObject data, final JsonCallBack callback) {
        IHttpRequest request = HttpRequestFactory.Create(header);
        try {
            // The error listener's errorInfo is not passed on, so callers see only the fixed
            // message and a null object.
            request.request(IHttpRequest.HTTP_POST, urlAddress, data,
                    new IHttpRequest.Response() {
                        @Override
                        public void OnListener(JSONObject json) {
                        	callback.onFinish(HttpResultStatus.Succeed, null,json);
                        }
                    }, new IHttpRequest.ErrorResponse() {
                        @Override
                        public void OnListener(String errorInfo) {
                        	callback.onFinish(HttpResultStatus.Exception, "网络服务异常",null);
                        }
                    });
        } catch (Exception e) {
        	// An exception thrown while starting the request is reported the same way as an error
        	// response, so callers handle a single failure shape.
        	callback.onFinish(HttpResultStatus.Exception, "网络服务异常",null);
        }
    }
    
    public static void getResult(HashMap<String, String> header,
            String urlAddress, final JsonCallBack callback) {
        IHttpRequest request = HttpRequestFactory.Create(header);
        try {
            // The body is null for GET, and the failure message differs from the one
            // postJsonResult uses.
            request.request(IHttpRequest.HTTP_GET, urlAddress, null,
                    new IHttpRequest.Response() {
                        @Override
                        public void OnListener(JSONObject json) {
                        	callback.onFinish(HttpResultStatus.Succeed, null,json);
                        }
                    }, new IHttpRequest.ErrorResponse() {
                        @Override
                        public void OnListener(String errorInfo) {
                        	callback.onFinish(HttpResultStatus.Exception, "网络请求出错",null);
                        }
                    });
        } catch (Exception e) {
        	callback.onFinish(HttpResultStatus.Exception, "网络请求出错",null);
        }
    }
}
