/*
 * Shares a text to Sina Weibo through ShareSDK; the given listener hears whether it completed,
 * failed or was cancelled.
 */
package com.garnorio.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class CoumtShareUtil {

	/** Shares the text to Sina Weibo; the listener hears how it ended. */
	public static void sendSinaWeibo(Context context, String text, PlatformActionListener listener, String name) {
		// The platform is looked up by its ShareSDK name, so the text goes only to that platform.
		Platform weibo = ShareSDK.getPlatform(context, "SinaWeibo");
		weibo.setPlatformActionListener(listener);
		weibo.share(text);
	}
}
