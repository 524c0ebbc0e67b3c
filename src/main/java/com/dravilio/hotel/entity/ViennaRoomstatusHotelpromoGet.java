/*
 * Response holder extending Vienna that carries a list of PromoRoomStatus rows, each giving one
 * room type on one business day with its prices, orderable count, time window, countdown and promo
 * fields, all kept as strings.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 酒店房型特例
 */
public class ViennaRoomstatusHotelpromoGet extends Vienna {

	private static final long serialVersionUID = 207685690552828319L;

	public ArrayList<PromoRoomStatus> list;

	/**
	 * 促销房状态
	 * 
	 */
	public class PromoRoomStatus {
		public String HotelNo;
		public String BizDay;
		public String RoomTypeNo;
		public String RoomTypeName;
		public String DisPrice;
		public String RackPrice;
		public String CanOrderNum;
		public String DisPriceText;
		public String DisPrice2;
		public String BeginTime;
		public String EndTime;
		public String PromoType;
		public String PromoTypeName;
		public String PromoValue;
		public String Countdown;// 倒计时
		public String PromoText;// 特例描述
		public String PromoId;// 特例编号
	}
}
