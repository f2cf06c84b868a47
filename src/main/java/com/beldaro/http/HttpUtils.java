/*
 * Sends signed GET and POST requests through IHttpRequest and reports each outcome to a
 * JsonCallBack. The signature is Base64 of the current user's id, app id and token, and is sent as
 * the Authorization header value. Success passes Succeed, a null message and the response. Any
 * failure passes Exception, a fixed message and a null object. POST requests are started on
 * SingleThreadExecutor, while GET is started on the caller's thread.
 */
package com.beldaro.http;

import com.beldaro.chat.BeldaRoUser;
import com.ct108.tcysdk.tools.SingleThreadExecutor;

import it.sauronsoftware.base64.Base64;

import org.json.JSONObject;

public class HttpUtils {

    public static void getResult(String urlAddress, final JsonCallBack callback) {
        getResult(urlAddress, null, callback);
    }

    public static void getResult(String urlAddress, JSONObject data, final JsonCallBack callback) {
        IHttpRequest request = HttpRequestFactory.Create();
        try {
            // A non-null JSONObject here is appended to the URL as raw JSON text, not as encoded
            // pairs.
            request.request(generateSign(),IHttpRequest.HTTP_GET, urlAddress, data, new IHttpRequest.Response() {
                @Override
                public void OnListener(JSONObject response) {
                    callback.onFinish(HttpResultStatus.Succeed, null, response);
                }
            }, new IHttpRequest.ErrorResponse() {
                @Override
                public void OnListener(String response) {
                    callback.onFinish(HttpResultStatus.Exception, "网络请求出错", null);
                }
            });
        } catch (Exception ex) {
            // Also catches a null request returned by the factory, since the call then throws.
            callback.onFinish(HttpResultStatus.Exception, "网络请求出错", null);
        }
    }

    private static String generateSign() {
        // Rebuilt for every request, so it reflects the user's current id, app id and token.
        String signStr = "userId=" + BeldaRoUser.getInstance().getUserId() + "&appId=" + BeldaRoUser.getInstance().getAppId()
                + "&userToken=" + BeldaRoUser.getInstance().getUserToken();
        return Base64.encode(signStr);
    }

    public static void postJsonResult(final String urlAddress, final JSONObject data,
                                      final JsonCallBack callback) {

        // Only the request start moves to the executor; the response still arrives through the
        // asynchronous task's callbacks.
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IHttpRequest request = HttpRequestFactory.Create();
                try {
                    request.request(generateSign(), IHttpRequest.HTTP_POST, urlAddress, data, new IHttpRequest.Response() {
                        @Override
                        public void OnListener(JSONObject response) {
                            callback.onFinish(HttpResultStatus.Succeed, null, response);
                        }
                    }, new IHttpRequest.ErrorResponse() {
                        @Override
                        public void OnListener(String response) {
                            callback.onFinish(HttpResultStatus.Exception, "网络服务异常", null);
                        }
                    });
                } catch (Exception ex) {
                    callback.onFinish(HttpResultStatus.Exception, "网络服务异常", null);
                }
            }
        });

    }
}
