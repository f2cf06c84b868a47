/*
 * Holds the logged-in user's id, name, app id, access token and sex as plain properties, and joins
 * the id, app id and token into one header value.
 */
package com.ct108.tcysdk.data.struct;

/**
 * The logged-in user as the game hands it to the SDK.
 */
public class UserBasicInfo {
	private int userID;
	private String userName;
	private int appID;
	private String accessToken;
	private int sex;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getAppID() {
		return appID;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/** The Authorization header of the SDK's requests. */
	public String getAuthorization() {
		// UserID 5, AppID 12 and token t give "CtUserAuth UserID=5&AppID=12&AccessToken=t"; a null
		// token appears as "null".
		return "CtUserAuth UserID=" + userID + "&AppID=" + appID + "&AccessToken=" + accessToken;
	}
}
