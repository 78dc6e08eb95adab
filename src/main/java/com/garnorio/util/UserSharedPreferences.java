/*
 * Gives the whole app one private settings file, data_config; saveData writes a batch of text
 * values into it.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The app's saved settings and user. */
public class UserSharedPreferences {

	public static SharedPreferences initDataConfig(Context context) {
		return context.getSharedPreferences("data_config", Context.MODE_PRIVATE);
	}

	public static void saveData(Context context, HashMap<String, String> data) {
		SharedPreferences.Editor editor = initDataConfig(context).edit();
		for (Map.Entry<String, String> e : data.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		// commit writes synchronously, so a read that follows already sees the values.
		editor.commit();
	}
}
