package com.uc108.mobile.httpbase;

import org.json.JSONObject;

/**
 * The factory's request reports through one of the two callbacks, on the main thread.
 */
public abstract class IHttpRequest {

    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;

    /**
     * @param method          HTTP_GET or HTTP_POST
     * @param params          sent as the JSON body of a post; a get sends none
     */
    public abstract void request(int method, String url, JSONObject params,
                                 Response onResponse, ErrorResponse onErrorResponse) throws Exception;

    public interface Response {
        void OnListener(JSONObject response);
    }

    public interface ErrorResponse {
        void OnListener(String errorInfo);
    }
}
