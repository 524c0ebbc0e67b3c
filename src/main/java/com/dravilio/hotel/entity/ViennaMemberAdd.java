/*
 * Result of adding a member: card type and number, personal and identity details, member number
 * and a token.
 */
package com.dravilio.hotel.entity;

public class ViennaMemberAdd extends Vienna {
	/**
	 * CardType: "员工卡",
	 * CardNumber,
	 * MemberNo,
	 * Token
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
	public String Token;
	private static final long serialVersionUID = -2972528803173272151L;
}
