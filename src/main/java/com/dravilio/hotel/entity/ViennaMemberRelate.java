package com.dravilio.hotel.entity;

/**
 * Same fields as ViennaMemberLogin; the sample shows most of them empty.
 */
public class ViennaMemberRelate extends Vienna {
	/**
	 * CardType: "我的钱包",
	 * Gender: "",
	 * CardNumber,
	 * Token,
	 * Email: "",
	 * IdType: "",
	 * IdNumber: "",
	 * Mobile: "",
	 * MemberNo,
	 * Name: ""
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
	 * The token issued after relating the member.
	 */
	public String Token;
	private static final long serialVersionUID = -2907710436612684293L;
}
