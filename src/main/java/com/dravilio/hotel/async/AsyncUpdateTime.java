/*
 * Corrects the gap between the device clock and the server clock. The constructor shows a toast
 * and a non-cancelable progress dialog, so it must run on the UI thread. The background step
 * fetches the server time and stores server time minus local time in SPHelper and in
 * RequestHelper.TimeStamp. The last step closes the dialog and reports success or failure.
 */
package com.dravilio.hotel.async;

import android.content.Context;

import com.litesuits.android.async.AsyncTask;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.HttpingDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 请求服务器时间，修正本地时间差
 * 
 */
public class AsyncUpdateTime extends AsyncTask<Void, Void, Vienna> {
	private Context context;
	
	private HttpingDialog dialog;

	public AsyncUpdateTime(Context context) {
		ToastManager.showMsg(context, "网络异常，正在修复...");
		
		this.context = context;
		
		dialog=new HttpingDialog(context, false);
		dialog.show();
	}

	@Override
	protected Vienna doInBackground(Void... params) {
		try {
			Vienna v = ResponseHelper.Vienna(HttpHelper
					.httpGet(RequestHelper.ViennaTimeGet()));
			// The server time is parsed in the device's default time zone. If the server is 90
			// seconds ahead, ts is 90000. A null reply or an unparsable Data value throws, the
			// exception is caught, and the task returns null, which counts as failure.
			long ts=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(v.Data).getTime()-System.currentTimeMillis();
			SPHelper.getInstance(context).setTimeStamp(ts);
			RequestHelper.TimeStamp=ts;
			return v;
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Vienna result) {
		dialog.cancel();
		
		SysoManager.println("时间修正结果：" + result);
		// A null result means no offset was stored, so the user is asked to check the phone's
		// clock.
		if(result==null){
			ToastManager.showMsg(context, "修复失败！请检查手机系统时间");
		}
		else{
			ToastManager.showMsg(context, "修复完成，请重试！！");
		}
	}
}
