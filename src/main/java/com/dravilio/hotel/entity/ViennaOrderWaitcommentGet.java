/*
 * Orders awaiting a comment, each giving the hotel number and name, the order numbers and the
 * check-out date.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaOrderWaitcommentGet extends Vienna {
	public class WaitComment{
		public String HotelNo;
		public String HotelName;
		/**
		 * 订单号
		 * OrderNo: "130122106953",
		 * 此字段已经弃用
		 * PmsOrderNo: "11596509",
		 * 退房日期
		 * OutDate
		 * */
		public String OrderNo;
		public String PmsOrderNo;
		public String OutDate;
	}
	public ArrayList<WaitComment> list;
	private static final long serialVersionUID = 8073684686373246116L;
}
