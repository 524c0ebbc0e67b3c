/*
 * Adds the member's ID card number to the two tip texts it inherits.
 */
package com.dravilio.hotel.entity;

/**
 * 信用住身份确认页提示及会员身份证号
 */
public class ViennaTrustIdentityGet extends ViennaTrustTipGet {
	public String IdCard;
	private static final long serialVersionUID = 3848120713270938571L;
}
