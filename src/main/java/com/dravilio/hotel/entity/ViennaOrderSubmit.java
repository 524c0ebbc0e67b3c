/*
 * Order submission result: order number, amount to pay, a message, and an arrive-pay amount with a
 * flag for showing it.
 */
package com.dravilio.hotel.entity;

public class ViennaOrderSubmit extends Vienna {
	/**
	 * 支付金额 PayMoney: "117.00", 支付之后提示信息 Tip:
	 * "本订单涉及到共享减量房售卖，将减少您所预定的房型数量，我们会尽快跟您联系确保合理处理您的预订. -1", 订单号 OrderNo:
	 * "1285329"
	 * */
	public String OrderNo;
	public String PayMoney;
	public String Tip;
	public String ArrivePayMoney;
	public String NeedShowArrivePayMoney;
	private static final long serialVersionUID = -6414466033906495664L;

}
