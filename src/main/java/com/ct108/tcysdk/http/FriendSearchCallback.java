/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.searchFriends, passing the status
 * code, result string and JSON data to HttpResponseParser.parseUserSearchResult.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class FriendSearchCallback implements ResponseCallback
{
    final MCallBack callback;

    FriendSearchCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parseUserSearchResult(callback, code, jsonResult, jsonData);
    }
}
