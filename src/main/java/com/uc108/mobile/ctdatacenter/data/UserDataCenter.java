/*
 * Holds the logged-in user's profile, login token and per-game tokens in one shared instance,
 * created lazily by getInstance and dropped by clear. setLoginData fills most fields from an
 * integer-keyed map. Single fields change through setters, and each profile setter sends
 * UserDataChangeListenerWrapper an event code; for name, sex, birthday and area that code equals
 * the field's key in the login map.
 */
package com.uc108.mobile.ctdatacenter.data;

import android.util.SparseArray;

import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.lbs.PositionData;

import java.util.Map;

public class UserDataCenter {

    private String userName;
    private int userID;
    private int sex;
    private String birthday;
    private String accessToken;
    private UserArea userArea;
    private String expiredTimestamp;
    private int gameID;
    private PortraitData portraitData;
    private PositionData positionData;
    /**
     * Tokens per game ID, filled by setAccessToken; separate from accessToken, which holds only
     * the token from the last login map.
     */
    private SparseArray<String> accessTokenArray = new SparseArray<String>();
    
    private static UserDataCenter instance;
    public static UserDataCenter getInstance() {
    	if (instance == null) {
    		instance = new UserDataCenter();
    	}
    	return instance;
    }
    
    public static void clear() {
    	// The next getInstance call builds a fresh, empty instance, while callers holding the old
    	// reference keep its data.
    	instance = null;
    }
    
    public void setLoginData(Map<Integer, Object> resultMap) {
		if (resultMap==null || resultMap.isEmpty()) {
			return;
		}
		
		// Keys 6, 2, 3, 4, 8, 9, 5, 10 are read in this order; a missing key or wrong type throws
		// here, so fields assigned before the failure keep new values, later ones keep old values,
		// and the token is not stored per game.
		try {
			userID = (Integer) resultMap.get(6);
			userName = resultMap.get(2).toString();
			sex = (Integer) resultMap.get(3);
			birthday = resultMap.get(4).toString();
	    	accessToken = resultMap.get(8).toString();
	    	expiredTimestamp = resultMap.get(9).toString();
			userArea = (UserArea) resultMap.get(5);
			gameID = (Integer) resultMap.get(10);
			setAccessToken(gameID, accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Event 1 fires for any non-empty map, even when the reads above failed.
		UserDataChangeListenerWrapper.onEvent(1, null, null);
    }
    
    public void setUserName(String userName) {
    	this.userName = userName;
    	UserDataChangeListenerWrapper.onEvent(2, null, null);
    }
    
    public void setSex(int sex) {
    	this.sex = sex;
    	UserDataChangeListenerWrapper.onEvent(3, null, null);
    }
    
    public void setBirthday(String birthday) {
    	this.birthday = birthday;
    	UserDataChangeListenerWrapper.onEvent(4, null, null);
    }
    
    public void setArea(UserArea area) {
    	this.userArea = area;
    	UserDataChangeListenerWrapper.onEvent(5, null, null);
    }
    
    public void setAccessToken(int gameID, String accesstoken) {
    	// Replaces any token already stored for the same game ID and sends no change event.
    	this.accessTokenArray.put(gameID, accesstoken);
    }
    
    public void setPortraitData(PortraitData data) {
    	this.portraitData = data;
    	UserDataChangeListenerWrapper.onEvent(11, null, null);
    }
    
    public void setPositionData(PositionData positionData) {
    	this.positionData = positionData;
    	UserDataChangeListenerWrapper.onEvent(12, null, null);
    }
    
    public int getUserID() {
    	return userID;
    }
    
    public String getUserName() {
    	return userName;
    }
    
    public int getSex() {
    	return sex;
    }
    
    public String getBirthday() {
    	return birthday;
    }
    
    public String getAppID() {
    	return getAppIDByGameID(gameID);
    }
    
    /**
     * Game IDs 1 to 9999 are padded to four digits after "188": 7 gives "1880007", 45 gives
     * "1880045", 123 gives "1880123" and 2345 gives "1882345". 10000 maps to "3001", and 0, the
     * unset default, maps to an empty string.
     */
    private String getAppIDByGameID(int app) {
		if (app == 10000){
			return "3001";
		}else if (app == 0) {
			return "";
		}else if (app >= 1000){
			return "188" +app;
		}else if (app >= 100){
			return "1880" +app;
		}else if (app >= 10){
			return "18800" +app;
		}else {
			return "188000" +app;
		}
	}
    
    public UserArea getUserArea() {
    	return userArea;
    }
    
    public String getAccessToken() {
    	return accessToken;
    }
    
    public String getExpiredTimestamp() {
    	return expiredTimestamp;
    }
    
    public String getAccessTokenByGameID(int appID) {
    	// Returns null when no token was stored for that ID.
    	return accessTokenArray.get(appID);
    }
    
    public PortraitData getPortraitData() {
    	return portraitData;
    }
    
    public PositionData getPositionData() {
    	return positionData;
    }
}
