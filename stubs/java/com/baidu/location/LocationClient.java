package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient, a device: once started, it reports on the
 * main thread, to each listener, the fix that the system properties location.latitude and
 * location.longitude give (with location.city and location.address when the option asks for the
 * address), or null when they are missing or not numbers. Requests waiting to be reported are
 * answered once; a stopped client reports nothing.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (started) {
				BDLocation location = read();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(report);
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation read() {
		// Baidu's client finds the fix by GPS or network; here only these properties give it.
		String lat = System.getProperty("location.latitude");
		String lng = System.getProperty("location.longitude");
		if (lat == null || lng == null) {
			return null;
		}
		try {
			double latitude = Double.parseDouble(lat);
			double longitude = Double.parseDouble(lng);
			return option.isNeedAddress
					? new BDLocation(latitude, longitude, System.getProperty("location.city"), System.getProperty("location.address"))
					: new BDLocation(latitude, longitude, null, null);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
