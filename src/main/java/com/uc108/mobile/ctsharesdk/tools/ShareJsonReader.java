package com.uc108.mobile.ctsharesdk.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The share config, read from the asset ct108_sharesdk.json: whether sharing is usable and the
 * class of the share plug-in.
 */
public class ShareJsonReader {

	private static ShareJsonReader shareJsonReader = null;

	/**
	 * Starts empty, so a failed read leaves the getters at their defaults: false and null.
	 */
	private JSONObject jsonConfig = new JSONObject();

	/**
	 * Built on first use, so the asset is read once per process and later changes to it are not
	 * seen.
	 */
	public static synchronized ShareJsonReader getInstance() {
		if (shareJsonReader == null) {
			shareJsonReader = new ShareJsonReader();
		}
		return shareJsonReader;
	}

	/**
	 * A missing or unreadable asset leaves sharing unusable and no plug-in named.
	 */
	private ShareJsonReader() {
		// A missing resource gives a null stream; the read then throws and the catch below handles
		// it.
		try (InputStream in = ShareJsonReader.class.getResourceAsStream("/assets/ct108_sharesdk.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			jsonConfig = new JSONObject(out.toString("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isUsable() {
		return jsonConfig.optBoolean("usable", false);
	}

	public String getSharePlugin() {
		return jsonConfig.optString("sharePlugin", null);
	}
}
