package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 会员卡等级: the member's card level and those above it, lowest first
 */
public class ViennaMemberCardlevelGet extends Vienna {
	public ArrayList<CardLevel> list;

	public class CardLevel {
		/**
		 * CardType: "01"..."04",
		 * CardName: "贵宾卡"
		 * */
		public String CardType;
		/**
		 * CardType keeps its leading zero, so compare it as text, not as a number.
		 */
		public String CardName;
	}
	private static final long serialVersionUID = 3107541926854170513L;
}
