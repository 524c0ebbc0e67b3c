/*
 * Activity list response: Total holds the count as text, and list holds one ActivityData per
 * activity.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 活动信息
 * 
 */
public class ViennaActivityGet extends Vienna {
	public String Total;
	public ArrayList<ActivityData> list;
	/**
	 * Non-static inner class, so every instance is tied to an enclosing ViennaActivityGet.
	 */
	public class ActivityData{
		/**
		 * PromoType: "优惠类型",
		 * 98：天天特价；99：促销且重点推荐（此类享有特殊的活动展示模式，与普通活动类有区别）；其它：普通活动
		 * */
		public String PromoType;
		public String Title;
		public String IndexUrl;
		public String ImageUrl;
		public String Id;
		public String IsLogin;
		public String IsAllHotelPartin;
		public String AppView;
	}
	private static final long serialVersionUID = -8913692728676278473L;
}
