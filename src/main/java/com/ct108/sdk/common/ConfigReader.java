package com.ct108.sdk.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user centre's config, read from the asset ct108_usersdk.json: the app code, the download
 * group, the third-party login ways and the app's options.
 */
public class ConfigReader {
	private static ConfigReader configReader;

	private JSONObject config = new JSONObject();
	private String appId;

	public static synchronized ConfigReader getInstance() {
		if (configReader == null) {
			configReader = new ConfigReader();
		}
		return configReader;
	}

	private ConfigReader() {
		// Read through the class loader from the jar's assets folder. Any failure, a missing file
		// included, leaves config empty, so every getter returns its default.
		try (InputStream in = ConfigReader.class.getResourceAsStream("/assets/ct108_usersdk.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			config = new JSONObject(out.toString("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The app id a parent app gave wins; else the game's own, "188" and the game id in four digits. */
	public String getGameAppId(int gameId) {
		if (appId != null && !appId.isEmpty()) {
			return appId;
		}
		// Game 123 gives "1880123" and game 0 gives "". From 10000 up, the id no longer fits four
		// digits.
		return gameId == 0 ? "" : String.valueOf(1880000 + gameId);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppCode() {
		return config.optString("AppCode");
	}

	public int getDownGroupId() {
		return config.optInt("DownGroupId", 0);
	}

	/** Each way: the third-party login's id and the class of its ThirdLoginMethod. */
	public JSONArray getLoginWays() {
		JSONArray ways = config.optJSONArray("LoginWays");
		return ways == null ? new JSONArray() : ways;
	}

	public boolean isForbidAutoRegister() {
		return config.optBoolean("ForbidAutoRegister", false);
	}

	public boolean isFromTCYAPP() {
		return config.optBoolean("FromTCYAPP", false);
	}

	public boolean isSupport(String key) {
		JSONObject support = config.optJSONObject("Support");
		return support != null && support.optBoolean(key, false);
	}

	/** The class of the channel plug-in. */
	public String getChannelPlugin() {
		// Null when the config has no ChannelPlugin key.
		return config.optString("ChannelPlugin", null);
	}
}
