package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 有效邀请记录：被邀请人入住的记录
 */
public class ViennaSpecialInvitecheckinGet extends Vienna {

	private static final long serialVersionUID = -2905563327604218517L;
	/**
	 * TypeCode 会员等级（"01"/"02" 可用积分升级）, RocketHot 可升级, GiftHot 可领券（"true"）,
	 * Count 有效邀请人数, Message 说明
	 */
	public String TypeCode;
	public String RocketHot;
	public String GiftHot;
	/**
	 * Count is text. Read it with NumberUtil.parseInt, so a missing or malformed value gives 0
	 * instead of throwing.
	 */
	public String Count;
	public String Message;
	public ArrayList<InviteCheckin> list;

	public class InviteCheckin {
		public String MEMBER_NAME;
		public String HOTEL_NAME;
		public String CHECKIN_DT;
	}
}
