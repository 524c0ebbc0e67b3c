package com.dravilio.hotel.entity;

/**
 * 礼品兑换订单
 */
public class ViennaGiftOrderDetailGet extends Vienna {
	/**
	 * 订单号 OrderId, 礼品 GiftName, 图片 Pic, 单价积分 Point, 数量 Num, 总积分 TotalPoint,
	 * 状态 State（1-6）及 StateName, 联系人 Name, 电话 Mobile, 地址 Address, 备注 Remark
	 * */
	public String OrderId;
	public String GiftName;
	public String Pic;
	public String Point;
	public String Num;
	public String TotalPoint;
	public String State;
	public String StateName;
	public String Name;
	public String Mobile;
	public String Address;
	public String Remark;
	/**
	 * Keep this value when adding fields, so serialized copies made earlier still read back.
	 */
	private static final long serialVersionUID = 7391552286713004148L;
}
