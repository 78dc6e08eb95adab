/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): showPopup adds the view to the map, hidePop removes it. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private View shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		mapView.addView(view);
		shown = view;
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeView(shown);
			shown = null;
		}
	}
}
