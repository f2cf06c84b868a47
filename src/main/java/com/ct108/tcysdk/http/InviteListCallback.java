/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.getInviteList, passing the status
 * code, result string and JSON data to HttpResponseParser.parseInviteFriendList.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class InviteListCallback implements ResponseCallback
{
    final MCallBack callback;

    InviteListCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.parseInviteFriendList(callback, code, jsonResult, jsonData);
    }
}
