package com.dravilio.hotel.entity;

/**
 * 积分升级信息
 */
public class ViennaMemberLevelGet extends Vienna {
	/**
	 * LevelCode: "01"(贵宾卡) "02"(钻石卡) "03"(至尊卡) "04"(绅士卡),
	 * LevelName: "贵宾卡",
	 * Point: 有效积分,
	 * CanUpgrade: "true"/"false",
	 * DiamondPoints: 升钻石卡所需积分,
	 * SupremePoints: 升至尊卡所需积分
	 * */
	public String LevelCode;
	public String LevelName;
	public String Point;
	/**
	 * CanUpgrade is text. Test it with "true".equals(...) so a null value reads as false.
	 */
	public String CanUpgrade;
	public String DiamondPoints;
	public String SupremePoints;
	private static final long serialVersionUID = -4471286395120337208L;
}
