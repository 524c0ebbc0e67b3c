/*
 * Response holder extending Vienna with a title, recommended room count, last exchange time and a
 * list of GiftList entries, each a gift with its name, counts, unit, exchange flag and timestamps,
 * all as strings.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaSpecialRecommendgiftlistGet extends Vienna {

	private static final long serialVersionUID = 5651606524352765250L;
	public String Title;
	public String RecommendRoomNum;
	public String LastExchangeTime;
	public ArrayList<GiftList> list;

	public class GiftList {
		public String GIFT_ID;
		public String GIFT_NAME;
		public String CONVERT_ROOM_NUM;
		public String GIFT_NUM;
		public String CONVERT_GIFT_NUM;
		public String GIFT_UNIT;
		public String IS_ALLOW_EXCHANGE;
		public String CREATE_DT;
		public String MODIFY_DT;
		public String DELETE_FLAG;
	}
}
