/*
 * Bridges RequestTask's single ResultCallback to AsyncRequestSender's separate listeners. Success
 * passes only the data to onSuccess, and failure passes only the message to onError. If the
 * listener for that outcome is null, nothing is called.
 */
package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

class SenderCallbackAdapter implements ResultCallback
{
    final AsyncRequestSender sender;
    final SuccessListener successCallback;
    final ErrorListener errorCallback;

    SenderCallbackAdapter(AsyncRequestSender _sender, SuccessListener sucCallback, ErrorListener errCallback)
    {
        sender = _sender;
        successCallback = sucCallback;
        errorCallback = errCallback;
    }

    @Override
    public void onResult(boolean success, String message, JSONObject data)
    {
        if (success)
        {
            if (successCallback != null)
            {
                successCallback.onSuccess(data);
            }
        } else
        {
            if (errorCallback != null)
            {
                errorCallback.onError(message);
            }
        }
    }
}
