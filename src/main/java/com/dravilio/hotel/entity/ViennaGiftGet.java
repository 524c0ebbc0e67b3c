package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * list holds gifts in the same shape as ViennaGiftDetailGet.
 */
public class ViennaGiftGet extends Vienna {
	public class Gift{
		/**
		 * Point: "所需积分",
		 * ValidPoint: "有效积分",
		 * PointZS: "积分（CheckInVIE代理商）",
		 * PointZZ: "积分（自助预订）",
		 * PointGB: "积分（广百）",
		 * PointSS: "积分（合作客户）",
		 * Name: "礼品名称",
		 * Summary: "礼品详情(HTML)",
		 * ProductAttribute: "礼品类型",
		 * Id: "数字型ID",
		 * Pic: "<img src:'图片地址'/>",
		 * Mobile,
		 * Email
		 * */
		public String Point;
		/**
		 * ValidPoint is the member's usable points, kept as a string.
		 */
		public String ValidPoint;
		public String PointZS;
		public String PointZZ;
		public String PointGB;
		public String PointSS;
		public String Name;
		/**
		 * Summary is HTML and Pic is an img tag.
		 */
		public String Summary;
		public String ProductAttribute;
		public String Id;
		public String Pic;
		public String Mobile;
		public String Email;
	}
	public ArrayList<Gift> list;
	private static final long serialVersionUID = 7278177106551690650L;
}
