package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a fix read by LocationClient from the
 * settings; city and address are null when they were not set or not asked for.
 */
public class BDLocation {

	/** the only kind of fix here: one given by the settings */
	private static final int TYPE_SETTING = 1;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addr;

	BDLocation(double latitude, double longitude, String city, String addr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addr = addr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** the setting is exact, so the fix is good to 0 metres */
	public float getRadius() {
		return 0f;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addr;
	}

	public int getLocType() {
		// Always 1 here; Baidu's code tells how the fix was found.
		return TYPE_SETTING;
	}
}
