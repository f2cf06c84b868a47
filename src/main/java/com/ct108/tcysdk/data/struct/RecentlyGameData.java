/*
 * Record of one recently played game whose fields mirror the recentlygameinfo table, with the coin
 * and score game types given as constants.
 */
package com.ct108.tcysdk.data.struct;

public class RecentlyGameData {
	public static int GAMETYPE_SILVER = 1;//金币
	public static int GAMETYPE_SCORE = 2;//积分
	
	public String Gcode;
	public String GName;
	public String Lname;
	public String TreasureLevel;
	public int Deposit;
	public int GID;
	public int GType;
	public int Loss;
	public int Score;
	public int Standoff;
	public int userid;
	public int Win;
	public long timespan;
	
	/**
	 * Builds the icon address by putting Gcode between a fixed base path and a "_80.png" suffix,
	 * and a null Gcode appears there as the text "null".
	 */
	public String getIconUrl(){
		return "http://mobileimg.gamesite.example/Logo/" + Gcode + "_80.png";
	}
}
