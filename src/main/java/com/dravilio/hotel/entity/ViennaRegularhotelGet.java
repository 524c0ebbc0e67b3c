/*
 * Hotels grouped by city: the outer list holds one CityHotel per city, each CityHotel lists its
 * Hotels, and printing the response walks the whole tree through the toString methods.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaRegularhotelGet extends Vienna {
	@Override
	public String toString() {
		return "ViennaRegularhotelGet [list=" + list + "]";
	}
	public class CityHotel {
		@Override
		public String toString() {
			return "CityHotel [CityNo=" + CityNo + ", CityName=" + CityName
					+ ", list=" + list + "]";
		}
		public class Hotels {
			@Override
			public String toString() {
				return "Hotels [HotelId=" + HotelId + ", HotelName="
						+ HotelName + ", HotelNo=" + HotelNo + "]";
			}
			public String HotelId;
			public String HotelName;
			public String HotelNo;
		}
		public String CityNo;
		public String CityName;
		/**
		 * This list shadows the outer class's list inside CityHotel, so list in CityHotel.toString
		 * prints the hotels, not the cities.
		 */
		public ArrayList<Hotels> list;
	}
	public ArrayList<CityHotel> list;
	private static final long serialVersionUID = 4377316339965877121L;
}
