/*
 * Carries a RequestTask outcome: a JSONObject in data on success, otherwise a message. success
 * defaults to false, and RequestTask reads that field directly.
 */
package com.ct108.tcysdk.http.base;

public class RequestResult
{
    private String message;
    private Object data;
    boolean success;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
