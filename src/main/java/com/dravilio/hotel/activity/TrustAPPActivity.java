/*
 * Receives the result of a credit-stay payment through the intent's data URI and finishes itself
 * in onCreate without showing a layout. It reads the isSuccess, errorCode, decrease and uuid query
 * parameters, logging all but isSuccess. Only isSuccess "true" records an analytics event, opens
 * HotelSuccessPayTrustActivity and closes the earlier success screens through ActivityHelper. Any
 * other value toasts errorCode, and any exception is logged and swallowed.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;

/**
 * 信用住
 *
 */
public class TrustAPPActivity extends BaseActivity {

	public static final String RESULT_URL = "sampleapp://trust.sample-app.example/result.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// 解析结果
			Uri result_out = getIntent().getData();
			SysoManager.println("信用住支付结果：" + result_out);
			// 校验结果
			if (result_out != null) {
				String isSuccess = result_out.getQueryParameter("isSuccess");
				String errorCode = result_out.getQueryParameter("errorCode");
				String decrease = result_out.getQueryParameter("decrease");
				String uuid = result_out.getQueryParameter("uuid");
				SysoManager.println(errorCode + "," + decrease);
				SysoManager.println("订单号：" + uuid);
				// A missing isSuccess parameter gives null, which fails this test and goes to the
				// error toast.
				if ("true".equals(isSuccess)) {
					MobclickAgent.onEvent(this.getApplicationContext(), "order_pay_success_trust");
					startActivity(new Intent(this, HotelSuccessPayTrustActivity.class));
					// The success page is started before the older success screens are closed.
					ActivityHelper.getInstance().finishHotelSuccessActivity();
					ActivityHelper.getInstance().finishHotelSuccessNewActivity();
				} else {
					ToastManager.showMsg(this, errorCode);
				}
			}
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
		// Placed outside the try, so this activity closes after success, failure, a null URI or an
		// exception.
		finish();
	}

}
