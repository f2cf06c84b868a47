/*
 * Keeps the remembered accounts as one JSON array string in private preferences; each change reads
 * the whole list, edits it and writes it back. Every call needs Ct108Sdk's context set first.
 */
package com.ct108.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts remembered on this device, newest first, kept in the app's preferences.
 */
public class Ct108UserUtils {
	private static final String PREFS = "ct108_users";
	private static final String KEY = "users";

	private static SharedPreferences prefs() {
		return Ct108Sdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized List<UserInfo> getUsers() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			// Nothing stored reads as an empty array.
			JSONArray stored = new JSONArray(prefs().getString(KEY, "[]"));
			for (int i = 0; i < stored.length(); i++) {
				JSONObject json = stored.getJSONObject(i);
				UserInfo user = new UserInfo();
				// A missing UserId throws, and the entries read before it are all that is
				// returned; the other fields fall back to empty text or false.
				user.setUserId(json.getInt("UserId"));
				user.setName(json.optString("Name"));
				user.setPassword(json.optString("Password"));
				user.setPhoneNum(json.optString("PhoneNum"));
				user.setRemember(json.optBoolean("Remember"));
				users.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return users;
	}

	private static void save(List<UserInfo> users) {
		JSONArray stored = new JSONArray();
		try {
			for (UserInfo user : users) {
				stored.put(new JSONObject().put("UserId", user.getUserId()).put("Name", user.getName())
						.put("Password", user.getPassword()).put("PhoneNum", user.getPhoneNum()).put("Remember", user.isRemember()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// commit writes at once, before the synchronized caller lets another thread read.
		prefs().edit().putString(KEY, stored.toString()).commit();
	}

	/** Remembers the account as the last one used, in place of what was kept for its user id. */
	public static synchronized void setUserNameAndPassword(UserInfo user) {
		List<UserInfo> users = getUsers();
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = users.size() - 1; i >= 0; i--) {
			if (users.get(i).getUserId() == user.getUserId()) {
				users.remove(i);
			}
		}
		// The newest goes first: with A then B kept, saving a new B gives B then A.
		users.add(0, user);
		save(users);
	}

	public static synchronized void removeUser(String name) {
		List<UserInfo> users = getUsers();
		for (int i = users.size() - 1; i >= 0; i--) {
			// Matches the name or the phone number; name must not be null, as equals is called on
			// it.
			if (name.equals(users.get(i).getName()) || name.equals(users.get(i).getPhoneNum())) {
				users.remove(i);
			}
		}
		save(users);
	}

	public static UserInfo getUserUtilsLastUserInfo() {
		List<UserInfo> users = getUsers();
		// The newest account, or null when none is kept.
		return users.isEmpty() ? null : users.get(0);
	}

	public static UserInfo getLastUserInfo() {
		return getUserUtilsLastUserInfo();
	}
}
