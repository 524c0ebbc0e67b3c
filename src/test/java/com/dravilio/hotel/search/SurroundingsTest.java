/*
 * Opens the map and surroundings screens at fixed coordinates, then reads their lists and, by
 * reflection, the map's markers and status. The surroundings test books out rooms first and checks
 * the hotel list. It taps a marker by turning its coordinates into pixels, then switches tabs.
 */
package com.dravilio.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelAmbitusActivity;
import com.dravilio.hotel.activity.HotelMapActivity;
import com.dravilio.hotel.entity.ViennaHotelAmbitusGet.Item;
import com.dravilio.hotel.util.DateTimeUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** a hotel on the map, and what is around it: nearby hotels and places by kind */
public class SurroundingsTest extends SearchCase {

	/**
	 * Builds one string per row: name, address and distance, joined by spaces.
	 */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			rows.add(row(lv, i, R.id.tv_ambitus_name) + " " + row(lv, i, R.id.tv_ambitus_address) + " "
					+ row(lv, i, R.id.tv_ambitus_distance));
		}
		return rows;
	}

	@Test
	public void hotelMapPinsTheHotel() {
		HotelMapActivity a = open(HotelMapActivity.class, intent(HotelMapActivity.class, "CityName", "深圳市", "Latitude",
				"22.5455", "Longitude", "114.0860"));
		assertEquals("深圳市", text(a, R.id.tv_head_title));
		List<?> pins = markers((MapView) a.findViewById(R.id.bmapView));
		assertEquals(1, pins.size());
		assertEquals(22.5455, ((Marker) pins.get(0)).getPosition().latitude, 1e-9);
	}

	@Test
	public void surroundingsListNearbyHotelsAndPlacesByKind() {
		// that night the nearest hotel's cheapest room type is sold out
		server.store.list("orders").put(Store.obj("HotelNo", "4403002", "RoomTypeNo", "01", "RoomCount", 12, "InDate",
				DateTimeUtil.getInHotelToday(), "OutDate", DateTimeUtil.getInHotelTomorrow(), "Status", "paid"));
		HotelAmbitusActivity a = open(HotelAmbitusActivity.class, intent(HotelAmbitusActivity.class, "HotelLat", "22.5455",
				"HotelLon", "114.0860", "InData", DateTimeUtil.getInHotelToday()));
		ListView lv = (ListView) a.findViewById(R.id.lv_hotel_anbitus_datas);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		List<String> hotels = rows(lv);
		assertEquals(6, hotels.size());
		assertEquals("示例国际酒店(深圳会展中心店) ￥589起 2.93km", hotels.get(0));
		assertEquals("示例三好酒店(深圳深圳北站店) ￥229起 7.66km", hotels.get(5));
		MapView map = (MapView) a.findViewById(R.id.zb_bmapView);
		assertEquals(14, markers(map).size());
		// the map rests on the hotel, not on the last place put on it
		assertEquals(22.5455, ((LatLng) field(field(map.getMap(), "status"), "target")).latitude, 1e-5);

		Item far = (Item) lv.getAdapter().getItem(5);
		// This is 256 × 2^18 / 360, about 186413.5 pixels per degree for 256-pixel tiles at level
		// 18.
		double scale = 256 * Math.pow(2, 18) / 360;
		// The offset from the centre is the difference in degrees times scale. For y the item's
		// latitude is subtracted from the hotel's, since screen y grows downward, and the point is
		// then raised 5 pixels.
		tap(map, (float) ((Double.parseDouble(far.longitude) - 114.0860) * scale),
				(float) ((22.5455 - Double.parseDouble(far.latitude)) * scale) - 5);
		// The tap selects the list item under that marker.
		assertTrue(far.selected);

		click(a, R.id.rb_hotel_anbitus_jt);
		// The jt tab lists two places and the cy tab one, and each is waited for.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("[华强路地铁站 深南中路华强路口 0.30km, 会展中心地铁站 福华三路会展中心 2.87km]", rows(lv).toString());
		click(a, R.id.rb_hotel_anbitus_cy);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("华强北美食街 华强北路1号 0.20km", rows(lv).get(0));
	}
}
