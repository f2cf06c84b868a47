/*
 * Sets the Authorization header on an outgoing request from a fresh GlobalUserInfoSource and logs
 * the value; RequestTask calls it after building each request.
 */
package com.ct108.tcysdk.http.base;

import android.annotation.SuppressLint;

import com.ct108.tcysdk.model.GlobalUserInfoSource;
import com.ct108.tcysdk.tools.LogTcy;

import org.apache.http.client.methods.HttpRequestBase;

public class AuthHeaderHelper
{
    @SuppressLint("NewApi")
    static void addAuthHeader(HttpRequestBase httpRequest)
    {
        GlobalUserInfoSource loginSource = new GlobalUserInfoSource();
        String auth = loginSource.getAuthorization();
        LogTcy.LogD("Auth = "+auth);
        httpRequest.setHeader("Authorization", auth);
    }
}
