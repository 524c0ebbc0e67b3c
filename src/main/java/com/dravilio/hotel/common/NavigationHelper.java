/*
 * Shows a hotel on the map. startNavigation fetches the hotel's detail in the background while a
 * dialog shows, and then opens HotelMapActivity with the hotel's name, latitude and longitude. The
 * activity passed in both hosts the dialog and starts the new screen.
 */
package com.dravilio.hotel.common;

import android.app.Activity;
import android.content.Intent;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.hotel.activity.HotelMapActivity;
import com.dravilio.hotel.entity.ViennaHotelDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 到酒店的导航：取酒店坐标，在地图上显示酒店
 */
public class NavigationHelper {

	private Activity activity;
	private String hotelNo;

	public NavigationHelper(Activity activity, String hotelNo) {
		this.activity = activity;
		this.hotelNo = hotelNo;
	}

	public void startNavigation() {
		new AsyncTaskDialog<Void, Void, ViennaHotelDetailGet>(activity, true, true, false, true) {
			@Override
			protected ViennaHotelDetailGet doInBackground(Void... params) {
				return ResponseHelper.ViennaHotelDetailGet(HttpHelper.httpGet(RequestHelper.ViennaHotelDetailGet(hotelNo, "*", null)));
			}

			@Override
			protected void onPostExecute(ViennaHotelDetailGet result) {
				// Nothing opens unless isOK accepts the reply. The hotel's name travels under the
				// city-name extra.
				if (isOK(result)) {
					activity.startActivity(new Intent(activity, HotelMapActivity.class)
							.putExtra(HotelMapActivity.Extra_CityName, result.HotelName)
							.putExtra(HotelMapActivity.Extra_Latitude, result.Latitude)
							.putExtra(HotelMapActivity.Extra_Longitude, result.Longitude));
				}
			}
		}.execute();
	}
}
