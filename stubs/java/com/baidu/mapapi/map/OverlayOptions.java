package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay makes a marker from. */
public abstract class OverlayOptions {

	abstract Marker newMarker();
}
