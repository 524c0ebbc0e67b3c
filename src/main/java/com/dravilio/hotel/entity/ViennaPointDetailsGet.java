package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * Total is a String; list holds this page of entries.
 */
public class ViennaPointDetailsGet extends Vienna {
	public String Total;
	public class PointDetail{
		/**
		 * 积分值
		 * PointNum: "+50",
		 * 积分生效时间
		 * EffectDateTime,
		 * 积分截至时间
		 * ExpireDateTime,
		 * 积分备注
		 * Remark: "我的钱包关联成员卡奖励",
		 * 积分类型,100,200,300,400,500,600
		 * PointType: "100",
		 * 卡号
		 * CardNumber,
		 * 酒店名称
		 * HotelName: ""
		 * */
		public String PointNum;
		public String EffectDateTime;
		public String ExpireDateTime;
		public String Remark;
		/**
		 * PointType is one of 100, 200, 300, 400, 500 or 600.
		 */
		public String PointType;
		public String CardNumber;
		public String HotelName;
	}
	public ArrayList<PointDetail> list;
	private static final long serialVersionUID = -2226878569632707969L;
}
