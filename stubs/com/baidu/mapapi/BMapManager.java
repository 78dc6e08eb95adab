/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): accepts the key, start, stop and destroy. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, Object listener) {
		return key != null;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
