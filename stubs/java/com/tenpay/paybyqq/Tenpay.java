package com.tenpay.paybyqq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for QQ wallet's com.tenpay.paybyqq.Tenpay, a billing service. Mobile QQ counts as
 * there when the package com.tencent.mobileqq is installed. startQQPay answers at once, as mobile
 * QQ would, by opening in this app the link "qwallet" + appId + "://pay?token_id=..." ending in
 * "&result=cancel"; after a test's setPaidBill(billNo) it ends in "&result=complete&response=..."
 * instead, a response whose ret is "0" and whose sp_data holds sp_billno=billNo.
 */
public class Tenpay {

	private static final String MOBILE_QQ = "com.tencent.mobileqq";
	private static String paidBill;

	/** for tests only: the following payments answer paid for this bill number; null: cancelled */
	public static void setPaidBill(String billNo) {
		paidBill = billNo;
	}

	public static boolean checkMobileQQ(Context context) {
		return getMobileQQVersion(context) != null;
	}

	/** null when mobile QQ is not installed */
	public static String getMobileQQVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(MOBILE_QQ, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void startQQPay(Context context, String tokenId, String bargainorId, String appId, String sign) {
		String answer = "result=cancel";
		if (paidBill != null) {
			String response = "{\"ret\":\"0\",\"data\":{\"data\":{\"sp_data\":\"" + Uri.encode("sp_billno=" + paidBill) + "\"}}}";
			answer = "result=complete&response=" + Uri.encode(response);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet" + appId + "://pay?token_id=" + Uri.encode(tokenId) + "&" + answer));
		// Only this app gets the link, so mobile QQ is never opened, even when installed.
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
