/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): the own location layer. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
