/*
 * Stand-in for ShareSDK (not served; its platforms need accounts and servers that can't be had):
 * hands out platforms that post nowhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static boolean started;

	public static void initSDK(Context context) {
		started = true;
	}

	public static void stopSDK(Context context) {
		started = false;
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform();
	}
}
