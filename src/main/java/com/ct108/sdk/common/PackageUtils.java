package com.ct108.sdk.common;

import android.content.Context;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

public class PackageUtils {

	public static int getIdByName(Context context, String type, String name) {
		return Tools.getIdByName(context, type, name);
	}

	/** A string resource of the app by its name. */
	public static String findStringByName(String name) {
		// Needs Ct108Sdk.setContext to have run, because getContext is null before that.
		Context context = Ct108Sdk.getContext();
		return context.getString(getIdByName(context, "string", name));
	}

	/** The recommender the game was promoted by, as the channel information gives it. */
	public static String getTcyRecommender(Context context, int gameId) {
		// Initialises the channel SDK on every call before it reads the promoter.
		CtChannelInfoSDK.getInstance().init(context, false);
		return CtChannelInfoSDK.getInstance().getTcyPromoter();
	}
}
