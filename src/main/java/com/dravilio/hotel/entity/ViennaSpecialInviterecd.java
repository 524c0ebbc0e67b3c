/*
 * Response holder extending Vienna for invite data: the invite code and share title, text, image
 * and URL, the member level with upgrade and coupon flags kept as strings, point totals, and a
 * list of InviteRecd rows, each one invite record with points, member and timestamps.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaSpecialInviterecd extends Vienna {

	private static final long serialVersionUID = -4268997497256786547L;
	
	public String InviteCode;
	public String IsAllowExchange;
	public String RuleItem;
	public String ShareTitle;
	public String ShareText;
	public String ShareImageUrl;
	public String ShareUrl;
	/**
	 * 邀请好友页：LevelCode 会员等级（"01"/"02" 可用积分升级）, CanUpgrade, CanReceiveCoupon（"true"）,
	 * InviteSummary "人数|说明,说明"; 邀请记录页：TotalPoint 邀请所得积分, Message 说明
	 */
	public String LevelCode;
	public String CanUpgrade;
	public String CanReceiveCoupon;
	public String InviteSummary;
	public String TotalPoint;
	public String Message;
	public ArrayList<InviteRecd> list;
	
	/**
	 * Inner class, so each instance needs an enclosing ViennaSpecialInviterecd.
	 */
	public class InviteRecd{
		public String INVITE_CODE;
		public String EXCH_ID;
		public String POINT;
		public String GIVE_POINT;
		public String MEMBER_ID;
		public String MEMBER_NAME;
		public String CREATE_DT;
		public String MODIFY_DT;
		public String DELETE_FLAG;
	}
}
