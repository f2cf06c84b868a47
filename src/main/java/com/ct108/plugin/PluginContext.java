/*
 * Holds the game id, app id and extra launch info that a platform plugin carries, and pushes each
 * value into the SDK's shared singletons as it is set. Setting the game id records a recommender
 * id for it, and setting the app id passes it to the config reader. setExtInfo takes the parent
 * app id from the JSON, adds a default FromAppId for one download group, and URL-decodes every
 * value into a fresh object. It also fills RecommenderID from the installed package. That last
 * lookup reads the current game id, so setGameId should run before setExtInfo.
 */
package com.ct108.plugin;

import android.content.Context;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.TcyRecommenderIDWrapper;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginContext {

    private int gameId;
    private String appid;
    private JSONObject extInfo;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
        // Each call overwrites the recommender id stored for this game id with the value held
        // statically by the plugin wrapper.
        TcyRecommenderIDWrapper.getInstance().putRecommenderID(gameId, TcyPluginWrapper.recommenderid);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
        ConfigReader.getInstance().setAppId(appid);
    }

    public JSONObject getExtInfo() {
        return extInfo;
    }

    /**
     * The JSON passed in may be changed, because FromAppId can be added to it, but the stored
     * object is a separate decoded copy.
     */
    public void setExtInfo(JSONObject extInfo) {
        if (extInfo == null){
            extInfo = new JSONObject();
        }
        // 获取父AppID
        if (extInfo.has("AppId") && !extInfo.isNull("AppId")){
            try {
                this.setAppid(extInfo.getString("AppId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // A missing or JSON-null AppId clears any earlier app id, both here and in the config
            // reader.
            this.setAppid(null);
        }

        // extInfo补全FromAppId
        if (!extInfo.has("FromAppId") && ConfigReader.getInstance().getDownGroupId() == 66){
            try {
                extInfo.put("FromAppId", 3001);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 对ExtInfo中的各项参数做URL解码，解码失败时保留原值
        JSONObject UTFExtInfo = new JSONObject();
        Iterator<String> keys = extInfo.keys();
        String k = null;
        String val = null;
        while(keys.hasNext()){
            try {
                k = keys.next();
                val = extInfo.getString(k);
                // Each value is read as a string, so a number such as the 3001 added above is
                // stored as "3001". Decoding turns "a%20b" into "a b".
                UTFExtInfo.put(k, URLDecoder.decode(val, "utf-8"));
            } catch (Exception e) {
                try {
                    // A value that will not decode, such as "a%zz", is kept in its raw form.
                    UTFExtInfo.put(k, val);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        this.extInfo = UTFExtInfo;

        // 获取RecommenderID
        if (!extInfo.has("RecommenderID") || extInfo.isNull("RecommenderID")) {
            try {
                Context context = Ct108Sdk.getContext();
                // The recommender id is found from the app context and this.gameId; any failure is
                // only logged and leaves the key unset.
                this.extInfo.put("RecommenderID", PackageUtils.getTcyRecommender(context, this.gameId));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
