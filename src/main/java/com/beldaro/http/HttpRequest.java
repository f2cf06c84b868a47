/*
 * Sends HTTP requests in the background with Apache HttpClient on an AsyncTask and parses each
 * response body as a JSONObject. CustomHttpRequest.request saves the authorization header, wraps
 * method, url and parameters in HttpArgs, and starts an AsyncHttpRequest. doInBackground builds a
 * GET or POST from the HttpArgs, adds the header, runs it with 10-second timeouts and stores the
 * parsed JSON or a failure message in HttpResult. onPostExecute turns that HttpResult into success
 * or error callbacks.
 */
package com.beldaro.http;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Request description; param may be a String, a JSONObject or a Map of strings.
     */
    public static class HttpArgs {

        private int method;// Get = 0, POST = 1
        private String url;
        private Object param;

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A String is returned as is and a JSONObject as its JSON text. A Map becomes key=value&
         * pairs with only values URL-encoded, so {a:"x y"} gives "a=x+y&". Any other type gives
         * null.
         */
        public String getParam() {
            String params = null;
            if (param instanceof String) {
                params = (String) param;
            } else if (param instanceof JSONObject) {
                params = param.toString();
            } else if (param instanceof Map<?, ?>) {
                // Starting from "" makes an empty map give an empty string rather than null.
                params = "";
                @SuppressWarnings("unchecked")
                Map<String, String> p = (Map<String, String>) param;
                for (Map.Entry<String, String> entry : p.entrySet()) {
                    try {
                        params += entry.getKey() + "="
                                + URLEncoder.encode(entry.getValue(), "utf-8")
                                + "&";// 把参数放到请求路径后面
                    } catch (UnsupportedEncodingException e1) {
                        // An entry whose value fails to encode is left out, and the rest are kept.
                        e1.printStackTrace();
                    }
                }
            }
            return params;
        }

        @SuppressLint("NewApi")
        private String parseQueryString(String params) {
            if (params == null || params.isEmpty())
                return url;
            if (url.contains("?")) {
                return url + "&" + params;
            } else {
                return url + "?" + params;
            }
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public HttpRequestBase getHttpClient() {
            HttpRequestBase http = null;
            // Any method value other than HTTP_GET is sent as POST.
            if (method == IHttpRequest.HTTP_GET) {// get
                // GET carries its parameters only in the query string, never in a body.
                http = new HttpGet(parseQueryString(getParam()));
            } else {// post
                http = new HttpPost(url);
                if (param != null) {
                    // Map parameters are sent as a form body. Any other type is sent as a UTF-8 JSON
                    // body.
                    if (param instanceof Map<?, ?>) {
                        StringEntity form = parseParams();
                        if (form != null) {
                            form.setContentType("application/x-www-form-urlencoded");
                            ((HttpPost) http).setEntity(form);
                        }
                    } else {
                        StringEntity entity = parseParams();
                        if (entity != null) {
                            ((HttpPost) http).setEntity(entity);
                        }
                    }
                }
            }
            return http;
        }

        /**
         * Always marks the body as UTF-8 JSON; the Map branch above then overwrites the content
         * type with the form type.
         */
        private StringEntity parseParams() {
            StringEntity entity = null;
            try {
                // This constructor throws if getParam() returns null; doInBackground catches it.
                entity = new StringEntity(getParam(), "utf-8");
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return entity;
        }
    }

    /**
     * succeed stays false unless a parsed response is stored; msg holds the failure text.
     */
    public static class HttpResult {

        private boolean succeed;
        private String msg;
        private Object result;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public boolean isSucceed() {
            return succeed;
        }

        public void setSucceed(boolean succeed) {
            this.succeed = succeed;
        }
    }

    public interface HttpRequestCompleted {
        void OnCompleted(boolean succeed, String msg, JSONObject data);
    }

    /**
     * Runs one request per execute; only the first HttpArgs passed is used.
     */
    public static class AsyncHttpRequest extends AsyncTask<HttpArgs, Void, HttpResult> {

        private HttpRequestCompleted completed;
        // the caller's header, taken when the request is made
        private final String header = CustomHttpRequest.getHeader();

        public AsyncHttpRequest(HttpRequestCompleted completed) {
            this.completed = completed;
        }

        /**
         * A null callback silently drops the outcome.
         */
        private void onCompleted(boolean succeed, String msg, JSONObject data) {
            if (completed != null) {
                completed.OnCompleted(succeed, msg, data);
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation is reported as a failure with a cancellation message.
            onCompleted(false, "请求被取消", null);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(HttpResult data) {
            if (data == null) {
                onCompleted(false, "操作失败", null);
            } else {
                try {
                    if (data.succeed) {
                        // A result other than a JSONObject throws here and is reported by the
                        // catch below.
                        onCompleted(true, "", (JSONObject) data.getResult());
                    } else {
                        onCompleted(false, data.getMsg(), null);
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    // Falls back to a generic retry message when the exception carries none.
                    if (msg == null || TextUtils.isEmpty(msg)) {
                        msg = "请求发送异常，请重试";
                    }
                    onCompleted(false, msg, null);
                }
            }
        }

        /**
         * 将输入流转化为 String 型
         *
         * @param is 从网络获取的输入流
         */
        private String streamToString(InputStream is) {
            // Joins lines without their line breaks. The reader uses the platform default charset,
            // and an IOException returns whatever was read before it.
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new
                    InputStreamReader(is));
            try {
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return builder.toString();
        }

        @Override
        protected HttpResult doInBackground(HttpArgs... params) {
            HttpResult result = new HttpResult();
            if (params != null && params.length != 0) {
                // A new client for each request; its connection manager is shut down in finally
                // whether the request succeeds or fails.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpArgs param = params[0];
                try {
                    HttpRequestBase http = param.getHttpClient();
                    setHeader(http, header);
                    // Connect and read each time out after 10000 ms.
                    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                    HttpResponse response = httpClient.execute(http);
                    // The body is parsed whatever the status code; a non-JSON body ends as a parse
                    // failure message.
                    InputStream is = response.getEntity().getContent();
                    String str = streamToString(is);
                    result.setResult(new JSONObject(str));
                    result.setSucceed(true);
                } catch (ClientProtocolException e) {
                    result.setMsg("网络请求异常");
                    e.printStackTrace();
                } catch (IOException e) {
                    result.setMsg("网络请求异常");
                    e.printStackTrace();
                } catch (JSONException e) {
                    result.setMsg("请求结果解析异常");
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    // a parameter object of no known type gives no body
                    result.setMsg("请求参数无效");
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            } else {
                // No arguments means no network call, only a failure result.
                result.setMsg("请求参数无效");
            }
            return result;
        }
    }

    @SuppressLint("NewApi")
    private static void setHeader(HttpRequestBase httpRequest, String header) {
        // String concatenation makes a null header send "CtUserAuth null".
        httpRequest.setHeader("Authorization", "CtUserAuth " + header);
    }

    /**
     * The header is kept statically; each request takes it when it is made.
     */
    public static class CustomHttpRequest extends IHttpRequest {

        /**
         * One value shared by every request; each call replaces it, and each AsyncHttpRequest
         * copies it when constructed.
         */
        private static String headerString;

        public static String getHeader() {
            return headerString;
        }

        @Override
        public <T> void request(String header,int method,
                                String url,
                                T params, final Response onResponse, final ErrorResponse onErrorResponse) throws Exception {
            // Must happen before the AsyncHttpRequest is constructed below, because that object's
            // field initializer reads headerString.
            headerString = header;
            HttpArgs arg = new HttpArgs();
            arg.setMethod(method);
            arg.setUrl(url);
            arg.setParam(params);
            // Success goes to onResponse with the JSON and failure to onErrorResponse with the
            // message; a null listener is skipped.
            AsyncHttpRequest req = new AsyncHttpRequest(new HttpRequestCompleted() {
                @Override
                public void OnCompleted(boolean succeed, String msg, JSONObject data) {
                    if (succeed) {
                        if (onResponse != null) {
                            onResponse.OnListener(data);
                        }
                    } else {
                        if (onErrorResponse != null) {
                            onErrorResponse.OnListener(msg);
                        }
                    }
                }
            });
            // Returns at once; the listeners fire later, when the task finishes.
            req.execute(arg);
        }
    }
}
