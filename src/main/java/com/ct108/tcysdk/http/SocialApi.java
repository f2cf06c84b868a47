/*
 * Builds request URLs and JSON bodies for the friend, invite, portrait, recent-game and
 * sensitive-word services, then hands each request to HttpExecutor: reads go through getJson and
 * writes through postJson. Each method pairs its request with an endpoint-specific
 * ResponseCallback that wraps the caller's MCallBack. Results therefore arrive later through
 * HttpResponseParser, not as return values. Base URLs come from ApiUrls; paths and query keys are
 * appended here.
 */
package com.ct108.tcysdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.http.base.HttpExecutor;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialApi {

    public static void getPortrait(MCallBack mCallback){
        PortraitCallback tcyCallBack = new PortraitCallback(mCallback);
        // Uses the portrait service base URL, unlike most calls here, which use the friend
        // service.
        String url = ApiUrls.portraitApiUrl+"portrait/getportrait";
        HttpExecutor.getJson(url, tcyCallBack);
    }

    public static void getInviteList(MCallBack mCallback) {
        InviteListCallback inviteFriendListCallBack = new InviteListCallback(mCallback);
        String url = ApiUrls.friendApiUrl+"invite/getinvitelist";
        HttpExecutor.getJson(url, inviteFriendListCallBack);
    }
    /**
     * 根据时间戳获取邀请列表
     *
     * @param timespan    时间戳
     */
    public static void getInviteListByTime(long timespan, MCallBack mCallback){
        // The long is appended as plain digits, so no encoding is needed; for example, 1500 gives
        // ?timespan=1500.
        String url = ApiUrls.friendApiUrl +"invite/GetInviteListByTime/?timespan=" + timespan;
        HttpExecutor.getJson(url, new InviteListByTimeCallback(mCallback));
    }

    public static void getAllFriends(MCallBack mCallback) {
        FriendListCallback friendListCallBack = new FriendListCallback(mCallback);
        String url = ApiUrls.friendApiUrl+"friend/getallfriends";
        HttpExecutor.getJson(url, friendListCallBack);

    }

    public static void searchFriends(String keyWord, MCallBack callback) {
        // Uri.encode percent-escapes the keyword so spaces, '&' or non-ASCII text cannot break the
        // query; "a b" becomes key=a%20b.
        String url = ApiUrls.friendApiUrl + "friend/search/?key=" + Uri.encode(keyWord);
        HttpExecutor.getJson(url, new FriendSearchCallback(callback));
    }


    public static void getUserRecentGames(int userId, int gameCount, MCallBack mCallback) {
        // Both ints are appended unencoded. The userId is also kept in the callback so
        // parseRecentlyGames receives it alongside the reply.
        String url = ApiUrls.basedataApiUrl + "userrecentlyongame/getusergame/?UserId=" + userId + "&Count=" + gameCount;
        HttpExecutor.getJson(url, new RecentGameCallback(userId, mCallback));
    }

    /**
     * 批量获得好友的当前状态
     */

    public static void getFriendStates(MCallBack mCallback) {
        String url = ApiUrls.friendApiUrl+"friend/getstatelist";
        HttpExecutor.getJson(url, new FriendStateCallback(mCallback));
    }

    /**
     * 处理邀请
     */
    public static void executeInvite(Map<String, Object> data, MCallBack mCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // These three keys are always put, while Remark is added only when the map has that
            // key. With org.json, putting a null value removes the key, so a missing entry is
            // simply absent from the body.
            jsonObject.put("receviceid", data.get("receviceid"));
            jsonObject.put("State", data.get("State"));
            jsonObject.put("isSendChatMessage", data.get("isSendChatMessage"));

            if (data.containsKey("Remark")) {
                jsonObject.put("Remark", data.get("Remark"));
            }
            // os is sent as the constant 6, as in addInvite and deleteFriend.
            jsonObject.put("os", 6);

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException is reported to the caller as code -3 with a parse-error message.
            mCallback.onCompleted(-3, "数据解析异常", null);
        }

        String url = ApiUrls.friendApiUrl+"invite/excute";

        // The reply goes to parseFriendData rather than the status-only handling used by addInvite
        // and deleteInvite.
        HttpExecutor.postJson(url, jsonObject, new InviteExecuteCallback(mCallback));
    }

    /**
     * 添加邀请
     */
    public static void addInvite(Map<String, Object> data, MCallBack mCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only receviceid is put unconditionally; the five optional fields are copied only
            // when the caller's map contains their key.
            jsonObject.put("receviceid", data.get("receviceid"));
            if (data.containsKey("inviteinfo")) {
                jsonObject.put("inviteinfo", data.get("inviteinfo"));
            }
            if (data.containsKey("FromAppId")) {
                jsonObject.put("FromAppId", data.get("FromAppId"));
            }
            if (data.containsKey("Source")) {
                jsonObject.put("Source", data.get("Source"));
            }
            if (data.containsKey("Remark")) {
                jsonObject.put("Remark", data.get("Remark"));
            }

            if (data.containsKey("ThroughData")) {
                jsonObject.put("ThroughData", data.get("ThroughData"));
            }
            jsonObject.put("os", 6);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.onCompleted(-3, "数据解析异常", null);
        }

        String url = ApiUrls.friendApiUrl+"invite/add";
        HttpExecutor.postJson(url, jsonObject, new InviteAddCallback(mCallback));
    }


    public static void getUserPortraits(int[] ids, MCallBack mCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            // Each id becomes one array element, in order; {7, 9} gives {"UserIDs":[7,9]}, and an
            // empty array sends an empty list.
            for (int i = 0; i < ids.length; i++) {
                ja.put(ids[i]);
            }
            jsonObject.put("UserIDs", ja);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.onCompleted(-3, "数据解析异常", null);
        }
        String url = ApiUrls.portraitApiUrl+"portrait/getuserportraits";
        HttpExecutor.postJson(url, jsonObject, new UserPortraitsCallback(mCallback));
    }


    public static void deleteFriend(int friendId, MCallBack mCallback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FriendId", friendId);
            jsonObject.put("os", 6);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.onCompleted(-3, "数据解析异常", null);
        }

        String url = ApiUrls.friendApiUrl+"friend/deletefriend";

        HttpExecutor.postJson(url, jsonObject, new DeleteFriendCallback(mCallback));
    }

    public static void updateFriendRemark(Map<String, Object> data, MCallBack mCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Values are copied as-is, so their JSON types follow whatever objects the caller
            // stored; no os field is sent here.
            jsonObject.put("FriendId", data.get("FriendId"));
            jsonObject.put("Remark", data.get("Remark"));

        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.onCompleted(-3, "数据解析异常", null);
        }

        String url = ApiUrls.friendApiUrl+"friend/excuteremark";
        HttpExecutor.postJson(url, jsonObject, new RemarkCallback(mCallback));
    }

    public static void deleteInvite(String sendId, MCallBack mCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // SendId is a String parameter, so it is serialized as a JSON string even when it
            // holds only digits.
            jsonObject.put("SendId", sendId);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.onCompleted(-3, "数据解析异常", null);
        }
        String url = ApiUrls.friendApiUrl+"invite/delete";
        HttpExecutor.postJson(url, jsonObject, new InviteDeleteCallback(mCallback));
    }

    /**
     * 获取敏感词列表
     */
    public static void getSensitiveWords(final MCallBack mCallback) {
        SensitiveWordCallback callback = new SensitiveWordCallback(mCallback);


        // The cached version lives in the private preferences file Sensitiveword under the key
        // versionnum; reading it needs Tcysdk's top context.
        SharedPreferences sp = Tcysdk.getInstance().getTopContext().getSharedPreferences("Sensitiveword", Context.MODE_PRIVATE);
        String versionNum = sp.getString("versionnum","");
        // With no stored version, the bare URL is requested; otherwise the value is appended raw,
        // so "12" gives ?versionnum=12.
        if(versionNum.equals("") ){
            HttpExecutor.getJson(ApiUrls.filterWordVersionUrl, callback);
        }else{
            HttpExecutor.getJson(ApiUrls.filterWordVersionUrl+"?versionnum="+versionNum, callback);
        }
    }


}
