/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): the own location. */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
