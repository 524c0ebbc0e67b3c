/*
 * Receives a QQ payment result as the intent's data string and extracts the outcome, the response
 * code and the merchant order number. It then shows a toast or a success screen. onCreate does all
 * parsing inside one try block and always finishes the activity afterwards, so this screen never
 * stays open. paySuccess reports the payment and picks the success screen from the payment source
 * stored in sp.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;

import java.net.URLDecoder;

import org.json.JSONObject;

public class QQPayResultActivity extends BaseActivity
{
	/**
	 * Values compared with sp.getQQPayFrom() in paySuccess to choose which success screen opens.
	 */
	public static final int QQPayFrom_GYF = 0;
	public static final int QQPayFrom_SZF = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qqpay_result);

		String result = null;// QQ支付结果：complete支付成功，cancel支付取消，其它支付异常
		String ret = null;// QQ支付结果response返回代码：0成功
		String sp_billno = null;// 商户订单号

		try
		{
			String qqPayResult = getIntent().getDataString();
			SysoManager.println("QQ支付结果：" + qqPayResult);
			if (qqPayResult != null && !qqPayResult.equals(""))
			{
				String[] arr1 = qqPayResult.split("&");
				for (int i = 0; arr1 != null && i < arr1.length; i++)
				{
					String[] arr2 = arr1[i].split("=");
					// Only pairs that split into exactly two parts count, so a segment like
					// "result=a=b", which splits into three, is skipped.
					if (arr2 != null && arr2.length == 2 && "result".equals(arr2[0]))
					{
						result = arr2[1];
						SysoManager.println("QQ支付result：" + result);
					}
					if (arr2 != null && arr2.length == 2 && "response".equals(arr2[0]))
					{
						// The response value is URL-encoded JSON. ret is read from its top level
						// and sp_data from data.data; a missing level yields "", so the inner loop
						// finds no order number.
						String str = URLDecoder.decode(arr2[1], "UTF-8");
						SysoManager.println("QQ支付response：" + str);
						JSONObject json = new JSONObject(str);
						ret = json.optString("ret");
						SysoManager.println("QQ支付ret：" + ret);
						JSONObject data = json.optJSONObject("data");
						data = data == null ? null : data.optJSONObject("data");
						str = URLDecoder.decode(data == null ? "" : data.optString("sp_data"), "UTF-8");
						SysoManager.println("QQ支付sp_data：" + str);
						String[] arr3 = str.split("&");
						for (int j = 0; arr3 != null && j < arr3.length; j++)
						{
							String[] arr4 = arr3[j].split("=");
							if (arr4 != null && arr4.length == 2 && "sp_billno".equals(arr4[0]))
							{
								sp_billno = arr4[1];
								SysoManager.println("QQ支付sp_billno：" + sp_billno);
							}
						}
					}
				}
				// Success needs result "complete" and ret "0"; if sp_billno is still null in that
				// case, nothing is shown. A "complete" result with any other ret is reported as a
				// failure.
				if ("complete".equals(result))
				{
					if ("0".equals(ret))
					{
						if (sp_billno != null)
						{
							paySuccess(sp_billno);
						}
					}
					else
					{
						ToastManager.showMsg(this, "QQ支付失败");
					}
				}
				else if ("cancel".equals(result))
				{
					ToastManager.showMsg(this, "QQ支付取消");
				}
				else
				{
					ToastManager.showMsg(this, "QQ支付异常");
				}
			}
			else
			{
				SysoManager.println("QQ支付结果为空");
			}
		}
		catch (Exception e)
		{
			// Any parse failure, such as malformed JSON, is only logged: no toast is shown and the
			// activity still finishes.
			SysoManager.printStackTrace(e);
			SysoManager.println("解析QQ支付结果异常");
		}
		SysoManager.println("商户订单号:" + sp_billno);
		finish();
	}

	private void paySuccess(String sp_billno)
	{
		/* 支付成功通知 */
		new AsyncBehaviorAdd(this, AsyncBehaviorAdd.TYPE_payorder).execute();
		// The behaviour report above is always sent, but a stored source other than the two
		// constants opens no screen.
		switch (sp.getQQPayFrom())
		{
		case QQPayFrom_GYF:
			MobclickAgent.onEvent(getApplicationContext(), "order_pay_success");
			startActivity(new Intent(this, HotelSuccessPayActivity.class).putExtra("orderNo", sp_billno).putExtra("PayType", HotelSuccessPayActivity.PayType_QQPay));
			// Run through ActivityHelper right after the new success screen is started.
			ActivityHelper.getInstance().finishHotelSuccessActivity();
			break;
		case QQPayFrom_SZF:
			MobclickAgent.onEvent(getApplicationContext(), "order_pay_success_szf");
			startActivity(new Intent(this, HotelSuccessPayNewActivity.class).putExtra("orderNo", sp_billno).putExtra("PayType", HotelSuccessPayNewActivity.PayType_QQPay));
			ActivityHelper.getInstance().finishHotelSuccessNewActivity();
			break;
		}
	}

}
