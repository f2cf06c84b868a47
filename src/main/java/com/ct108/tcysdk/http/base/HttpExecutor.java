/*
 * Entry point used by SocialApi: postJson wraps a URL, JSON body and callback in a
 * JsonRequestTask, and getJson wraps a URL and callback in a StringRequestTask. Both submit to the
 * shared SingleThreadExecutor.
 */
package com.ct108.tcysdk.http.base;

import com.ct108.tcysdk.tools.SingleThreadExecutor;

import org.json.JSONObject;

public class HttpExecutor {
    public static void postJson(String url, JSONObject json, ResponseCallback callback){
        JsonRequestTask requestTask = new JsonRequestTask(url, json,callback);
        SingleThreadExecutor.getInstance().execute(requestTask);
    }

    public static void getJson(String url, ResponseCallback callback){
        StringRequestTask requestTask = new StringRequestTask(url, callback);
        SingleThreadExecutor.getInstance().execute(requestTask);
    }

}
