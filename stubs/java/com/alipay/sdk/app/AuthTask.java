package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's com.alipay.sdk.app.AuthTask, a sign-in service: there is no Alipay
 * account here, so auth() refuses, answering resultStatus={4000};memo={...};result={}.
 */
public class AuthTask {

	public AuthTask(Activity activity) {
	}

	public String auth(String authInfo) {
		return "resultStatus={4000};memo={没有支付宝账户};result={}";
	}
}
