/*
 * Keeps one process-wide Apache CookieStore that each RequestTask reads and writes, so session
 * cookies carry across requests. Every accessor is synchronized on the class.
 */
package com.ct108.tcysdk.http.base;

import com.ct108.tcysdk.Tcysdk;

import java.net.CookieManager;

import org.apache.http.client.CookieStore;

public class CookieHolder
{
    private static CookieStore cookieStore = null;
    private static final String cookieDomain = Tcysdk.getInstance().getDebug()?".dev.example":".prod.example";

    static CookieManager cookieManager = null;
    public synchronized static CookieStore getCookieStore()
    {
        return cookieStore;
    }

    public synchronized static void setCookieStore(CookieStore cookieStore_)
    {
        // A null argument is ignored, so once a store is set it is never cleared here.
        if(cookieStore_!=null){
            cookieStore = cookieStore_;
        }
    }

    public synchronized static boolean hasNoCookies()
    {
        return cookieStore==null || cookieStore.getCookies().size()==0;
    }
}
