/*
 * Response holder extending Vienna with share title, URL, text, image and rule text, plus one
 * CouponsShareCode object in csc describing a single share code with its bag counts, share count,
 * status flags, end date and hotel name, all as strings.
 */
package com.dravilio.hotel.entity;

public class ViennaSpecialShareGet extends Vienna {

	private static final long serialVersionUID = 4963455642261503063L;
	public String ShareTitle;
	public String ShareUrl;
	public String ShareText;
	public String ShareImageUrl;
	public String RuleText;
	public CouponsShareCode csc;

	public class CouponsShareCode {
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
	}
}
