package com.dravilio.hotel.net;

/** addresses of the hour-room web pages */
public class URLManager {

	/**
	 * These addresses are fixed. Unlike HttpHelper's address, no system property overrides them.
	 */
	public static final String url_HourRoomHotelList = "http://m.hotel.example/HourRoom/HotelList";
	public static final String url_HourRoomSpeedOrder = "http://m.hotel.example/HourRoom/SpeedOrder";
}
