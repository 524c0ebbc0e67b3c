/*
 * Hotel search result: Total counts the matches, and list holds one Hotel per match with its
 * location, pricing, rating, facilities in a nested Service, and promotion type codes.
 */
package com.dravilio.hotel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店搜索
 * 
 */
public class ViennaHotelSearch extends Vienna {
	/**
	 * An int field, so an absent total stays 0 rather than null.
	 */
	public int Total;

	public class Service implements Serializable {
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
	 * As a non-static inner class, each Hotel holds a reference to its enclosing
	 * ViennaHotelSearch, so Java serialization of one Hotel also writes that whole response.
	 */
	public class Hotel implements Serializable {
		private static final long serialVersionUID = -6685676038156369813L;
		public String HotelNo;
		public String HotelName;
		public String HotelShortName;
		public String Rank;
		public String HaoPing;
		public String LowPrice;
		public String ImageUrl;
		public String Address;
		public String Latitude;
		public String CityName;
		public String AreaName;
		public String DistrictName;
		public String CommentCount;
		public String Score;
		public String StarLevel;
		public Service Service;
		public String City;
		public String Area;
		public String RoomCount;
		public String Longitude;
		public String District;
		public String Distance;
		public String Tel;
		public String Fax;
		public String Brand;
		public ArrayList<Integer> PromoTypes;
		public ArrayList<String> ULogo;
		public String Summary;
	}

	public ArrayList<Hotel> list;
	private static final long serialVersionUID = -1394129044061991265L;
}
