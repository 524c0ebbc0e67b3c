/*
 * Coupon summary list, with one CouponNewGet per coupon type giving counts, fee and expiry.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaCouponNewGet extends Vienna {
	public class CouponNewGet{
		/**
		 * CouponTypeId: "2989791560",
		 * Title: "身份证号",
		 * Status: "1",
		 * Day30ExpireCount: "0",
		 * LatestExpireDay,
		 * Fee: "2.00",
		 * TotalCount: "21"
		 * */
		public String CouponTypeId;
		public String Title;
		public String Status;
		public String Day30ExpireCount;
		public String LatestExpireDay;
		public String Fee;
		public String TotalCount;
	}
	/**
	 * Total is an int, unlike the String totals in sibling responses, so it reads 0 rather than
	 * null when it is never set.
	 */
	public int Total;
	public ArrayList<CouponNewGet> list;
	private static final long serialVersionUID = -1749170599154826076L;
}
