/*
 * Response holder extending Vienna carrying a user name, exchange tips, gift name, address and
 * phone number as strings.
 */
package com.dravilio.hotel.entity;

public class ViennaSpecialTestexchangegift extends Vienna {

	private static final long serialVersionUID = 2225696386933717788L;
	public String UserName;
	public String ExchangeTips;
	public String GiftName;
	public String Address;
	public String Tel;
}
