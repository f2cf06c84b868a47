/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.getAllFriends, passing the status
 * code, result string and JSON data to HttpResponseParser.parseFriendList.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class FriendListCallback implements ResponseCallback
{
    final MCallBack callback;

    FriendListCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parseFriendList(callback, code, jsonResult, jsonData);
    }
}
