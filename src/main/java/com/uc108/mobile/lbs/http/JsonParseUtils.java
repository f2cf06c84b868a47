package com.uc108.mobile.lbs.http;

import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.lbs.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the LBS server's replies into callback results: a transport failure keeps its code and
 * message, a non-zero StatusCode gives -1 with the server's Message, a reply that cannot be read
 * gives -3.
 */
public class JsonParseUtils {

	public static void getPositionInfo(MCallBack mCallBack, int resultCode, String msg, JSONObject obj) {
		HashMap<String, Object> data = parse(mCallBack, resultCode, msg, obj);
		if (data == null) {
			return;
		}
		try {
			// Needs Data.UserPoiInfo as an object; a missing or wrongly typed key gives -3.
			data.put(ProtocalKey.UserPoiInfo, Tools.toPositionData(obj.getJSONObject(ProtocalKey.Data).getJSONObject(ProtocalKey.UserPoiInfo)));
		} catch (JSONException e) {
			mCallBack.onCompleted(-3, "数据解析异常", null);
			return;
		}
		// The success message is the server's Message, empty when it is absent.
		mCallBack.onCompleted(0, obj.optString(ProtocalKey.Message), data);
	}

	public static void getResult(MCallBack mCallBack, int resultCode, String msg, JSONObject obj) {
		HashMap<String, Object> data = parse(mCallBack, resultCode, msg, obj);
		if (data != null) {
			mCallBack.onCompleted(0, obj.optString(ProtocalKey.Message), data);
		}
	}

	public static void getSearchNear(MCallBack mCallBack, int resultCode, String msg, JSONObject obj) {
		HashMap<String, Object> data = parse(mCallBack, resultCode, msg, obj);
		if (data == null) {
			return;
		}
		try {
			JSONObject jo = obj.getJSONObject(ProtocalKey.Data);
			// RecordCount comes from the server, not from the list size, so the two can differ.
			data.put(ProtocalKey.RecordCount, jo.getInt(ProtocalKey.RecordCount));
			ArrayList<PositionData> list = new ArrayList<PositionData>();
			JSONArray array = jo.getJSONArray(ProtocalKey.UserPoiResultList);
			// One unreadable entry fails the whole reply with -3; no partial list is returned.
			for (int i = 0; i < array.length(); i++) {
				list.add(Tools.toPositionData(array.getJSONObject(i)));
			}
			data.put(ProtocalKey.UserPoiResultList, list);
		} catch (JSONException e) {
			mCallBack.onCompleted(-3, "数据解析异常", null);
			return;
		}
		mCallBack.onCompleted(0, obj.optString(ProtocalKey.Message), data);
	}

	/**
	 * An empty map when the reply is a success; otherwise the callback has been told and null is
	 * returned.
	 */
	private static HashMap<String, Object> parse(MCallBack mCallBack, int resultCode, String msg, JSONObject obj) {
		// A transport failure keeps its code, for example 5 stays 5; a code of 0 with no body
		// gives -3 with the transport message.
		if (resultCode != 0 || obj == null) {
			mCallBack.onCompleted(resultCode != 0 ? resultCode : -3, msg, null);
			return null;
		}
		// A missing StatusCode counts as -1, a failure.
		int status = obj.optInt(ProtocalKey.StatusCode, -1);
		if (status != 0) {
			mCallBack.onCompleted(-1, obj.optString(ProtocalKey.Message), null);
			return null;
		}
		return new HashMap<String, Object>();
	}
}
