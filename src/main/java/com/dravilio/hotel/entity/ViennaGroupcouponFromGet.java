/*
 * List of group coupon sources, each with an id, a name and a picture path.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaGroupcouponFromGet extends Vienna{
	public class GroupCoupon{
		/**
		 * Fromsid:999,
		 * Name:"居住证积分抵房费折扣≥1",
		 * Pic:"res/payway/Integral.png"
		 * */
		public String fromsid;
		public String name;
		public String pic;
	}
	public ArrayList<GroupCoupon> list;
	private static final long serialVersionUID = -831720450850622556L;
}
