/*
 * Drives a hotel list's map: moveToLoc centers it on the device's location, setOverlay replaces
 * all hotel markers with price-tag markers, and a marker tap shows an info window whose click goes
 * to HotelListActivity.onInfoWindowClick. Each marker stores its Hotel under "key" in its extra
 * bundle, which onMarkerClick reads back. Marker bitmaps are kept so setOverlay and onDestroy can
 * recycle them, and the activity must relay pause, resume and destroy.
 */
package com.dravilio.hotel.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelListActivity;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.util.NumberUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class BaiduMapHelper implements BaiduMap.OnMarkerClickListener, InfoWindow.OnInfoWindowClickListener {

	private MapView mv;
	private BaiduMap bm;
	private HotelListActivity context;
	private ArrayList<BitmapDescriptor> bds = new ArrayList<BitmapDescriptor>();

	private InfoWindow iw;
	private View vInfo;
	private ViennaHotelSearch.Hotel currentInfo;
	private TextView tvName;
	private ImageView ivLogo;

	public BaiduMapHelper(HotelListActivity context, MapView mv) {
		this.context = context;
		this.mv = mv;
		// With a null MapView no BaiduMap is obtained, and the overlay methods then do nothing
		// because they check for it.
		if(mv != null) {
			this.bm = mv.getMap();
			this.bm.setOnMarkerClickListener(this);
		}
		// One info-window layout is inflated once and reused for every tap, with its name and logo
		// rewritten each time.
		this.vInfo = LayoutInflater.from(context).inflate(R.layout.layout_map_marker, null);
		this.tvName = (TextView) vInfo.findViewById(R.id.textView2);
		this.ivLogo = (ImageView) vInfo.findViewById(R.id.imageView);
	}
	public void moveToLoc(){
		// The callback acts only when a location arrived and the map exists; a failed fix leaves
		// the map as it was.
		BaiduLocHelperWithBDLocation locHelper = new BaiduLocHelperWithBDLocation(context, new BaiduLocHelperWithBDLocation.Callback() {
			@Override public void call(BDLocation location) {
				if (location!=null && bm!=null && mv!=null) {
					bm.setMyLocationEnabled(true);
					/** 设置定位数据 */
					MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					/** 此处设置开发者获取到的方向信息，顺时针0-360 */
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
					bm.setMyLocationData(locData);
					bm.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(15f).build()));
				}
			}});
		locHelper.start();
	}
	public void addOverlay(ArrayList<ViennaHotelSearch.Hotel> list){
		if(bm != null){
			try {
				// Any exception, including one from a null list, ends the loop and is only logged,
				// so markers added before it stay on the map.
				for(int i = 0; i< list.size(); i++) {
					ViennaHotelSearch.Hotel info = list.get(i);
					Button btn = new Button(context.getApplicationContext());
					btn.setBackgroundResource(R.drawable.map_hotel_tab_bg);
					// The cast drops the fraction of the parsed price, so 199.9 shows as 199.
					btn.setText("￥ "+((int)NumberUtil.parseDouble(info.LowPrice))+" 起");
					BitmapDescriptor bd = BitmapDescriptorFactory.fromView(btn);
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", info);
					OverlayOptions ooA = new MarkerOptions()
					.position(new LatLng(NumberUtil.parseDouble(info.Latitude), NumberUtil.parseDouble(info.Longitude)))
					.icon(bd).extraInfo(bundle);
					bm.addOverlay(ooA);
					bds.add(bd);
				}
			} catch (Exception e) {
				SysoManager.println("百度地图，增加覆盖物时出错");
				SysoManager.printStackTrace(e);
			}
		}
	}
	public void setOverlay(ArrayList<ViennaHotelSearch.Hotel> list){
		if(bm != null){
			try {
				bm.clear();
				for (BitmapDescriptor bd : bds) {
					bd.recycle();
				}
				bds.clear();
				if(list!=null && list.size()>0) {
					// Centers on the first hotel at zoom 12 rather than fitting all markers; an
					// empty or null list leaves the camera unchanged.
					bm.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(new LatLng(NumberUtil.parseDouble(list.get(0).Latitude), NumberUtil.parseDouble(list.get(0).Longitude)))
					.zoom(12f).build()));
				}
				addOverlay(list);
			} catch (Exception e) {
				SysoManager.println("百度地图，重新设置覆盖物时出错");
				SysoManager.printStackTrace(e);
			}
		}
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Relies on addOverlay having stored the Hotel under "key" in the marker's extra info.
		currentInfo = (ViennaHotelSearch.Hotel) marker.getExtraInfo().getSerializable("key");
		tvName.setText(currentInfo.HotelShortName);
        // Brand values other than 1 to 4 fall back to the same logo as 2.
        if ("1".equals(currentInfo.Brand)) {
        	ivLogo.setImageResource(R.drawable.wyn3hjd);
        } else if("2".equals(currentInfo.Brand)) {
        	ivLogo.setImageResource(R.drawable.wynjd);
        } else if("3".equals(currentInfo.Brand)) {
        	ivLogo.setImageResource(R.drawable.wyngjjd);
        } else if("4".equals(currentInfo.Brand)) {
            ivLogo.setImageResource(R.drawable.wnshj);
        } else {
            ivLogo.setImageResource(R.drawable.wynjd);
        }
		// The view is redrawn to a bitmap on each tap so the new name and logo appear; -120 is the
		// window's vertical offset from the marker, and this object gets its click.
		iw = new InfoWindow(BitmapDescriptorFactory.fromView(vInfo), marker.getPosition(), -120, this);
		bm.showInfoWindow(iw);
		/** 返回true表示点击事件已处理 */
		return true;
	}
	@Override
	public void onInfoWindowClick() {
		// The window is hidden after the hotel is handed over, so another marker tap is needed to
		// show it again.
		context.onInfoWindowClick(currentInfo);
		bm.hideInfoWindow();
	}
	public void onPause(){
		if(mv != null) mv.onPause();
	}
	public void onResume(){
		if(mv != null) mv.onResume();
	}
	public void onDestroy(){
		if(mv != null) mv.onDestroy();
		if(bds != null){
            for (BitmapDescriptor bd : bds) {
                bd.recycle();
            }
		}
	}
}
