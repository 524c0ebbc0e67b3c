/*
 * Hourly-room check result: a HourRoom flag and a Sid that goes with it.
 */
package com.dravilio.hotel.entity;

public class ViennaHourroomAuth extends Vienna {
	/**
	 * 时租房认证
	 * 
	 */
	/**
	 * 是否时租房,0,1
	 * HourRoom: "0",
	 * 当HourRoom=1时有效，SI参数
	 * Sid
	 * */
	public String HourRoom;
	public String Sid;
	private static final long serialVersionUID = -602906341692479349L;
}
