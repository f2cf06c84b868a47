/*
 * Loads a per-user JSON file of recommended strangers and turns its "list" array into
 * SearchUserData entries. init builds the path from GlobalData's recommendInfoPath, the user id
 * and the app id, reads the whole file as UTF-8 and parses it. getRecommendedFriendsList calls
 * init on every request, so the file is re-read each time and the static json field holds only the
 * latest parse. Existing friends are filtered out, and an entry whose fields fail to parse is
 * skipped.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @filename: ConfigReader
 * @function: 获取配置文件信息类
 */
public class ConfigReader {

    static ConfigReader configReader;
    static JSONObject json;

    public static synchronized ConfigReader getInstance() {
        if (configReader == null) {
            configReader = new ConfigReader();
        }
        return configReader;
    }

    private JSONObject init() throws Exception {
        JSONObject json = null;
        // With no configured directory, no file lookup happens and the result is null, which the
        // caller treats like a missing file.
        if (GlobalData.getInstance().recommendInfoPath == null || GlobalData.getInstance().recommendInfoPath.equals(""))
            return null;
        int appId = GlobalData.getInstance().getUserBasicInfo().getAppID();
        // For example, path "/data/x/", user 42 and app id 1880005 give
        // "/data/x/StrangerData_42_5.json". The strings are joined directly, so recommendInfoPath
        // must end with a separator.
        String path = GlobalData.getInstance().recommendInfoPath + "StrangerData_" + GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + (appId - 1880000) + ".json";

        File file = new File(path);
        // A missing file returns null without error.
        if (file.exists()) {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String mimeTypeLine = null;
            while ((mimeTypeLine = br.readLine()) != null) {
                // Lines are rejoined with "\n", so the line structure does not change the parsed
                // JSON.
                sb.append(mimeTypeLine).append("\n");
            }
            br.close();
            json = new JSONObject(sb.toString());
            ConfigReader.json = json;
        }
        return json;
    }


    public ArrayList<SearchUserData> getRecommendedFriendsList() {
        JSONArray lst;
        ArrayList<SearchUserData> friendList = null;
        try {
            // Overwrites the static cache with init's result, so a missing or unreadable file
            // clears earlier data.
            json = init();
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        // A null json yields a null list. A file whose list is empty, or holds only friends,
        // yields an empty list.
        if (json != null) {
            try {
                // A missing or non-array "list" makes getJSONArray throw, and the catch below
                // returns null.
                lst = json.getJSONArray("list");
                if (lst != null) {
                    friendList = new ArrayList<>();
                    for (int i = 0; i < lst.length(); i++) {
                        JSONObject jsonObject = lst.getJSONObject(i);
                        // This getInt runs outside the inner try. One entry without an int userId
                        // therefore aborts the whole list, and the method returns null.
                        if (Tcysdk.getInstance().isFriend(jsonObject.getInt("userId"))) {
                            continue;
                        }
                        try {
                            SearchUserData searchfrienddata = new SearchUserData();
                            searchfrienddata.FriendId = jsonObject.getInt("userId") + "";
                            searchfrienddata.FriendName = Tools.getStringFromJason(jsonObject, "userName");
                            searchfrienddata.Sex = jsonObject.getInt("sex");
                            searchfrienddata.PortraitUrl = Tools.getStringFromJason(jsonObject, "url");
                            searchfrienddata.time = jsonObject.getLong("time");
                            // Portrait status is fixed as audited-succeeded, and IsFriend is false
                            // because friends were filtered out above.
                            searchfrienddata.PortraitStatus = PortraitData.STATUS_AUDINGSUCCEED;
                            searchfrienddata.IsFriend = false;
                            friendList.add(searchfrienddata);
                        } catch (Exception e) {
                            // Only this entry is dropped, and the loop continues with the next
                            // one.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                LogTcy.LogE("ConfigReader", e);
                return null;
            }
        }
        return friendList;
    }
}
