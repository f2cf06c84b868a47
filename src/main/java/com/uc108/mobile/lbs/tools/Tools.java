/*
 * Helpers that turn server JSON into PositionData and build the Authorization header from user ID,
 * app ID and token.
 */
package com.uc108.mobile.lbs.tools;

import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.lbs.http.ProtocalKey;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	public static boolean isStringEmpty(String str) {
		// The four-letter text null also counts as empty, so "null" returns true.
		if (str == null || str.equals("") || str.equals("null")) {
			return true;
		}
		return false;
	}
	/**
	 * Fields are filled in the order below. A JSONException stops the copy, but the partly filled
	 * object is still returned; for example, a missing Latitude leaves PortraitUrl, CityCode and
	 * DistrictCode set, while Latitude and every later field keep their defaults.
	 */
	public static PositionData toPositionData(JSONObject jo){
		PositionData pd = new PositionData();
		try {
			// String fields go through getStringFromJason and do not throw, so only the getDouble,
			// getInt and getLong reads can abort the copy.
			pd.PortraitUrl = getStringFromJason(jo,ProtocalKey.PortraitUrl);
			pd.CityCode = getStringFromJason(jo,ProtocalKey.CityCode);
			pd.DistrictCode = getStringFromJason(jo,ProtocalKey.DistrictCode);
			pd.Latitude = jo.getDouble(ProtocalKey.Latitude);
			pd.Longitude = jo.getDouble(ProtocalKey.Longitude);
			pd.ProvinceCode = getStringFromJason(jo,ProtocalKey.ProvinceCode);
			pd.Sex = jo.getInt(ProtocalKey.Sex);
			pd.UpdateTimestamp = jo.getLong(ProtocalKey.UpdateTimestamp);
			pd.UserID = jo.getInt(ProtocalKey.UserID);
			pd.UserName = getStringFromJason(jo,ProtocalKey.UserName);
			pd.ProvinceName = getStringFromJason(jo,ProtocalKey.ProvinceName);
			pd.CityName = getStringFromJason(jo,ProtocalKey.CityName);
			pd.DistrictName = getStringFromJason(jo,ProtocalKey.DistrictName);
			pd.Township  =  getStringFromJason(jo,ProtocalKey.Township);
			pd.Building = getStringFromJason(jo,ProtocalKey.Building);
			pd.Street = getStringFromJason(jo,ProtocalKey.Street);
			if (jo.has(ProtocalKey.Distance)) {
				pd.Distance = jo.getInt(ProtocalKey.Distance);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pd;
	}
	public static String getStringFromJason(JSONObject jo,String key){
		// A missing key and a JSON null both give an empty string rather than null.
		if(!jo.has(key)){
			return "";
		}
		else if(jo.isNull(key)){
			return "";
		}
		else{
			try {
				return jo.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}	
	public  static HashMap<String, String> getHeaderMap(int userid,int appid,String AccessToken){
		HashMap<String, String> header = new HashMap<String, String>();

		// For userid 5, appid 7 and token abc this gives "CtUserAuth
		// UserID=5&AppID=7&AccessToken=abc"; a null token is written as the text null.
		String authorization = "CtUserAuth UserID=" + userid + "&AppID=" + appid + "&AccessToken=" + AccessToken;
		header.put(ProtocalKey.Authorization, authorization);
		return header;
	}
	
	
}
