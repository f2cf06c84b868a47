/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.getUserRecentGames. It also keeps
 * the requested userId and passes it first, with the response, to
 * HttpResponseParser.parseRecentlyGames.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class RecentGameCallback implements ResponseCallback
{
    final int userId;
    final MCallBack callback;

    RecentGameCallback(int _userId, MCallBack _callback)
    {
        userId = _userId;
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parseRecentlyGames(userId, callback, code, jsonResult, jsonData);
    }
}
