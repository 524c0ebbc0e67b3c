package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 酒店详情
 * 
 */
public class ViennaHotelDetailGet extends Vienna {
	/**
	 * Has the same shape as ViennaHotelSearch.Service, but it is a separate type and not
	 * interchangeable.
	 */
	public class Service {
		public String parking;
		public String breakfast;
		public String wifi;
		public String businessCenter;
		public String meetingRoom;
		public String airportShuttle;
		public String musicExperience;
		public String specialRestaurant;
	}
	/**
	 * Integer promo type codes, for example [0].
	 */
	public ArrayList<Integer> PromoTypes;
	/**
	 * Summary: "酒店简介", HotelNo: "7239", Rank: "市场价", Address: "酒店地址",
	 * Latitude: "39.9107", CityName: "北京", DistrictName: "", AreaName: "北京二环内",
	 * CommentCount: "62", Service: { wifi: "100", parking: "收费", breakfast: "自助",
	 * meetingRoom: "较多", airportShuttle: "收费", businessCenter: "较多",
	 * musicExperience: "有", specialRestaurant: "无" }, HotelName: "酒店名称",
	 * PromoTypes: [0], Tel, ULogo: [ ], City: "010", HotelShortName: "酒店简称",
	 * Score: "4.8", StarLevel: "5.0", ImageCount: "1", Area: "200",
	 * RoomCount: "4000", Longitude: "116.3978", District:
	 * "12c8ad276a8543dca4ca301e1fb59b2c", Distance: "1.0", ImageUrl,
	 * Fax: "", LowPrice: "473"
	 * */
	public String Summary;
	public String HotelNo;
	public String Rank;
	public String Address;
	/**
	 * Latitude and Longitude are decimal strings, for example "39.9107" and "116.3978"; parse them
	 * as double.
	 */
	public String Latitude;
	public String CityName;
	public String DistrictName;
	public String AreaName;
	public String CommentCount;
	/**
	 * Service values are free text such as "收费" or "100", not booleans.
	 */
	public Service Service;
	public String HotelName;
	public String Tel;
	/**
	 * ULogo may be an empty list.
	 */
	public ArrayList<String> ULogo;
	public String City;
	public String HotelShortName;
	public String Score;
	public String StarLevel;
	public String ImageCount;
	public String Area;
	public String RoomCount;
	public String Longitude;
	/**
	 * District is an opaque id string, while DistrictName is the display name and may be empty.
	 */
	public String District;
	public String Distance;
	public String ImageUrl;
	public String Fax;
	/**
	 * LowPrice is a numeric string, for example "473".
	 */
	public String LowPrice;
	private static final long serialVersionUID = -9060323677334811664L;
}
