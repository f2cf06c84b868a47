/*
 * Base address and endpoint paths that Requests joins together. The base is picked once, when the
 * class loads, from the LBS debug flag, so later init calls do not change it.
 */
package com.uc108.mobile.lbs.http;

import com.uc108.mobile.lbs.LBS;

public class RequestUrl {
	public  static final String LBS_URL = LBS
			.getInstance().getIsdebug() ? "http://lbsapi.debug.example:1505/" : "https://lbsapi.example/";

	public static final String UPDATE_POSITION = "geo/updateposition";
	public static final String UPDATE_POSITIONINFO = "geo/updatepositioninfo";
	public static final String GET_POSITION = "geo/getposition";
	public static final String GET_USERPOSITION = "geo/getuserposition";
	public static final String SEARCH_NEAR = "geo/searchnear";
	
	
}
