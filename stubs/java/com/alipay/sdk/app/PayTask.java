package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask, a billing service. pay() answers, in the form
 * resultStatus={code};memo={text};result={text}, "6001" (the user cancelled), unless a test has
 * called setPaid(true): then "9000" (paid), with the order it was given.
 */
public class PayTask {

	private static boolean paid;

	/** for tests only: true makes the following payments answer paid */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once without opening Alipay, unlike Alipay's PayTask.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
