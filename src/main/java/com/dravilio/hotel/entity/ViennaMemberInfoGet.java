package com.dravilio.hotel.entity;

/**
 * CardType here is a code, for example "100", while the login classes return a label.
 */
public class ViennaMemberInfoGet extends Vienna {
	/**
	 * HasModify: "此参数可不用关注",
	 * CardType: "100",
	 * Email,
	 * Point: "123",
	 * Name,
	 * CardNumber,
	 * Gender: "保密",
	 * IdNumber,
	 * IdType: "0",
	 * Mobile,
	 * MemberNo,
	 * RedPacket: "1000",
	 * CouponNumber: "0"
	 * */
	public String CardType;
	public String CardNumber;
	public String Mobile;
	public String Name;
	public String IdType;
	public String IdNumber;
	public String Gender;
	public String Email;
	public String MemberNo;
	/**
	 * RedPacket, CouponNumber and Point are numeric strings.
	 */
	public String RedPacket;
	public String CouponNumber;
	public String Point;
	/**
	 * The sample notes this flag can be ignored.
	 */
	public String HasModify;
	private static final long serialVersionUID = 5924791516228210203L;
}
