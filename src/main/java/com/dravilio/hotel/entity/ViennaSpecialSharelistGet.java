/*
 * Response holder extending Vienna with an int Total and a list of SpecialShare rows that repeat
 * the fields of CouponsShareCode from ViennaSpecialShareGet.
 */
package com.dravilio.hotel.entity;

import com.dravilio.hotel.widget.SlideView;

import java.util.ArrayList;

public class ViennaSpecialSharelistGet extends Vienna {

	private static final long serialVersionUID = 3303860625757822160L;
	public int Total;
	public ArrayList<SpecialShare> list;

	public class SpecialShare {
		public String CODE_ID;
		public String SHARE_CODE;
		public String MEMBER_ID;
		public String A_BAG_NUM;
		public String B_BAG_NUM;
		public String SURPLUS_SEND_STATUS;
		public String SHARE_NUM;
		public String ORDER_GRADE;
		public String END_DT;
		public String CREATE_DT;
		public String MODIFY_DT;
		public String DELETE_FLAG;
		public String IS_ALLOW_SHARE;
		public String HOTEL_NAME;
		/**
		 * Only field that is not a String: it holds a SlideView widget next to the data, so each
		 * row object carries UI state as well as values.
		 */
		public SlideView slideView;
	}
}
