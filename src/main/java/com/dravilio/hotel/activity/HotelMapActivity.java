/*
 * Centres a map on one coordinate passed as string extras and marks that point with a pin.
 * NumberUtil parses the coordinates, the view zooms to level 18 on the point, and a marker icon
 * drawn from a Button is added as an overlay. The icon's bitmap is kept in a field so onDestroy
 * can recycle it.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.util.NumberUtil;

/** 酒店地图 */
public class HotelMapActivity extends BaseActivity {
	public static final String Extra_Latitude = "Latitude";
	public static final String Extra_Longitude = "Longitude";
	public static final String Extra_CityName = "CityName";

	/**
	 * Marker icon, created in onCreate and recycled in onDestroy.
	 */
	private BitmapDescriptor bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_map);
		String _cityName = getIntent().getStringExtra(Extra_CityName);
		setTitle(_cityName);
		Double longitude = NumberUtil.parseDouble(getIntent().getStringExtra(Extra_Longitude));
		Double latitude = NumberUtil.parseDouble(getIntent().getStringExtra(Extra_Latitude));
		MapView mv = (MapView) findViewById(R.id.bmapView);
		// 百度地图
		BaiduMap bm = mv.getMap();
		bm.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(latitude, longitude))
				.zoom(18).build()));

		// The marker icon is rendered by BitmapDescriptorFactory.fromView from a Button that has
		// the pin drawable as its background and no text.
		Button btn = new Button(this);
		btn.setBackgroundResource(R.drawable.map_place);
		btn.setText("");
		bd = BitmapDescriptorFactory.fromView(btn);
		OverlayOptions ooA = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(bd);
		bm.addOverlay(ooA);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled only if onCreate got as far as creating the icon.
		if (bd != null)
			bd.recycle();
	}


}
