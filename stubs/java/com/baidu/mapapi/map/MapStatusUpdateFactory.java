package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdateFactory: an update to a whole status is that status. */
public class MapStatusUpdateFactory {

	public static MapStatus newMapStatus(MapStatus status) {
		return status;
	}
}
