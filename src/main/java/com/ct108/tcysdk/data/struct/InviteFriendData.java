package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

/**
 * A friend request, stored one-to-one in the invitelist table. State: "0" pending, "1" accepted,
 * "2" refused, "3" expired.
 */
public class InviteFriendData implements Serializable {
	public String PortraitUrl;
	public String FriendId;
	public String FriendName;
	/**
	 * A string code from the class comment, so compare it with equals, not ==.
	 */
	public String State;
	public String Source;
	public String FromAppId;
	public int Sex;
	public String CreateTime;
	public String SourceName;
	public String InviteInfo;
	public int PortraitStatus;
	public String FromAppName;
	public String ExtInfo;
	public int isRead;
	public String TimeSpan;
}
