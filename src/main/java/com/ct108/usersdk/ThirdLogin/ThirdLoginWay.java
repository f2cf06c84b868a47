package com.ct108.usersdk.ThirdLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the config's LoginWays: the third-party login's id and its method's class.
 */
public class ThirdLoginWay {
	private final int id;
	private final String method;

	public ThirdLoginWay(JSONObject json) throws JSONException {
		// Both keys are required. A missing one throws JSONException.
		id = json.getInt("id");
		method = json.getString("method");
	}

	public int getID() {
		return id;
	}

	public String getMethod() {
		return method;
	}
}
