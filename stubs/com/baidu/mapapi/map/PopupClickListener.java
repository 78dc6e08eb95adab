/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): hears a click on the popup. */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
