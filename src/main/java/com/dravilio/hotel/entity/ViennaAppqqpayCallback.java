package com.dravilio.hotel.entity;

/**
 * Field set matches ViennaAppalipayCallback; PayMoney is a String, so it must be parsed before any
 * arithmetic.
 */
public class ViennaAppqqpayCallback extends Vienna{
	/**
	 * 订单号
	 OrderNo:"1503300053",
	 房型名称
	 RoomTypeName:"豪华雅致房",
	 房间数
	 RoomNum:"1",
	 支付金额
	 PayMoney:"900",
	 支付之后提示信息
	 Tip:"支付信息可以提示xxxxxxx",
	 HotelNo:"",
	 * */
	private static final long serialVersionUID = 3384319457914571177L;
	public String OrderNo;
	
	public String RoomTypeName;
	public String RoomNum;
	public String PayMoney;
	public String Tip;
	/**
	 * In the documented sample HotelNo is an empty string, so check for empty as well as null.
	 */
	public String HotelNo;
}
