/*
 * Sends location requests to the server. Each method copies the needed fields from the caller's
 * map into a JSONObject and wraps the caller's MCallBack in a JsonCallBack that hands the raw
 * result to a JsonParseUtils method. It then logs the URL and body and sends the request through
 * HttpUtils. getPositionInfo is the only method sent by GET, with no body. Failures while building
 * the body end with code -3 and no request; later failures come back through the parser.
 */
package com.uc108.mobile.lbs.http;

import com.beldaro.http.JsonCallBack;
import com.uc108.mobile.httpbase.HttpUtils;
import com.uc108.mobile.lbs.tools.LogLBS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Requests {	
	
	/**
	 * 上传定位信息
	 * @param headerMap
	 * @param postData
	 * @param mCallBack
	 */
	public static void updatePosition(HashMap<String, String> headerMap,
			final Map<String, Object> postData, final MCallBack mCallBack) {
		// If a put fails, the callback gets -3 here and no request is sent.
		JSONObject json = new JSONObject();
		try {
			// A key absent from postData yields null, and org.json's put removes the key when
			// given null, so the field is left out of the body rather than failing.
			json.put(ProtocalKey.Longitude, postData.get(ProtocalKey.Longitude));
			// put throws for a non-finite double, so a Latitude of Double.NaN takes the -3 path.
			json.put(ProtocalKey.Latitude, postData.get(ProtocalKey.Latitude));
			
		} catch (JSONException e1) {
			e1.printStackTrace();			
			mCallBack.onCompleted(-3, "数据解析异常", null);
			return;
		}
		// The reply is parsed by the same getPositionInfo parser that is used for reading
		// positions.
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int resultCode, String msg, JSONObject obj) {
				JsonParseUtils.getPositionInfo(mCallBack, resultCode, msg, obj);
			}
		};
		LogLBS.LogD( RequestUrl.LBS_URL
				+ RequestUrl.UPDATE_POSITION);
		if (json != null) {
			LogLBS.LogD(json.toString());
		}
		// The URL is the base from RequestUrl followed by the endpoint path, here
		// geo/updateposition.
		HttpUtils.postJsonResult(headerMap, RequestUrl.LBS_URL
				+ RequestUrl.UPDATE_POSITION, json, callBack);	
		
	}
	/**
	 * 上传定位及详细信息
	 * @param headerMap
	 * @param postData
	 * @param mCallBack
	 */
	public static void updatePositionInfo(HashMap<String, String> headerMap,
			final Map<String, Object> postData, final MCallBack mCallBack) {
		JSONObject json = new JSONObject();
		try {
			// Eleven fields are copied: the coordinates, the province, city and district codes and
			// names, township, building and street. Any that are missing are dropped from the
			// body.
			json.put(ProtocalKey.Longitude, postData.get(ProtocalKey.Longitude));
			json.put(ProtocalKey.Latitude, postData.get(ProtocalKey.Latitude));
			json.put(ProtocalKey.ProvinceCode, postData.get(ProtocalKey.ProvinceCode));
			json.put(ProtocalKey.ProvinceName, postData.get(ProtocalKey.ProvinceName));
			json.put(ProtocalKey.CityCode, postData.get(ProtocalKey.CityCode));
			json.put(ProtocalKey.CityName, postData.get(ProtocalKey.CityName));
			json.put(ProtocalKey.DistrictCode, postData.get(ProtocalKey.DistrictCode));
			json.put(ProtocalKey.DistrictName, postData.get(ProtocalKey.DistrictName));
			json.put(ProtocalKey.Township, postData.get(ProtocalKey.Township));
			json.put(ProtocalKey.Building, postData.get(ProtocalKey.Building));
			json.put(ProtocalKey.Street, postData.get(ProtocalKey.Street));
		} catch (JSONException e1) {
			e1.printStackTrace();			
			mCallBack.onCompleted(-3, "数据解析异常", null);
			return;
		}
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int resultCode, String msg, JSONObject obj) {
				// Unlike updatePosition, this reply goes through JsonParseUtils.getResult instead
				// of getPositionInfo.
				JsonParseUtils.getResult(mCallBack, resultCode, msg, obj);
			}
		};
		LogLBS.LogD( RequestUrl.LBS_URL
				+ RequestUrl.UPDATE_POSITIONINFO);
		if (json != null) {
			LogLBS.LogD(json.toString());
		}
		HttpUtils.postJsonResult(headerMap, RequestUrl.LBS_URL
				+ RequestUrl.UPDATE_POSITIONINFO, json, callBack);	
		
	}
	/**
	 * 获取指定用户相关信息
	 * @param headerMap
	 * @param userid   需要获取的用户ID
	 * @param mCallBack
	 */
	public static void getUserPosition(HashMap<String, String> headerMap,final int userid,final MCallBack mCallBack) {
		JSONObject json = new JSONObject();
		try {
			// put with an int does not fail in practice; the catch is there because put declares
			// the checked JSONException.
			json.put(ProtocalKey.UserID, userid);
		} catch (JSONException e1) {
			e1.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析异常", null);
			return;
		}
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int resultCode, String msg, JSONObject obj) {
				// The result for another user is parsed the same way as the caller's own position.
				JsonParseUtils.getPositionInfo(mCallBack, resultCode, msg, obj);
			}
		};
		LogLBS.LogD( RequestUrl.LBS_URL
				+ RequestUrl.GET_USERPOSITION);
		if (json != null) {
			LogLBS.LogD(json.toString());
		}
		HttpUtils.postJsonResult(headerMap, RequestUrl.LBS_URL
				+ RequestUrl.GET_USERPOSITION, json, callBack);		
	}
	
	/**
	 * 获取附近用户信息
	 * @param headerMap
	 * @param postData
	 * @param mCallBack
	 */
	public static void searchNear(HashMap<String, String> headerMap,final Map<String, Object> postData,final MCallBack mCallBack) {
		JSONObject json = new JSONObject();


		try {
			json.put(ProtocalKey.Longitude, postData.get(ProtocalKey.Longitude));
			json.put(ProtocalKey.Latitude, postData.get(ProtocalKey.Latitude));
			// The paging fields are always copied, unlike the three filters below, and a missing
			// one is dropped by put.
			json.put(ProtocalKey.PageIndex, postData.get(ProtocalKey.PageIndex));
			json.put(ProtocalKey.PageSize, postData.get(ProtocalKey.PageSize));
			// Filters are added only when their key is present; for example, a map with Days but
			// no MaxDistance sends only Days. A key that is present but maps to null is still
			// dropped by put.
			if (postData.containsKey(ProtocalKey.Areatype)) {
				json.put(ProtocalKey.Areatype, postData.get(ProtocalKey.Areatype));
			}
			if (postData.containsKey(ProtocalKey.Days)) {
				json.put(ProtocalKey.Days, postData.get(ProtocalKey.Days));
			} 
			if (postData.containsKey(ProtocalKey.MaxDistance)) {
				json.put(ProtocalKey.MaxDistance, postData.get(ProtocalKey.MaxDistance));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			mCallBack.onCompleted(-3, "数据解析异常", null);
			return;
		}
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int resultCode, String msg, JSONObject obj) {
				JsonParseUtils.getSearchNear(mCallBack, resultCode, msg, obj);
			}
		};
		LogLBS.LogD( RequestUrl.LBS_URL
				+ RequestUrl.SEARCH_NEAR);
		if (json != null) {
			LogLBS.LogD(json.toString());
		}
		HttpUtils.postJsonResult(headerMap, RequestUrl.LBS_URL
				+ RequestUrl.SEARCH_NEAR, json, callBack);		
	}
	/**
	 * 获取自己的定位及详细信息
	 * @param headerMap
	 * @param mCallBack
	 */
	public static void getPositionInfo(HashMap<String, String> headerMap,final MCallBack mCallBack) {
		
		// No body is built here, so the -3 path cannot occur, and the only user information sent
		// is the Authorization header.
		JsonCallBack callBack = new JsonCallBack() {
			@Override
			public void onFinish(int resultCode, String msg, JSONObject obj) {
				JsonParseUtils.getPositionInfo(mCallBack, resultCode, msg, obj);
			}
		};
		LogLBS.LogD( RequestUrl.LBS_URL
				+ RequestUrl.GET_POSITION);
		HttpUtils.getResult(headerMap, RequestUrl.LBS_URL
				+ RequestUrl.GET_POSITION, callBack);		
	}
	
	

}
