package com.uc108.mobile.lbs;

/**
 * A user's position as the LBS server holds it; the field names are the server's keys.
 */
public class PositionData {
	public double Latitude;
	public double Longitude;
	public int Sex;
	public int UserID;
	public int Distance;
	public long UpdateTimestamp;
	public String PortraitUrl;
	public String UserName;
	public String ProvinceCode;
	public String ProvinceName;
	public String CityCode;
	public String CityName;
	public String DistrictCode;
	public String DistrictName;
	public String Township;
	public String Building;
	public String Street;

	/**
	 * The getters return the public fields as they are, with no default.
	 */
	public String getBuildingName() {
		return Building;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public String getCityName() {
		return CityName;
	}
}
