/*
 * Lists a hotel's photos in a vertical list. onCreate sets the title and finds the list view, then
 * starts a background task that builds a request from the HotelID extra, fetches it by HTTP GET
 * and parses the reply. onPostExecute hands the image list to a HotelImgAdapter only when the
 * result passes isOK and the list is non-null; otherwise the list stays empty.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.HotelImgAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaHotelImageGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 酒店图片
 */
public class HotelImgActivity extends BaseActivity {

	public static final String Extra_HotelID = "HotelID";

	private ListView lv;
	private HotelImgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_img);
		setTitle("酒店图片");

		lv = (ListView) findViewById(R.id.hotel_picture_list);

		new AsyncViennaHotelImageGet().execute();
	}

	private class AsyncViennaHotelImageGet extends
			AsyncTaskDialog<Void, Void, ViennaHotelImageGet> {

		protected AsyncViennaHotelImageGet() {
			super(HotelImgActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaHotelImageGet doInBackground(Void... params) {
			return ResponseHelper.ViennaHotelImageGet(HttpHelper
					.httpGet(RequestHelper.ViennaHotelImageGet(getIntent()
							.getStringExtra(Extra_HotelID))));
		}

		@Override
		protected void onPostExecute(ViennaHotelImageGet result) {
			// The adapter is created only here, so the adapter field stays null until a good
			// result arrives.
			if (isOK(result))
				if (result.list != null) {
					adapter = new HotelImgAdapter(HotelImgActivity.this,result.list);
					lv.setAdapter(adapter);
				}
		}
	}
}
