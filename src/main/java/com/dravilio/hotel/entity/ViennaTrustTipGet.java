/*
 * The two tip texts of the credit-stay pages, each carrying several lines.
 */
package com.dravilio.hotel.entity;

/**
 * 信用住提示，"|"分行
 */
public class ViennaTrustTipGet extends Vienna {
	public String Tip1;
	public String Tip2;
	private static final long serialVersionUID = -2319658130454290961L;
}
