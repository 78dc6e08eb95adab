/*
 * Stores the logged-in user's fields in the shared settings and reads them back one key at a time.
 * KEYS and FIELDS are parallel: saveUserInfo copies server field FIELDS[i] into setting KEYS[i],
 * and each getter reads its key by index.
 */
package com.garnorio.business;

import android.content.Context;

import com.garnorio.util.UserSharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The logged-in user, kept in the saved settings so that a login outlives a restart. No user id
 * means logged out.
 */
public class UserInfo {
	private static final String[] KEYS = { "userId", "userName", "otherName", "userType", "shareUrl" };
	private static final String[] FIELDS = { "id", "username", "othername", "usertype", "shareurl" };
	private final Context context;

	public UserInfo(Context context) {
		this.context = context;
	}

	/** Keeps the user that the server answered to a login. */
	public void saveUserInfo(JSONObject user) {
		HashMap<String, String> data = new HashMap<String, String>();
		for (int i = 0; i < KEYS.length; i++) {
			// optString gives empty text for a missing field instead of throwing, so a partial
			// reply still saves.
			data.put(KEYS[i], user.optString(FIELDS[i]));
		}
		UserSharedPreferences.saveData(context, data);
	}

	public void clearUserInfo() {
		HashMap<String, String> data = new HashMap<String, String>();
		for (String key : KEYS) {
			// Logging out writes empty text to every key rather than removing the keys, so the
			// getters read empty text either way.
			data.put(key, "");
		}
		UserSharedPreferences.saveData(context, data);
	}

	private String get(String key) {
		// An absent key also reads as empty text.
		return UserSharedPreferences.initDataConfig(context).getString(key, "");
	}

	public String getUserId() {
		return get(KEYS[0]);
	}

	public String getUserName() {
		return get(KEYS[1]);
	}

	public String getOtherName() {
		return get(KEYS[2]);
	}

	public String getUserType() {
		return get(KEYS[3]);
	}

	public String getShareUrl() {
		return get(KEYS[4]);
	}
}
