package com.dravilio.hotel.entity;

/**
 * Holds one gift; ViennaGiftGet.Gift repeats the same fields for list entries.
 */
public class ViennaGiftDetailGet extends Vienna {
	/**
	 * ID
	 * Id: "正德：3，广百：8",
	 * 名称
	 * Name: "六安布雷",
	 * 所需积分
	 * Point: "2100",
	 * 价格（人民币）
	 * PointZZ: "2.00",
	 * 礼品类型
	 * ProductAttribute: "实物",
	 * 礼品详情(HTML)
	 * Summary: "<h2>六安布雷<h2 />",
	 * 有效积分
	 * ValidPoint: "0",
	 * PointSS: "6666.00",
	 * PointGB: "220.00",
	 * PointZS: "6601.00",
	 * Mobile,
	 * Email: "",
	 * "图片"
	 * Pic: "<img src:'图片地址'/>"
	 * */
	public String Point;
	public String ValidPoint;
	public String PointZS;
	/**
	 * PointZZ, PointGB, PointSS and PointZS are per-channel prices given as decimal strings.
	 */
	public String PointZZ;
	public String PointGB;
	public String PointSS;
	public String Name;
	/**
	 * Summary holds HTML and Pic holds an img tag, not a plain URL.
	 */
	public String Summary;
	public String ProductAttribute;
	public String Id;
	public String Pic;
	private static final long serialVersionUID = -2494808223847489420L;
	public String Mobile;
	public String Email;
}
