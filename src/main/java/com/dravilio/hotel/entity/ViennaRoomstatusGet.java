/*
 * Room availability and pricing per room type and business day, with several rate fields, an order
 * count, the lowest price and integer promotion codes.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaRoomstatusGet extends Vienna {
	public class RoomStatus{
		public String RoomTypeCode;
		public String BizDay;
		public String RoomTypeName;
		/**
		 * 协议价/PromoTypes对应1/返佣2/佣金4
		 * DisRate: "555",
		 * 原价/协议价
		 * RackRate: "666",
		 * 优惠价/事前返佣/CheckInVIE4
		 * ZsRate: "7つ9",
		 * 自助价
		 * ZzRate: "5つ9",
		 * 原价/原价2/协议价16
		 * YbRate: "1156",
		 * OrderNum: "23",
		 * PromoTypes: [0,1,2,3],
		 * LowPrice: "3332",
		 * PromotionId: "5555"
		 * */
		public String DisRate;
		public String RackRate;
		public String ZsRate;
		public String ZzRate;
		public String YbRate;
		public String OrderNum;
		public String LowPrice;
		public String PromotionId;
		/**
		 * Unlike the rates, promotion types arrive as Integer values, so they can be compared
		 * numerically without parsing.
		 */
		public ArrayList<Integer> PromoTypes;
	}
	public ArrayList<RoomStatus> list;
	private static final long serialVersionUID = -803556207815816870L;
}
