/*
 * Sends a request by filling a RequestBuilder and running it in a RequestTask.
 * SenderCallbackAdapter routes the outcome to the success or error listener.
 */
package com.ct108.tcysdk.http.base;

import android.os.Build;

import com.ct108.tcysdk.tools.CachedThreadPool;

public class AsyncRequestSender extends HttpRequester
{
    @Override
    public <T> void request(int method, String url, T data, SuccessListener sucCallback, ErrorListener errCallback)
    {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(url);
        builder.setBody(data);
        RequestTask task = new RequestTask(new SenderCallbackAdapter(this, sucCallback, errCallback));

        // From Honeycomb on, the shared cached pool is used, so tasks do not queue on AsyncTask's
        // serial default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            task.executeOnExecutor(CachedThreadPool.getInstance(), builder);
        } else
        {
            task.execute(builder);
        }

    }
}
