package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * Total is a String; list holds this page of orders.
 */
public class ViennaOrderGet extends Vienna {
	public class Order{
		/**
		 * 页面“记住我选的房间”按钮 FRoom: "Y",
		 * 删除功能,N或Y,仅在取消或者已关闭状态下可以删除 FDelete: "Y",
		 * 评价
		 * FCommnet: "Y",
		 * 取消订单
		 * FCancel: "Y",
		 * 在线支付
		 * FPay: "Y",
		 * 类别文本（状态）
		 * CategoryText: "已入住",
		 * 订单状态
		 * OrderStatusText: "已确认",
		 * 里程重复预订
		 * FBookingAgain: "Y",
		 * 订单来源
		 * OrderType: "2",
		 * 类别类型标识
		 * Category: "2",
		 * 应付金额此字段已经弃用
		 * TotalPayment: "330000",
		 * 房间数量
		 * RoomNum: "1",
		 * 入住日期
		 * InDate,
		 * 离店日期
		 * OutDate,
		 * 酒店地址
		 * HotelAddress,
		 * 连住天数
		 * RoomDayNum: "1",
		 * 订单生成时间
		 * OrderTime,
		 * 房型名称
		 * RoomTypeName: "大床房",
		 * 酒店名称
		 * HotelFullName,
		 * 酒店名称
		 * HotelName,
		 * 酒店编号
		 * HotelNo: "5683",
		 * 订单号
		 * OrderNo: "1281298",
		 * 酒店电话
		 * HotelTel
		 * */
		public String Action;
		/**
		 * ActionText describes the follow-up action for the order.
		 */
		public String ActionText;
		public String FRoom;
		/**
		 * FDelete is "Y" only when the order is cancelled or closed.
		 */
		public String FDelete;
		public String FCommnet;
		public String FCancel;
		public String FPay;
		public String CategoryText;
		public String OrderStatusText;
		public String FBookingAgain;
		public String OrderType;
		public String Category;
		/**
		 * TotalPayment is documented as deprecated.
		 */
		public String TotalPayment;
		public String RoomNum;
		public String InDate;
		public String OutDate;
		public String HotelAddress;
		/**
		 * RoomDayNum is the count of consecutive nights, for example "1".
		 */
		public String RoomDayNum;
		public String OrderTime;
		public String RoomTypeName;
		public String HotelFullName;
		public String HotelName;
		public String HotelNo;
		public String OrderNo;
		public String HotelTel;
	}
	public String Total;
	public ArrayList<Order> list;
	private static final long serialVersionUID = -5310121601664178014L;
}
