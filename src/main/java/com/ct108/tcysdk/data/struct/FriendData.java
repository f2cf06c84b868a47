/*
 * Serializable record of one friend, whose public fields map one to one onto the columns that
 * FriendDatabase writes and reads back.
 */
package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

public class FriendData implements Serializable{
	public static int SEX_MALE = 0;
	public static int SEX_FEMALE = 1;
	
	public static int STATE_OFFLINE = 0;
	public static int STATE_ONLINE = 1;
	
	public String PortraitUrl;
	public String FriendId;
	public String FriendName;
	public String Remark;
	public String FromAppId;
	public int Sex;
	public String OnAppName;
	public String Source;
	public String SourceName;
	/**
	 * AddState and isDeleted are stored as integer columns and read back as true only when the
	 * stored value is 1.
	 */
	public boolean AddState;
	public boolean isDeleted;
	public int PortraitStatus;
	public int State;
	
	public String FromAppName;
	public String GameCode;
}
