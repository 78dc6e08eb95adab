/* Stand-in for the Baidu map v2 SDK (not served in that form; it needs native libraries and map servers): a layer on the map. */
package com.baidu.mapapi.map;

public class Overlay {
}
