/*
 * Runs one HTTP request as an AsyncTask. doInBackground builds the request from the first
 * RequestBuilder, adds the auth header, applies the shared CookieHolder store and parses the reply
 * into a RequestResult holding a JSONObject. onPostExecute turns that result into a single
 * ResultCallback.onResult call; a cancelled task reports through onCancelled instead. Received
 * cookies are written back to CookieHolder for later tasks.
 */
package com.ct108.tcysdk.http.base;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ct108.tcysdk.tools.LogTcy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<RequestBuilder, Void, RequestResult>
{
    private ResultCallback callback;

    public RequestTask(ResultCallback _callback)
    {
        callback = _callback;
    }

    private void notifyResult(boolean success, String msg, JSONObject data)
    {
        // A null callback is allowed; the result is then dropped.
        if (callback != null)
        {
            callback.onResult(success, msg, data);
        }
    }

    @Override
    protected void onCancelled()
    {
        // AsyncTask calls onCancelled in place of onPostExecute, so this is the only report a
        // cancelled request gets.
        notifyResult(false, "请求被取消", null);
        super.onCancelled();
    }

    protected void handleResult(RequestResult result)
    {
        if (result == null)
        {
            notifyResult(false, "操作失败", null);
            return;
        }

        try
        {
            if (result.success)
            {
                // executeRequest stores only a JSONObject as data; any other object would throw
                // here and be reported by the catch below.
                JSONObject jsonData = (JSONObject) result.getData();
                notifyResult(true, "", jsonData);
            } else
            {
                notifyResult(false, result.getMessage(), null);
            }
        } catch (Exception ex)
        {
            String msg = ex.getMessage();
            if (msg == null || TextUtils.isEmpty(msg))
            {
                msg = "请求发送异常，请重试";
            }
            notifyResult(false, msg, null);
        }
    }

    private String readStream(InputStream stream)
    {
        StringBuilder sb = new StringBuilder();
        // readLine drops line breaks, so lines are joined with nothing between them before the
        // JSON parse.
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        try
        {
            String temp = br.readLine();
            while (temp != null)
            {
                sb.append(temp);
                temp = br.readLine();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected RequestResult doInBackground(RequestBuilder... params)
    {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(RequestResult requestResult)
    {
        handleResult(requestResult);
    }

    protected RequestResult executeRequest(RequestBuilder... params)
    {
        RequestResult requestRes = new RequestResult();
        // success stays false by default, so this message is reported as a failure.
        if (params == null || params.length == 0)
        {
            requestRes.setMessage("请求参数无效");
            return requestRes;
        }
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The shared store is attached only when it holds cookies; otherwise the client's own
        // store is saved back after the response.
        if (!CookieHolder.hasNoCookies())
        {
            httpClient.setCookieStore(CookieHolder.getCookieStore());
        }
        try
        {
            HttpRequestBase httpRequest = params[0].buildRequest();
            AuthHeaderHelper.addAuthHeader(httpRequest);
            HttpParams httpPara = httpClient.getParams();
            // 10000 ms each: connecting and every socket read may wait up to ten seconds.
            httpPara.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
            httpPara.setParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
            HttpResponse httpResp = httpClient.execute(httpRequest);
            HttpEntity httpEntity = httpResp.getEntity();

            InputStream stream = httpEntity.getContent();
            CookieHolder.setCookieStore(httpClient.getCookieStore());
            String response = readStream(stream);
            // The whole body must be a JSON object; an array or an HTML page raises JSONException
            // and yields the parse-error message.
            JSONObject jsonData = new JSONObject(response);
            requestRes.setData(jsonData);
            requestRes.setSuccess(true);
        } catch (ClientProtocolException e)
        {
            // ClientProtocolException extends IOException, so it must be caught first; both get
            // the same network-error message.
            requestRes.setMessage("网络请求异常");
            e.printStackTrace();
        } catch (IOException e)
        {
            requestRes.setMessage("网络请求异常");
            e.printStackTrace();
        } catch (JSONException e)
        {
            requestRes.setMessage("请求结果解析异常");
            e.printStackTrace();
        } catch (Exception ex)
        {
            requestRes.setMessage("未知错误");
            ex.printStackTrace();
        } finally
        {
            LogTcy.LogD("not closed");
            // Runs on every path, after the stream has been read, releasing the client's
            // connections.
            httpClient.getConnectionManager().shutdown();
        }

        return requestRes;
    }
}
