/*
 * Reports one user action (register, login, payment, booking or update) to the server in the
 * background. The request carries the stored token, the action type, the telephony device id, and
 * a JSON text of device identifiers built by getDeviceJSON. The parsed reply is only logged. Any
 * exception is logged and yields null, so the caller is never told whether the report failed.
 */
package com.dravilio.hotel.async;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.litesuits.android.async.AsyncTask;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 用户行为添加
 * 
 */
public class AsyncBehaviorAdd extends AsyncTask<Void, Void, Vienna> {
	private Context context;

	private SPHelper sp;

	/**
	 * Sent as given; the TYPE_ constants below are the values defined for it.
	 */
	private String type;

	public static final String TYPE_register = "register";

	public static final String TYPE_login = "login";

	public static final String TYPE_payorder = "payorder";

	public static final String TYPE_bookingorder = "bookingorder";

	public static final String TYPE_update = "update";

	public AsyncBehaviorAdd(Context context, String type) {
		// The application context is held so the task does not keep the caller's Activity alive;
		// SPHelper is still looked up with the original context.
		this.context = context.getApplicationContext();
		sp = SPHelper.getInstance(context);
		this.type = type;
	}

	@Override
	protected Vienna doInBackground(Void... params) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A failure here, for example a missing phone permission, goes to the catch below, and
			// the task returns null without sending anything.
			String deviceId = tm.getDeviceId();
			String response = HttpHelper.httpGet(
					RequestHelper.ViennaMemberBehaviorAdd(sp.getToken(), type,
							deviceId, getDeviceJSON()));
			return ResponseHelper.Vienna(response);
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Vienna result) {
		// The result is only logged; nothing is shown to the user.
		SysoManager.println("请求结果：" + result);
	}


	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private String getDeviceJSON() {
		// The JSON is assembled by hand. Each append closes the previous value's quote and opens
		// the next key, giving text like {"IMEI":"x","MSISDN":"y",...}. Values go in as plain
		// text, and a null shows as null.
		StringBuilder sb=new StringBuilder();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			sb.append("{\"IMEI\":\"" + tm.getDeviceId());
			sb.append("\",\"MSISDN\":\"" + tm.getLine1Number());
			sb.append("\",\"ICCID\":\"" + tm.getSimSerialNumber());
			sb.append("\",\"IMSI\":\"" + tm.getSubscriberId());
			// Both keys use the ANDROID_ID name; the first reads it through Settings.System and
			// the second through Settings.Secure.
			sb.append("\",\"ANDROID_ID1\":\"" + Settings.System.getString(context.getContentResolver(),  
                    Settings.Secure.ANDROID_ID));
			sb.append("\",\"ANDROID_ID2\":\"" + Settings.Secure.getString(context.getContentResolver(),  
                    Settings.Secure.ANDROID_ID));
			// On API levels below 9 the SerialNumber key is left out entirely, and the next key
			// still starts correctly.
			if(android.os.Build.VERSION.SDK_INT>=9){//Build.SERIAL 需要 API 9 及以上
				sb.append("\",\"SerialNumber\":\"" + android.os.Build.SERIAL);
			}  
			
			WifiManager wm=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if(wm!=null){
				WifiInfo wi=wm.getConnectionInfo();
				if(wi!=null){
					sb.append("\",\"WiFiMac\":\"" + wi.getMacAddress());
				}
			}
			BluetoothAdapter ba=BluetoothAdapter.getDefaultAdapter();
			// The Bluetooth address is added only when the device has an adapter and it is
			// switched on.
			if(ba!=null&&ba.isEnabled()){
				sb.append("\",\"BluetoothMac\":\"" + ba.getAddress());
			}
			sb.append("\"}");
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
		SysoManager.println("设备信息：" +sb.toString());
		return sb.toString();
	}
}
