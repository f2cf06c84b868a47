/*
 * Loads a share plugin once and routes share requests to it. init reads the usability flag and the
 * plugin class name from ShareJsonReader, creates the plugin by reflection and initializes it.
 * share and isSupport accept only the three WeChat platform IDs from CtPlatform and pass those to
 * the plugin. share reports rejections to the listener with code -1.
 */
package com.uc108.mobile.ctsharesdk;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.ShareJsonReader;

import java.util.HashMap;

/**
 * 分享模块的唯一入口类
 */
public class CtShareSDK {
	public static boolean		isInited	= false;
	private static CtShareMethod	ctShareMethod;
	private static Context		applicationContext;
	/**
	 * Read from configuration before the plugin loads, so it stays set even when loading the
	 * plugin fails.
	 */
	protected static boolean	shareUsable	= false;

	/**
	 * 分享初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if (isInited)
			return;
		applicationContext = context;
		shareUsable = ShareJsonReader.getInstance().isUsable();
		// Set before loading; the catch resets it, so after a failed load a later init call tries
		// again.
		isInited = true;
		try {
			String classname = ShareJsonReader.getInstance().getSharePlugin();
			// The configured class needs a public no-argument constructor and must implement
			// CtShareMethod; otherwise the exception is caught below.
			ctShareMethod = (CtShareMethod) Class.forName(classname).newInstance();
			ctShareMethod.init(context);
		} catch (Exception e) {
			isInited = false;
			e.printStackTrace();
		}
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static boolean isShareUsable() {
		return shareUsable;
	}

	/**
	 * 开放的分享接口
	 * @param platformID 固定id，于CtPlatform中设置
	 * @param isSSO 是否为SSO登录
	 * @param content 键值对内容，于CtPlatform中设置
	 * @param ctShareListaner 回调监听
	 */
	public static void share(int platformID, boolean isSSO, HashMap<Object, Object> content, CtShareListener ctShareListaner) {
		// Unknown IDs are rejected before the init check, so they get the "no such share way"
		// error even before init.
		if ((platformID == CtPlatform.TCY_WECHAT_ID) || (platformID == CtPlatform.TCY_WECHATMOMENTS_ID)
				|| (platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID)) {
			if (!isInited) {
				ctShareListaner.onError(-1, "分享模块初始化失败");
				return;
			}

		} else {
			ctShareListaner.onError(-1, "不存在该分享方式");
			return;
		}
		
		// Reached only after init finished without throwing, so ctShareMethod is set and
		// initialized.
		ctShareMethod.share(platformID, isSSO, content, ctShareListaner);
	}

	/**
	 * 用于判定是否支持该分享
	 * @param platformID 固定id
	 * @return
	 */
	public static boolean isSupport(int platformID) {
		// Before a successful init there is no share method, and nothing is supported.
		if ((platformID == CtPlatform.TCY_WECHAT_ID) || (platformID == CtPlatform.TCY_WECHATMOMENTS_ID)
				|| (platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID)) {
			// Checks only that a plugin object exists, not isInited.
			return ctShareMethod != null && ctShareMethod.isSupport(platformID);
		} else {
			return false;
		}
	}
}
