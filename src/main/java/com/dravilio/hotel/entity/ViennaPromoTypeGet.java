/*
 * List of promotion types, each pairing a display name with a numeric id kept as a string and a
 * picture path.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaPromoTypeGet extends Vienna {
	public class Promo{
		/**
		 * PromoType: "平安银行信用卡1折起",
		 * PromoTypeId: "10",
		 * Pic:"res/payway/1.png"
		 * */
		public String PromoType;
		public String PromoTypeId;
		public String Pic;
	}
	public ArrayList<Promo> list;
	private static final long serialVersionUID = -8836468655767514673L;
}
