package com.dravilio.hotel.entity;

/**
 * Gender may be "true" here, while ViennaMemberInfoGet returns text such as "保密".
 */
public class ViennaMemberLogin extends Vienna {
	/**
	 * CardType: "我的钱包",
	 * Gender: "true",
	 * CardNumber,
	 * Token,
	 * Email,
	 * IdType: "身份证",
	 * IdNumber,
	 * Mobile,
	 * MemberNo,
	 * Name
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
	 * Token is the session token for later calls.
	 */
	public String Token;
	private static final long serialVersionUID = 9129350056822475546L;
}
