/*
 * Shares through the share SDK to two targets of the app with package com.tencent.mm: a plain text
 * post for the moments target and a web page link for the friends target. Both methods first check
 * that the package is installed; when it is not, they only show a toast and never call the
 * listener. They then read the "Share" block of the in-game config through getShareConfig, and a
 * null result is reported to the listener as error -1. The config's gamename, content and url
 * values fill the share fields.
 */
package com.ct108.tcysdk.wechatshare;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.TcysdkJsonReader;
import com.uc108.mobile.ctsharesdk.CtPlatform;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

import org.json.JSONObject;

public class WechatShareHelper {

	/**
	 * 分享至微信朋友圈，内容为文本。
	 * @param con
	 * 		上下文
	 * @param shareListener
	 * 		分享结果监听器
	 */
	public void shareToMoments(Context con, CtShareListener shareListener) {
        if(!isAppInstalled(con, "com.tencent.mm")) {
            Toast.makeText(con, "您未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            // A key missing from this map is appended by StringBuffer as the text "null".
            HashMap<String, Object> configMap = getShareConfig();
            if(null == configMap) {
            	shareListener.onError(-1, "分享失败");
            } else {
            	StringBuffer sb = new StringBuffer();
            	// With gamename G, user ID 123 and content C the text reads
            	// 复制这条信息，打开【G】即可马上加我为好友!&&同城游好友口令:TCY123&&C, so the ID sits between the TCY prefix
            	// and the next && separator.
            	sb.append("复制这条信息，打开【")
            	  .append(configMap.get("gamename"))
            	  .append("】即可马上加我为好友!&&同城游好友口令:TCY")
            	  .append(GlobalData.getInstance().getUserBasicInfo().getUserID())
            	  .append("&&")
            	  .append(configMap.get("content"));
            	HashMap<Object, Object> paramsMap = new HashMap<Object, Object>();
            	paramsMap.put(CtPlatform.TCY_SHARE_TITLE, "好友推荐");
            	paramsMap.put(CtPlatform.TCY_SHARE_TEXT, sb.toString());
            	paramsMap.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_TEXT);
            	CtShareSDK.share(CtPlatform.TCY_WECHATMOMENTS_ID, false, paramsMap, shareListener);	
            }
        }
	}
	
	/**
	 * 分享至微信好友，内容为一条链接。
	 * @param con
	 * 		上下文
	 * @param shareListener
	 * 		分享结果监听器
	 */
	public void shareToFriends(Context con, CtShareListener shareListener) {
		if(!isAppInstalled(con, "com.tencent.mm")) {
			Toast.makeText(con, "您未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> configMap = getShareConfig();
			if(null == configMap) {
				shareListener.onError(-1, "分享失败");
			} else {
				HashMap<Object, Object> shareMap = new HashMap<Object, Object>();
				shareMap.put(CtPlatform.TCY_SHARE_TITLE, "玩" + configMap.get("gamename"));
				shareMap.put(CtPlatform.TCY_SHARE_TEXT, configMap.get("content"));
				shareMap.put(CtPlatform.TCY_SHARE_URL, configMap.get("url"));
				shareMap.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
				
				CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, 
					shareMap, shareListener);
			}
		}
	}
	
	/**
	 * Returns null when the config has no "Share" object or reading it throws; otherwise it
	 * returns the map TcysdkJsonReader builds from that object.
	 */
	public static HashMap<String, Object> getShareConfig() {
        JSONObject json = null;
        try {
            json = GlobalData.getInstance().configTcysdkinGame.getJSONObject("Share");
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
        return TcysdkJsonReader.getInstance().getJSONDetail(json);
    }
	
	public boolean isAppInstalled(Context con, String packagename) {
        boolean installed = false;
        // A null or empty name counts as not installed without querying the package manager.
        if((packagename == null) || "".equals(packagename)) {
            return installed;
        }
        try {
            // Only whether the lookup succeeds matters; a NameNotFoundException means the package
            // is unknown and yields false.
            con.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
