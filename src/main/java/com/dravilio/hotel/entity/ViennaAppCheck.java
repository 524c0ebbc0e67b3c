package com.dravilio.hotel.entity;

/**
 * Version and CityVersion are strings, so comparing them as text does not give numeric order.
 */
public class ViennaAppCheck extends Vienna {
	/**APP版本号*/
	public String Version;
	/**升级地址*/
	public String Url;
	/**
	 * 渠道名称 Name：50，默认：Portal
	 * 渠道名称：Baidu、Portal 提示 Tip：50，默认：进行在线更新
	 * */
	public String Name;
	public String Tip;
	/**强制更新标识 ForceCode： 0 否 1 是*/
	public String ForceCode;
	/**城市列表版本 CityVersion：50，仅用于本地缓存刷新*/
	public String CityVersion;
	/**
	 * TipVersion has no documented meaning; it sits beside CityVersion.
	 */
	public String TipVersion;
	private static final long serialVersionUID = 2311030433282808794L;
}
