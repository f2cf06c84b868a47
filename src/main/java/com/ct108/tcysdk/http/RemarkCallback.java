/*
 * Adapts a stored MCallBack to ResponseCallback for SocialApi.updateFriendRemark, passing the
 * status code, result string and JSON data to HttpResponseParser.handleStatusResponse.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.http.base.ResponseCallback;

import org.json.JSONObject;

final class RemarkCallback implements ResponseCallback
{
    final MCallBack callback;

    RemarkCallback(MCallBack _callback)
    {
        callback = _callback;
    }

    @Override
    public void onResponse(int code, String jsonResult, JSONObject jsonData)
    {
        HttpResponseParser.handleStatusResponse(callback, code, jsonResult, jsonData);
    }
}
