/*
 * Makes IHttpRequest objects that build a request through HttpRequest.HttpArgs, add the given
 * headers, run it on an AsyncTask and parse the body as a JSON object. doInBackground returns
 * either that JSONObject or an exception's text as a String, and onPostExecute picks onResponse or
 * onErrorResponse by that type.
 */
package com.uc108.mobile.httpbase;

import android.os.AsyncTask;

import com.beldaro.http.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestFactory {

    /**
     * A request that carries each of the given headers; its answer reaches the callbacks on the
     * main thread.
     */
    public static IHttpRequest Create(final HashMap<String, String> headers) {
        return new IHttpRequest() {
            @Override
            public void request(int method, String url, JSONObject params,
                                final Response onResponse, final ErrorResponse onErrorResponse) {
                HttpRequest.HttpArgs args = new HttpRequest.HttpArgs();
                args.setMethod(method);
                args.setUrl(url);
                args.setParam(params);
                // The headers are applied before the request goes to the background thread;
                // setHeader replaces any header of the same name already on the request.
                final HttpRequestBase http = args.getHttpClient();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    http.setHeader(header.getKey(), header.getValue());
                }
                new AsyncTask<Void, Void, Object>() {
                    @Override
                    protected Object doInBackground(Void... none) {
                        try {
                            // A new DefaultHttpClient is made for each call, and the HTTP status
                            // isn't checked. Any body that parses as a JSON object counts as a
                            // response, while an array or non-JSON body reaches the error callback
                            // as the JSONException text.
                            return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(http).getEntity(), "UTF-8"));
                        } catch (IOException | JSONException e) {
                            // Only IOException and JSONException become the error string; the
                            // String type is what routes the result to the error path.
                            return e.toString();
                        }
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        if (result instanceof JSONObject) {
                            onResponse.OnListener((JSONObject) result);
                        } else {
                            onErrorResponse.OnListener((String) result);
                        }
                    }
                }.execute();
            }
        };
    }
}
