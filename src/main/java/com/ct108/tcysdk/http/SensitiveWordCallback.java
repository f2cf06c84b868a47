/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.getSensitiveWords, passing the
 * status code, result string and JSON data to HttpResponseParser.saveSensitiveWordVersion.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class SensitiveWordCallback implements ResponseCallback
{
    final MCallBack callback;

    SensitiveWordCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.saveSensitiveWordVersion(callback, code, jsonResult, jsonData);
    }
}
