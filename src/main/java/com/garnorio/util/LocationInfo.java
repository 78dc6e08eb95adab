/*
 * Formats the coordinates that LocationUtil stored in DataApplication; for example, 31.2 and 121.5
 * become 31.2,121.5.
 */
package com.garnorio.util;

import android.content.Context;

import com.garnorio.DataApplication;

public class LocationInfo {

	/** The known location as "lat,lng", or "" when none is known. */
	public static String getlatlng(Context context) {
		if (DataApplication.lat == null || DataApplication.lng == null) {
			return "";
		}
		return DataApplication.lat + "," + DataApplication.lng;
	}
}
