/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.getPortrait, passing the status
 * code, result string and JSON data to HttpResponseParser.parsePortraitInfo.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class PortraitCallback implements ResponseCallback
{
    final MCallBack callback;

    PortraitCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parsePortraitInfo(callback, code, jsonResult, jsonData);
    }
}
