package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * Coupons offered when choosing a payment.
 */
public class ViennaCouponSelect extends Vienna {
	public class Coupon{
		/**
		 * 优惠券ID
		 * CouponId: "该字段不返回数据",
		 * 优惠券码:身份证号
		 * CouponCode: "身份证号",
		 * 优惠券标题
		 * CouponTitle: "请输入－50｛测试｝",
		 * 优惠券金额
		 CouponFee: "50.00",
		 过期时间
		 EndTime
		 * */
		public String CouponId;
		public String CouponCode;
		public String CouponTitle;
		public String CouponFee;
		/**
		 * EndTime is the expiry time as text.
		 */
		public String EndTime;
	}
	public ArrayList<Coupon> list;
	private static final long serialVersionUID = 8747885171850915823L;
}
