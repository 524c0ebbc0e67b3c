/*
 * Reply with one policy's details: status, insured and payer data, a tip split into lines at "|",
 * and links to the notice and claim pages.
 */
package com.dravilio.hotel.entity;

/**
 * 保单详情
 */
public class ViennaInsuranceDetailGet extends Vienna {

	private static final long serialVersionUID = -2291475036283951370L;

	/** 已承保、已过期或未承保 */
	public String status;
	public String policyNo;
	public String insuredName;
	public String amount;
	public String startTime;
	public String endTime;
	public String payerName;
	public String phone;
	public String payTime;
	/** 提示，以"|"分行 */
	public String tip;
	/** 投保须知 */
	public String noticeUrl;
	/** 申请理赔 */
	public String claimUrl;
}
