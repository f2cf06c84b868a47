/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.getFriendStates, passing the status
 * code, result string and JSON data to HttpResponseParser.updateFriendStates.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class FriendStateCallback implements ResponseCallback
{
    final MCallBack callback;

    FriendStateCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.updateFriendStates(callback, code, jsonResult, jsonData);
    }
}
