/*
 * Converts server JSON objects into the SDK's data structs for portraits, searched users, friend
 * invites, friends and recently played games. Each converter creates an empty struct, fills its
 * fields in a fixed order from named keys, and on a JSONException prints the stack trace and
 * returns the struct anyway, so fields read before the failing key keep their values while later
 * ones stay as the new struct had them. Strings go through Tools.getStringFromJason, while numbers
 * and booleans use JSONObject's strict getters. The invite converter also checks the invite
 * already held by GlobalDataOperator for the same FriendId and returns null when the incoming one
 * is older.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JSONObjectToDataStruct
 * @Description: 将json类型数据转化成各种结构体
 */
public class JSONObjectToDataStruct {

    /**
     * @Description 解析用户头像
     * @param portraitjson
     */
    public static PortraitData toPortraitData(JSONObject portraitjson) {
        PortraitData portraitData = new PortraitData();
        try {
            // getInt throws JSONException when the key is missing or not numeric, which ends
            // parsing at this field; UserID comes first, so a bad UserID leaves every field unset.
            portraitData.userid = portraitjson.getInt("UserID");
            portraitData.portraitkey = Tools.getStringFromJason(portraitjson,"PortraitKey");
            portraitData.status = portraitjson.getInt("Status");
            portraitData.updatetimestamp = portraitjson.getLong("UpdateTimestamp");
            portraitData.fromappid = portraitjson.getInt("FromAppID");
            portraitData.portraiturl = Tools.getStringFromJason(portraitjson,"PortraitUrl");
        } catch (JSONException e) {
            // The failure is only printed; nothing tells the caller parsing stopped early.
            e.printStackTrace();
        }
        // Returned even after a parse failure, so callers cannot tell a partial struct from a
        // complete one.
        return portraitData;
    }

    /**
     * @Description 解析用户数据（搜索）
     * @param userinfojson
     */
    public static SearchUserData toUserDataBySearch(JSONObject userinfojson) {
        SearchUserData userData = new SearchUserData();
        try {
            userData.PortraitUrl = Tools.getStringFromJason(userinfojson,"PortraitUrl");
            userData.FriendId = Tools.getStringFromJason(userinfojson,"FriendId");
            userData.FriendName = Tools.getStringFromJason(userinfojson,"FriendName");
            userData.Remark = Tools.getStringFromJason(userinfojson,"Remark");
            userData.Sex = userinfojson.getInt("Sex");
            userData.State = userinfojson.getInt("State");
            userData.OnAppName = Tools.getStringFromJason(userinfojson,"OnAppName");
            userData.IsFriend = userinfojson.getBoolean("IsFriend");
            userData.PortraitStatus = userinfojson.getInt("PortraitStatus");
            // Unlike the other strings, Way is read with getString, so a missing "Way" throws; it
            // is the last field, so everything before it is already filled.
            userData.way = userinfojson.getString("Way");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userData;
    }
    /**
     * @Description 解析用户邀请数据
     * @param inviteFriendJson
     */
    public static InviteFriendData toInviteFriendData(
            JSONObject inviteFriendJson) {
        InviteFriendData inviteFriendData = new InviteFriendData();
        try {
            inviteFriendData.PortraitUrl = Tools.getStringFromJason(inviteFriendJson,"PortraitUrl");
            inviteFriendData.FriendId = Tools.getStringFromJason(inviteFriendJson,"FriendId");
            inviteFriendData.FriendName = Tools.getStringFromJason(inviteFriendJson,"FriendName");
            // State is kept as a string here, while the search and friend converters read State as
            // an int.
            inviteFriendData.State = Tools.getStringFromJason(inviteFriendJson,"State");
            inviteFriendData.Source = Tools.getStringFromJason(inviteFriendJson,"Source");
            inviteFriendData.FromAppId = Tools.getStringFromJason(inviteFriendJson,"FromAppId");
            inviteFriendData.Sex = inviteFriendJson.getInt("Sex");
            inviteFriendData.CreateTime = Tools.getStringFromJason(inviteFriendJson,"CreateTime");
            inviteFriendData.SourceName = Tools.getStringFromJason(inviteFriendJson,"SourceName");
            inviteFriendData.InviteInfo = Tools.getStringFromJason(inviteFriendJson,"InviteInfo");
            inviteFriendData.PortraitStatus = inviteFriendJson.getInt("PortraitStatus");
            inviteFriendData.FromAppName = Tools.getStringFromJason(inviteFriendJson,"FromAppName");
            inviteFriendData.ExtInfo = Tools.getStringFromJason(inviteFriendJson,"ThroughData");
            // Each freshly parsed invite starts unread.
            inviteFriendData.isRead = 0;
            // TimeSpan must be filled before the comparison below, which parses it as a long.
            inviteFriendData.TimeSpan = Tools.getStringFromJason(inviteFriendJson,"TimeSpan");

            // timespan的值如果比已有数据的值小，则直接丢弃
            InviteFriendData oldData = GlobalDataOperator
                    .getInviteFriendData(inviteFriendData.FriendId);
            String oldTimeSpan = null;
            if (oldData != null) {
                oldTimeSpan = oldData.TimeSpan;
                // Long.parseLong throws NumberFormatException if either TimeSpan is null, empty or
                // not numeric; the invite is then kept.
                if ((oldTimeSpan != null)
                        && (Long.parseLong(oldTimeSpan) > Long
                        .parseLong(inviteFriendData.TimeSpan))) {
                    // Example: a cached TimeSpan of 200 and an incoming one of 150 drop the new
                    // invite; an equal or larger incoming value keeps it.
                    return null;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // A JSON or number format failure still returns the invite built so far.
            e.printStackTrace();
        }
        // Null is returned only from the older-TimeSpan check above.
        return inviteFriendData;
    }

    /**
     * @Description 转换好友数据
     * @param friendJson
     */
    public static FriendData toFriendData(JSONObject friendJson) {
        FriendData friendData = new FriendData();
        try {
            friendData.PortraitUrl = Tools.getStringFromJason(friendJson,"PortraitUrl");
            friendData.FriendId = Tools.getStringFromJason(friendJson,"FriendId");
            friendData.FriendName = Tools.getStringFromJason(friendJson,"FriendName");
            friendData.Remark = Tools.getStringFromJason(friendJson,"Remark");
            friendData.Source = Tools.getStringFromJason(friendJson,"Source");
            friendData.FromAppId = Tools.getStringFromJason(friendJson,"FromAppId");//来源appid
            friendData.Sex = friendJson.getInt("Sex");
            friendData.OnAppName = Tools.getStringFromJason(friendJson,"OnAppName");
            friendData.SourceName = Tools.getStringFromJason(friendJson,"SourceName");
            // AddState and DeleteState are read with getBoolean, so a missing key stops parsing
            // before the remaining fields.
            friendData.AddState = friendJson.getBoolean("AddState");
            friendData.State = friendJson.getInt("State");
            friendData.PortraitStatus = friendJson.getInt("PortraitStatus");
            // The struct's isDeleted field comes from the JSON key DeleteState.
            friendData.isDeleted = friendJson.getBoolean("DeleteState");
            friendData.FromAppName = Tools.getStringFromJason(friendJson,"FromAppName");
            friendData.GameCode = Tools.getStringFromJason(friendJson,"GameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return friendData;
    }

    /**
     * @Description 最近玩过的游戏
     * @param roomjson
     */
    public static RecentlyGameData toRecentlyGameData(JSONObject roomjson) {
        RecentlyGameData roomData = new RecentlyGameData();
        try {
            // GID is read first, so if it is absent or not numeric no field of the game struct is
            // filled.
            roomData.GID = roomjson.getInt("GID");
            roomData.Gcode = Tools.getStringFromJason(roomjson,"Gcode");
            roomData.GName = Tools.getStringFromJason(roomjson,"GName");
            roomData.Win = roomjson.getInt("Win");
            roomData.Loss = roomjson.getInt("Loss");
            roomData.Standoff = roomjson.getInt("Standoff");
            roomData.Lname = Tools.getStringFromJason(roomjson,"Lname");
            roomData.Score = roomjson.getInt("Score");
            roomData.Deposit = roomjson.getInt("Deposit");
            roomData.GType = roomjson.getInt("GType");
            roomData.TreasureLevel = Tools.getStringFromJason(roomjson,"TreasureLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomData;
    }
}
