/*
 * Returns a new CustomHttpRequest as the IHttpRequest, or null if construction throws.
 */
package com.beldaro.http;

public class HttpRequestFactory {
    public static IHttpRequest Create() {
        IHttpRequest request = null;
        try {
            request = new HttpRequest.CustomHttpRequest();
        } catch (Exception e) {
        }
        return request;
    }
}
