/*
 * Payment callback result: order number, room type and count, amount paid, a message and the hotel
 * number.
 */
package com.dravilio.hotel.entity;

public class ViennaAppalipayCallback extends Vienna {
	public String OrderNo;
	public String RoomTypeName;
	public String RoomNum;
	public String PayMoney;
	public String Tip;
	public String HotelNo;
	private static final long serialVersionUID = -7369420275344623259L;
}
