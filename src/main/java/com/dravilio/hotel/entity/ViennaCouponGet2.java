package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * Wraps one page of coupons; Total is a String.
 */
public class ViennaCouponGet2 extends Vienna {
	public class CouponGet{
	/**
	 * 优惠券ID
	 * CouponId: "2924657305",
	 * 优惠券码:身份证号
	 * CouponCode,
	 * 优惠券名,如：请输入－50
	 * CouponTitle: "请输入c-50",
	 * 优惠券类型: 8
	 * CouponType: "8",
	 * 优惠券类型ID，十位数
	 * CouponTypeId: "2895762491",
	 * 优惠券金额
	 * CouponFee: "50.00",
	 * 有效的开始时间
	 * BeginTime,
	 * 有效的结束时间
	 * EndTime,
	 * 使用状态码，1-未使用；2-已使用；4-已过期；8-已作废
	 * Status: "1",
	 * 使用状态码文本描述
	 * StatusText: "未使用",
	 * 优惠券分类，可用值：Cash(红包)、Concession(那啥)、Travel、Promo（市场活动）
	 * CouponCategory: "Cash",
	 * */
	public String CouponId;
	public String CouponCode;
	public String CouponTitle;
	public String CouponType;
	public String CouponTypeId;
	/**
	 * CouponFee is a decimal string such as "50.00".
	 */
	public String CouponFee;
	public String BeginTime;
	public String EndTime;
	/**
	 * Status takes the values 1, 2, 4 and 8, which look like bit values but are documented as
	 * single states.
	 */
	public String Status;
	public String StatusText;
	/**
	 * Documented values are Cash, Concession, Travel and Promo.
	 */
	public String CouponCategory;
	}
	public String Total;
	public ArrayList<CouponGet> list;
	private static final long serialVersionUID = -3925153402982562577L;
}
