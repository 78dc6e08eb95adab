/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): keeps the centre and zoom. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private int zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setZoom(int level) {
		zoom = level;
	}
}
