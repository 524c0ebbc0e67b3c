package com.dravilio.hotel.entity;

/**
 * Amounts are numeric strings, for example PayMoney "1200".
 */
public class ViennaOrderConfirm extends Vienna {
	/**
	 * 实付房费
	 * PayMoney: "1200",
	 * 免费提醒
	 * FreeMoney: "免费服务阐述|免费服务阐述|免费服务阐述|免费服务阐述|免费服务阐述",
	 * 原价
	 * TotalRackMoney: "1200",
	 * 支付方式限制描述
	 * PrePaymentText: "本产品不支持信用卡和红包支付",
	 * 限制入住日期
	 * LimitedBeginDate: "9",
	 * 限制离店日期
	 * LimitedEndDate: "13",
	 * 限制天数
	 * LimitedDay: "4",
	 * 提醒
	 * Tips: "提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容提示内容",
	 * 总金额
	 * TotalMoney: "1200"
	 * */
	public String PayMoney;
	/**
	 * FreeMoney holds several notices separated by "|".
	 */
	public String FreeMoney;
	public String TotalRackMoney;
	public String PrePaymentText;
	/**
	 * LimitedBeginDate, LimitedEndDate and LimitedDay are numbers, for example 9, 13 and 4.
	 */
	public String LimitedBeginDate;
	public String LimitedEndDate;
	public String LimitedDay;
	public String Tips;
	public String TotalMoney;
	private static final long serialVersionUID = 9050673860439458726L;
	
}
