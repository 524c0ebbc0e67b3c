package com.dravilio.hotel.entity;

/**
 * Token is the session token returned by this login.
 */
public class ViennaCompanymemberLogin extends Vienna {
	/**
	 * 合作编号
	 * AgreeNo,
	 * 合作类型
	 * AgreeType: "0",
	 * 单位名称
	 * UnitName,
	 * 联系人
	 * Linkman,
	 * 联系电话
	 * Tel,
	 * 传真
	 * Fax,
	 * 手机
	 * Mobile,
	 * 单位地址
	 * Address,
	 * 令牌
	 * Token
	 * */
	public String AgreeNo;
	public String AgreeType;
	public String UnitName;
	public String Linkman;
	public String Tel;
	public String Fax;
	public String Mobile;
	public String Address;
	/**
	 * Vienna ErrCode 5 means this token has been logged in on another device.
	 */
	public String Token;
	private static final long serialVersionUID = 928620634353354544L;
}
