package com.dravilio.hotel.entity;

/**
 * In the sample, ValidPoint plus UsedPoint equals TotalPoint: 11899 + 100 = 11999.
 */
public class ViennaPointGet extends Vienna {
	/**
	 * 礼品详情
	 * GiftDetail: "礼品详情",
	 * 总积分值
	 * TotalPoint: "11999",
	 * 有效积分值
	 * ValidPoint: "11899",
	 * 已使用积分值
	 * UsedPoint: "100"
	 * */
	public String GiftDetail;
	public String TotalPoint;
	public String ValidPoint;
	public String UsedPoint;
	private static final long serialVersionUID = 4056673044348903208L;
}
