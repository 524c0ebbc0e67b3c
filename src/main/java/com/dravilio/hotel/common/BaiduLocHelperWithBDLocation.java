package com.dravilio.hotel.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Requests a single location fix and hands the whole BDLocation (null when there is none) to
 * Callback, stopping the client after the first answer.
 */
public class BaiduLocHelperWithBDLocation implements BDLocationListener {

	private LocationClient mLocationClient;
	private Callback call;

	public BaiduLocHelperWithBDLocation(Context context, Callback call) {
		// Uses the application context so the client does not hold on to the calling screen.
		this.mLocationClient = new LocationClient(context.getApplicationContext());
		this.call = call;
	}

	public void start() {
		// Registered before start so the first fix is not missed.
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		/** 返回bd09ll经纬度坐标系 */
		option.setCoorType("bd09ll");
		/** 使用gps */
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopped on the first answer, so each start yields exactly one callback.
		mLocationClient.stop();
		call.call(location);
	}

	public interface Callback {
		void call(BDLocation location);
	}
}
