package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

/**
 * Forwards the batch portrait response to HttpResponseParser.parsePortraitInfos for the wrapped
 * MCallBack.
 */
final class UserPortraitsCallback implements ResponseCallback
{
    final MCallBack callback;

    UserPortraitsCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parsePortraitInfos(callback, code, jsonResult, jsonData);
    }
}
