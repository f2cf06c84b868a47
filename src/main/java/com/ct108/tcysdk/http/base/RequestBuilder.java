/*
 * Collects a method flag, URL and body, then turns them into an Apache HttpGet or HttpPost.
 * getBodyAsString serializes the body; appendQuery moves it into the URL for GET, and
 * buildJsonEntity wraps it as a UTF-8 entity for POST. Setters must run before buildRequest, which
 * reads the fields directly.
 */
package com.ct108.tcysdk.http.base;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RequestBuilder
{
    private int method;
    private String url;
    private Object body;

    public void setMethod(int method)
    {
        this.method = method;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getBodyAsString()
    {
        String bodyString = null;
        // Strings pass through unchanged, a JSONObject uses toString, a Map becomes key=value
        // pairs, and any other type, including null, yields null.
        if (body instanceof String)
        {
            bodyString = (String) body;
        } else if (body instanceof JSONObject)
        {
            bodyString = body.toString();
        } else if (body instanceof Map)
        {
            bodyString = "";
            @SuppressWarnings("unchecked")
            Map<String, String> bodyMap = (Map<String, String>) body;
            Set<Entry<String, String>> entrys = bodyMap.entrySet();
            for (Entry<String, String> entry : entrys)
            {
                try
                {
                    // Only values are URL-encoded, not keys, and each pair ends with '&'. {name:
                    // "a b"} becomes "name=a+b&", with order following the map's iteration.
                    bodyString += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bodyString;
    }

    @SuppressLint("NewApi")
    private String appendQuery(String bodyString) {
        if (bodyString == null || bodyString.isEmpty()) {
            return url;
        }
        // An existing query is extended with '&', otherwise one is started with '?'; "u?x=1" plus
        // "y=2&" gives "u?x=1&y=2&".
        if(url.contains("?")){
            return url +"&"+ bodyString;
        }else{
            return url+"?"+bodyString;
        }

    }

    public void setBody(Object body)
    {
        this.body = body;
    }

    public HttpRequestBase buildRequest()
    {
        HttpRequestBase httpRequest = null;
        // 0 is GET, any other value is POST
        if (method != 0)
        {
            httpRequest = new HttpPost(url);
        } else
        {
            String bodyString = getBodyAsString();
            // GET returns here, so no entity is attached and the body travels only in the query
            // string.
            httpRequest = new HttpGet(appendQuery(bodyString));
            return httpRequest;
        }
        if (body == null)
        {
            return httpRequest;
        }

        if (body instanceof Map)
        {
            // Map bodies on POST are sent as a form entity.
            StringEntity stringEntity = buildJsonEntity();
            if (stringEntity != null)
            {
                // This replaces the application/json type set inside buildJsonEntity, so it must
                // run after that call.
                stringEntity.setContentType("application/x-www-form-urlencoded");
                ((HttpPost) httpRequest).setEntity(stringEntity);
            }
        } else
        {
            StringEntity stringEntity = buildJsonEntity();
            if (stringEntity != null)
            {
                ((HttpPost) httpRequest).setEntity(stringEntity);
            }
        }
        return httpRequest;
    }

    private StringEntity buildJsonEntity()
    {
        StringEntity stringEntity = null;

        try
        {
            // Uses the same serialization as GET, so a JSONObject body is sent as its JSON text.
            String bodyString = getBodyAsString();
            // A null body string here throws IllegalArgumentException, which the request task
            // reports as its failure.
            stringEntity = new StringEntity(bodyString, "utf-8");
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return stringEntity;
    }
}
