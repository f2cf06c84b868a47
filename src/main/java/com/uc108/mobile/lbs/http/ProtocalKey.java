/*
 * Holds the string keys shared by request bodies, response parsing and the authorization header,
 * so that Requests and Tools spell each name the same way.
 */
package com.uc108.mobile.lbs.http;

public class ProtocalKey {

	/**
	 * Coordinate keys, sent by the upload and search requests and read as doubles by
	 * Tools.toPositionData.
	 */
	public static final String Longitude = "Longitude";
	public static final String Latitude = "Latitude";
	

	public static final String ProvinceCode = "ProvinceCode";
	public static final String ProvinceName = "ProvinceName";
	public static final String CityCode = "CityCode";
	public static final String CityName = "CityName";
	public static final String DistrictCode = "DistrictCode";
	public static final String DistrictName = "DistrictName";
	public static final String Township = "Township";
	public static final String Building = "Building";
	public static final String Street = "Street";
	
	/**
	 * Per-user result fields read by Tools.toPositionData; Distance is read only when the object
	 * has it.
	 */
	public static final String UserID = "UserID";
	public static final String UserName = "UserName";
	public static final String PortraitUrl = "PortraitUrl";
	public static final String Sex = "Sex";
	public static final String UpdateTimestamp = "UpdateTimestamp";
	public static final String Distance = "Distance";
	public static final String Data = "Data";
	/**
	 * MaxDistance, Areatype and Days are put into a search body only when the caller's map
	 * contains them.
	 */
	public static final String MaxDistance = "MaxDistance";
	public static final String Areatype = "Areatype";
	public static final String Days = "Days";
	public static final String PageIndex = "PageIndex";
	public static final String PageSize = "PageSize";
	public static final String RecordCount = "RecordCount";
	public static final String UserPoiResultList = "UserPoiResultList";
	public static final String UserPoiInfo = "UserPoiInfo";

	public static final String StatusCode = "StatusCode";
	public static final String Message = "Message";
	public static final String AccessToken = "AccessToken";
	public static final String AppID = "AppID";
	
	/**
	 * Header name under which Tools.getHeaderMap stores the authorization string.
	 */
	public static final String Authorization = "Authorization";

}
