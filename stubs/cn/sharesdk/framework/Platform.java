/*
 * Stand-in for a ShareSDK platform: posts nowhere. A share completes as for a signed-in account,
 * or fails when the SDK was not started.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(String text) {
		if (!ShareSDK.started) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException("ShareSDK is not started"));
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("text", text);
		listener.onComplete(this, ACTION_SHARE, res);
	}
}
