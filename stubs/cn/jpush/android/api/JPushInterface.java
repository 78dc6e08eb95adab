/*
 * Stand-in for the JPush SDK (not served, and its push service can't be had here): keeps whether
 * push is stopped and receives nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean stopped;

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void activityStarted(Context context) {
	}

	public static void activityStopped(Context context) {
	}
}
