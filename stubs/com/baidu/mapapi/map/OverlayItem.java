/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): a marker. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
