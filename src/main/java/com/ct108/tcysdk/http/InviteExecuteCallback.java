/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.executeInvite, passing the status
 * code, result string and JSON data to HttpResponseParser.parseFriendData.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class InviteExecuteCallback implements ResponseCallback
{
    final MCallBack callback;

    InviteExecuteCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parseFriendData(callback, code, jsonResult, jsonData);
    }
}
