/*
 * Hotels where a coupon applies, each with a number, name, distance, rank, score and lowest price,
 * all kept as strings.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaCouponPartinhotelGet extends Vienna {
	public class CouponHotel{
		/**
		 * HotelName：锦江之星(上海松江店)
		 * Rank：市场价
		 * LowPrice:113 
		 * */
		public String HotelNo;
		public String HotelName;
		public String Distance;
		public String Rank;
		public String Score;
		public String LowPrice;
	}
	public ArrayList<CouponHotel> list;
	private static final long serialVersionUID = -7665638991939054732L;
}
