/*
 * Response holder extending Vienna for one hotel, room type and business day, whose list holds
 * Promo entries; the Type_ constants give the string codes to compare with a Promo's PromoType
 * using equals, since every field here is a String.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 房型特例：某一房型下面的所有特例信息
 */
public class ViennaRoomstatusPromoGet extends Vienna {

	private static final long serialVersionUID = -8582603416342217078L;

	public String HotelNo;
	public String RoomTypeNo;
	public String BizDay;
	public ArrayList<Promo> list;

	/** 特价 */
	public static final String Type_TeJia = "1";
	/** 立减 */
	public static final String Type_LiJian = "2";
	/** 体验房 */
	public static final String Type_TiYanFang = "3";
	/** 买赠 */
	public static final String Type_MaiZeng = "4";
	/** 优惠券 */
	public static final String Type_YouHuiQuan = "7";
	/** 积分兑换 */
	public static final String Type_JiFenDuiHuan = "8";
	/** 团购 */
	public static final String Type_TuanGou = "9";
	/** 住几送一 */
	public static final String Type_ZhuJiSongYi = "10";

	/**
	 * 某一房型下面的一条特例信息
	 * 
	 */
	public class Promo {
		public String PromoId;// 特例编号
		public String PromoType;// 特例类型
		public String PromoTypeName;// 特例名称
		public String PromoValue;// 特例值(字符串变量)
		public String PromoText;// 特例描述
		public String CanOrderNum;// 促销库存
		public String PayCondition;// 支付条件
		public String CouponTypeId;// 优惠券id

		/**
		 * Concatenates every field for log output; fields that were never set print as null.
		 */
		@Override
		public String toString() {
			return "Promo [PromoId=" + PromoId + ", PromoType=" + PromoType
					+ ", PromoTypeName=" + PromoTypeName + ", PromoValue="
					+ PromoValue + ", PromoText=" + PromoText
					+ ", CanOrderNum=" + CanOrderNum + ", PayCondition="
					+ PayCondition + ", CouponTypeId=" + CouponTypeId + "]";
		}

	}

}
