package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * Frequent guests are those who stayed within the last 30 days, 30 included; 15 records are
 * returned.
 */
public class ViennaRegularcustormerGet extends Vienna {
	/**
	 * 长住客定义：入住时间属于30天内（含30天）的用户
	 * 记录15条
	 * */
	/**
	 * 照片地址 Mobile,
	 * 用户姓名 Name： "用户姓名",
	 * 证件类型PersonCardType: 编号【0 身份证;2 居住证;4 港澳通行证;8 台湾通行证;16
	 * 护照;32 外国人永久居留证;64 警官证;128 士兵证;1024 户口簿;2048 其它;4096 结婚证;8192 学生证;16384
	 * 临时身份证;32768 无身份证（外宾等）;65536军官证(原解放军军官证);131072港澳居住证;262144旅行证件;
	 * 1048576其它有效旅行证件】
	 * IdType: "护照",
	 * 证件号 IdNumber: "423445",
	 * 总记录数量 CustormerId: "45"
	 * */
	public class RegularCustormer {
		public String Mobile;
		public String Name;
		/**
		 * IdType is a label such as "护照"; the documented codes are powers of two from 1 up.
		 */
		public String IdType;
		public String IdNumber;
		/**
		 * The sample describes CustormerId as a total count, for example "45".
		 */
		public String CustormerId;
	}

	public ArrayList<RegularCustormer> list;
	private static final long serialVersionUID = 3510201730661972724L;
}
