/*
 * Returns a new AsyncRequestSender, or null if construction throws, so callers must handle null.
 */
package com.ct108.tcysdk.http.base;

public class RequestSenderFactory
{
    public static HttpRequester createSender()
    {
        HttpRequester sender = null;
        try
        {
            sender = new AsyncRequestSender();
        } catch (Exception ex)
        {
        }
        return sender;
    }
}
