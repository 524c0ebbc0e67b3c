/*
 * Runs one Baidu location request and reports it through Callback: build the helper, call start,
 * and onReceiveLocation passes either city, address and coordinates or four nulls, then stops the
 * client. On success the coordinates are also saved as strings through SPHelper.
 */
package com.dravilio.hotel.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocHelper implements BDLocationListener {

	private LocationClient mLocationClient;
	private Callback call;
	private SPHelper sp;

	public BaiduLocHelper(Context context, Callback call) {
		this.mLocationClient = new LocationClient(context.getApplicationContext());
		this.call = call;
		this.sp = SPHelper.getInstance(context);
	}
	public void start(){
		// Registering before start makes this object's onReceiveLocation the receiver of the
		// result.
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		/** 高精度定位模式 */
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		/** 返回bd09ll经纬度坐标系 */
		option.setCoorType("bd09ll");
		/** 需要返回地址信息 */
		option.setIsNeedAddress(true);
		/** 使用gps */
		option.setOpenGps(true);
		/** 设置是否杀死进程 */
		option.setIgnoreKillProcess(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			/** 获得当前位置 */
			String city = location.getCity();
			String addr = location.getAddrStr();
			Double latitude = location.getLatitude();
			Double longitude = location.getLongitude();
			// A fix counts only when city and address are both non-empty; coordinates without an
			// address still take the failure path.
			if (city != null && !"".equals(city) && addr != null && !"".equals(addr)) {
				call.call(city, addr, latitude, longitude);
				mLocationClient.stop();
				sp.setLatitude(""+latitude);
				sp.setLongitude(""+longitude);
				SysoManager.println("定位成功："+city+","+addr+","+latitude+","+longitude);
				return;
			}
		}
		// Reached for a null location or missing city or address, so callbacks must accept
		// all-null arguments.
		call.call(null, null, null, null);
		mLocationClient.stop();
		SysoManager.println("定位失败："+(location != null ? location.getLocType() : null));
	}

	public interface Callback {
		void call(String city, String addr, Double latitude, Double longitude);
	}
}
