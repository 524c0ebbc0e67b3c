package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 发票抬头列表
 */
public class ViennaInvoiceGet extends Vienna {
	/**
	 * 编号 Id, 类型 Type（1 单位，其它 个人）, 抬头 Title, 税号 Num, 地址 Address, 电话 Phone,
	 * 开户行 Bank, 账号 BankNum
	 * */
	public class Invoice {
		public String Id;
		public String Type;
		public String Title;
		public String Num;
		public String Address;
		public String Phone;
		public String Bank;
		public String BankNum;
	}

	/**
	 * Each element is a non-static inner Invoice, tied to an enclosing ViennaInvoiceGet instance.
	 */
	public ArrayList<Invoice> list;
	private static final long serialVersionUID = 5126880141512704533L;
}
