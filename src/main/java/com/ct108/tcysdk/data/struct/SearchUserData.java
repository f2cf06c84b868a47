/*
 * Serializable result of a user search, carrying profile fields, IsFriend and a time value that
 * defaults to 0.
 */
package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

public class SearchUserData implements Serializable{
	public String PortraitUrl;
	public String FriendId;
	public String FriendName;
	public String Remark;
	public String OnAppName;
	public int Sex;
	public int PortraitStatus;
	public String way;
	public boolean IsFriend;
	public int State;
    public long time = 0;
}
