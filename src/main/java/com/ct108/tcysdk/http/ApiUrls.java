/*
 * Holds the base addresses of the portrait, friend, lbs and base-data services and the filter-word
 * version check, each chosen between a debug host and a release host by the SDK's debug flag.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.Tcysdk;

public class ApiUrls {
	/**
	 * These are static final, so the flag is read once when the class first loads; changing the
	 * debug flag later does not change them.
	 */
	public static final String portraitApiUrl = Tcysdk.getInstance().getDebug() ? "http://portraitapi.staging.example:1505/" : "http://portraitapi.service.example/";
	public static final String friendApiUrl = Tcysdk.getInstance().getDebug() ? "http://friendapi.test.example:1505/" : "http://friendapi.service.example/";
	public static final String lbsApiUrl = Tcysdk.getInstance().getDebug() ? "http://lbsapi.test.example:1505/" : "http://lbsapi.service.example/";
	public static final String basedataApiUrl = Tcysdk.getInstance().getDebug() ? "http://basedata.test.example:1505/" : "http://basedataapi.service.example/";
	// 检查屏蔽词版本号
	public static final String filterWordVersionUrl = Tcysdk.getInstance().getDebug() ? "http://friendapi.test.example:1505/filterword/testcheckversion" : "http://friendapi.service.example/filterword/checkversion";
}
