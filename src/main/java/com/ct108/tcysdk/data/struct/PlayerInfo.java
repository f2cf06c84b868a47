/*
 * Carries a game invitation between players. The public fields go to and from JSON through
 * playerInfoToJsonObject and stringToPlayerInfo. The private fields are parsed from the extrainfo
 * JSON string on demand. Every getter and getStringFromPlayerInfo parses extrainfo again first, so
 * they follow its current text.
 */
package com.ct108.tcysdk.data.struct;

import com.ct108.tcysdk.tools.Tools;

import org.json.JSONObject;

public class PlayerInfo{
	/**
	 * Success and failure codes share the values 0 and 1 across the three invite stages, so a
	 * code's meaning depends on which stage sent it.
	 */
	public static final int kInviteFriendSuccess = 0;
	public static final int kInviteFriendFailed = 1;
	public static final int kReceiveInvitationSuccess = 0;
	public static final int kReceiveInvitationFailed = 1;
	public static final int kAgreeToBeInvitedSuccess = 0;//接受被邀请者的邀请，发送给邀请者
	public static final int kAgreeToBeInvitedFailed = 1;//拒绝被拒绝者的邀请，发送给邀请者
	
	/**
	 * roomtype selects the message template in getStringFromPlayerInfo, and any other value yields
	 * an empty message unless invitedContent is set.
	 */
	public static final int kRoomTypeNormal = 0;
	public static final int kRoomTypeFriend = 1;
	
	public int touserid = 0;
	public int errorcode = 0;
	public int roomid = 0;
	public int tableno = 0;
	public int userid = 0;
	public int roomtype = 0;
	public String hostname = "";
	public String msg = "";
	public String extrainfo = "";
	
	/**
	 * Filled only by getExtraInfo, so they stay empty until a getter or getStringFromPlayerInfo
	 * runs.
	 */
	private String right = "";
	private String gameName = "";
	private String roomName = "";
	private String gameCode = "";
	private String invitedContent = "";

	/**
	 * 构造函数
	 */
	public PlayerInfo() {
		super();
	}
	
	/**
	 * roomNo fills tableno and userName fills hostname.
	 */
	public PlayerInfo(final int errorCode, final String errMessage, final int roomId, 
		final int roomNo, final int userId, final String userName,
		final int roomType, final String extrainfo, final int touserid) {
		super();
		this.errorcode = errorCode; // 错误码
		this.roomtype = roomType;
		this.roomid = roomId; // 房间id
		this.tableno = roomNo; // 桌子号
		this.userid = userId;// 房主id
		this.hostname = userName;// 房主名
		this.msg = errMessage; // 错误信息
		this.extrainfo = extrainfo;
		this.touserid = touserid;
	}
	
	/**
	 * Overwrites the five private fields from keys of extrainfo, with gameCode taken from the key
	 * "abbr". If parsing throws, the trace is printed and fields not yet reached keep their
	 * previous values.
	 */
	private void getExtraInfo(){
		try {
			JSONObject json = new JSONObject(extrainfo);
			right = Tools.getStringFromJason(json,"right");
			gameName = Tools.getStringFromJason(json,"gameName");
			roomName = Tools.getStringFromJason(json,"roomName");
			gameCode = Tools.getStringFromJason(json,"abbr");
			invitedContent 	= Tools.getStringFromJason(json,"invitedContent");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getStringFromPlayerInfo() {
		getExtraInfo();
		String tempInviteString = "";
		// A non-empty invitedContent from extrainfo overrides both templates.
		if(invitedContent!=null && !invitedContent.equals("")){
			tempInviteString = invitedContent;
		}else{
			if (roomtype == kRoomTypeNormal) {
				tempInviteString = "我在"+ gameName + roomName + "来和我玩一局吧";
			} else if (roomtype == kRoomTypeFriend) {
				// Example: gameName "A", roomName "B", roomid 12 and right "R" give
				// 我在A建了B，房号12，"R"，来和我玩一局吧, and an empty right drops the quoted part.
				String rightString = Tools.isStringEmpty(right) ? "" : "，\"" + right + "\"";
				tempInviteString = "我在" + gameName + "建了" + roomName + "，房号" + roomid + rightString
						+ "，来和我玩一局吧";
			} else {
				tempInviteString = "";
			}
		}
		return tempInviteString;
	}
	
	/**
	 * Serialises only the public fields and returns null if any put fails, so callers must check
	 * for null.
	 */
	public JSONObject playerInfoToJsonObject() {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject();
			jobj.put("touserid", touserid);
			jobj.put("errorcode", errorcode);
			jobj.put("msg", msg);
			jobj.put("roomtype", roomtype);
			jobj.put("roomid", roomid);
			jobj.put("tableno", tableno);
			jobj.put("userid", userid);
			jobj.put("hostname", hostname);
			jobj.put("extrainfo", extrainfo);
		}
		catch (Exception e) {
			e.printStackTrace();
			jobj = null;
		}
		return jobj;
	}
	
	/**
	 * Reads the keys in a fixed order. If the string is not JSON or a key is missing, the trace is
	 * printed and a PlayerInfo is still returned, holding the fields read so far and defaults for
	 * the rest.
	 */
	public static PlayerInfo stringToPlayerInfo(final String pInfoStr) {
		PlayerInfo pInfo = new PlayerInfo();
		try {
			JSONObject json = new JSONObject(pInfoStr);
			pInfo.touserid = json.getInt("touserid");
			pInfo.errorcode = json.getInt("errorcode");
			pInfo.msg = Tools.getStringFromJason(json,"msg");
			pInfo.roomtype = json.getInt("roomtype");
			pInfo.roomid = json.getInt("roomid");
			pInfo.tableno = json.getInt("tableno");
			pInfo.userid = json.getInt("userid");
			pInfo.hostname = Tools.getStringFromJason(json,"hostname");
			pInfo.extrainfo = Tools.getStringFromJason(json,"extrainfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pInfo;
	}
	
	public String getRoomName() {
		getExtraInfo();
		return roomName;
	}

	public String getGameCode() {
		getExtraInfo();
		return gameCode;
	}
	
	public String getGameName() {
		getExtraInfo();
		return gameName;
	}
}
