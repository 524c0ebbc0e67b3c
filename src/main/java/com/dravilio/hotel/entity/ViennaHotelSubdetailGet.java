/*
 * Hotel location response: map holds Coordinates entries under string keys, each entry giving a
 * latitude, a longitude and its map provider, alongside the hotel number, name and address.
 */
package com.dravilio.hotel.entity;

import java.util.HashMap;

public class ViennaHotelSubdetailGet extends Vienna {
	public class Coordinates{
		public String Latitude;
		public String Longitude;
		/**
		 * careland:凯立德
		 * other：其他
		 * baidu：百度(bd09ll)
		 * gaode：高德
		 * google：谷歌
		 * qq：QQ(tx)
		 * sogou：搜狗(bd09ll)
		 * */
		public String MapProvider;
	}
	/**
	 * These constants spell the same strings as the MapProvider values documented above; a HashMap
	 * lookup with a key that is not present returns null.
	 */
	public static final String Key_careland = "careland";
	public static final String Key_other = "other";
	public static final String Key_baidu = "baidu";
	public static final String Key_gaode = "gaode";
	public static final String Key_google = "google";
	public static final String Key_qq = "qq";
	public static final String Key_sogou = "sogou";
	public HashMap<String, Coordinates> map;
	public String HotelNo;
	public String Address;
	public String HotelName;
	private static final long serialVersionUID = 7406489632067012203L;
}
