/*
 * Reads the last known location from each enabled provider in turn and stores the first one found,
 * as text, in DataApplication.
 */
package com.garnorio.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garnorio.DataApplication;

/** Puts the last known location into DataApplication.lat and lng. */
public class LocationUtil {

	public static void getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					DataApplication.lat = String.valueOf(location.getLatitude());
					DataApplication.lng = String.valueOf(location.getLongitude());
					// The loop stops at the first provider with a fix, so provider order decides
					// which one wins. When no provider has a fix, lat and lng keep their earlier
					// values.
					return;
				}
			}
		} catch (SecurityException e) {
			// Without location permission the lookup throws SecurityException, which is only
			// logged here.
			AndroidUtil.Log(e);
		}
	}
}
