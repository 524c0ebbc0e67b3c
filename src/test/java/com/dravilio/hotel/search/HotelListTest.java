/*
 * Tests the hotel search list for a Shenzhen stay from today to tomorrow. It covers paging,
 * sorting, the brand and promotion filters, the map with its markers, and the empty-result
 * message. search builds the intent and stores the screen and its ListView in fields that hotels,
 * footerShown and the tests read, so it must run first. The adapter holds one row before the
 * hotels and a footer at the end, so n hotels make n + 2 items, with hotel i at position i.
 */
package com.dravilio.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelDetailActivity;
import com.dravilio.hotel.activity.HotelListActivity;
import com.dravilio.hotel.entity.ViennaHotelSearch.Hotel;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.SelectBrandsDialog;
import com.dravilio.hotel.widget.SelectPromoDialog;
import com.dravilio.hotel.widget.SelectSortDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** the hotel list: pages of ten, sort, brand and promotion filters, the map, the server's messages */
public class HotelListTest extends SearchCase {

	private HotelListActivity list;
	private ListView lv;

	/**
	 * The caller's extras are key-value pairs; they are appended after the six fixed strings for
	 * city and dates, so all is sized extras.length + 6.
	 */
	private void search(String... extras) {
		String[] all = new String[extras.length + 6];
		System.arraycopy(new String[] { "CityName", "深圳市", "DateIN", DateTimeUtil.getInHotelToday(), "DateOut",
				DateTimeUtil.getInHotelTomorrow() }, 0, all, 0, 6);
		System.arraycopy(extras, 0, all, 6, extras.length);
		list = open(HotelListActivity.class, intent(HotelListActivity.class, all));
		lv = (ListView) list.findViewById(R.id.hotel_booking_list);
	}

	/** the hotels listed, waiting until the list holds count of them */
	private List<String> hotels(int count) {
		// Waits for count + 2 items, then collects HotelNo from positions 1 to count.
		waitFor(() -> lv.getAdapter().getCount() == count + 2);
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			names.add(((Hotel) lv.getAdapter().getItem(i)).HotelNo);
		}
		return names;
	}

	private boolean footerShown() {
		// The footer is the adapter's last view; the result reports whether it is shown.
		return shown(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv));
	}

	@Test
	public void searchListsTenHotelsAPageAndTheFooterLoadsTheNext() {
		// tonight the first hotel's cheapest room type is sold out
		server.store.list("orders").put(Store.obj("HotelNo", "4403001", "RoomTypeNo", "01", "RoomCount", 10, "InDate",
				DateTimeUtil.getInHotelToday(), "OutDate", DateTimeUtil.getInHotelTomorrow(), "Status", "paid"));
		search("CityNO", "4403");
		assertEquals("深圳市", text(list, R.id.tv_head_title));
		List<String> first = hotels(10);
		assertEquals("4403001", first.get(0));
		assertEquals("精选酒店华强北店", row(lv, 1, R.id.hotel_name));
		assertEquals("￥419", row(lv, 1, R.id.hotel_price));
		// Ten hotels fill the first page and the footer shows. Tapping the footer at position 11
		// (ten hotels plus the leading row) loads the 11th and last hotel, after which the footer
		// hides.
		assertTrue(footerShown());

		lv.getAdapter().getView(11, null, lv).performClick();
		List<String> all = hotels(11);
		assertEquals(first, all.subList(0, 10));
		assertEquals("4403011", all.get(10));
		assertFalse(footerShown());

		// Row 2 holds the second hotel, whose HotelNo is sent as HotelID.
		tapRow(lv, 2);
		assertEquals(all.get(1), next(list, HotelDetailActivity.class).getStringExtra("HotelID"));
	}

	@Test
	public void sortByPriceAndFilterByBrandAndPromotion() {
		search("CityNO", "4403");
		hotels(10);
		// "more" tapped, then the sort changed before that page came: the sorted page alone is listed
		lv.getAdapter().getView(11, null, lv).performClick();
		click(list, R.id.hotel_booking_list_sort);
		SelectSortDialog sort = dialog(SelectSortDialog.class);
		sort.findViewById(R.id.rb_sort_price).performClick();
		sort.findViewById(R.id.btn_ok).performClick();
		// Once the requests settle the list holds 12 items: the leading row, ten hotels sorted by
		// price and the footer, so the earlier more page was not appended.
		waitForRequestsAndImages();
		assertEquals(12, lv.getAdapter().getCount());
		waitFor(() -> ((Hotel) lv.getAdapter().getItem(1)).HotelNo.equals("4403011"));
		assertEquals("[4403011, 4403008, 4403005, 4403003, 4403006]", hotels(10).subList(0, 5).toString());

		click(list, R.id.hotel_booking_list_brandsfilter);
		SelectBrandsDialog brands = dialog(SelectBrandsDialog.class);
		brands.findViewById(R.id.btn_all).performClick(); // while the brands still load
		ListView bl = (ListView) brands.findViewById(R.id.lv_dialog_brands);
		waitFor(() -> bl.getAdapter() != null);
		assertEquals("三好酒店", row(bl, 0, R.id.tv_brands_name));
		// Choosing the first brand leaves four hotels, still in price order.
		tapRow(bl, 0);
		brands.findViewById(R.id.btn_ok).performClick();
		assertEquals("[4403011, 4403008, 4403005, 4403003]", hotels(4).toString());

		click(list, R.id.hotel_booking_list_activityfilter);
		SelectPromoDialog promos = dialog(SelectPromoDialog.class);
		promos.findViewById(R.id.btn_all).performClick();
		ListView pl = (ListView) promos.findViewById(R.id.lv_dialog_promo);
		waitFor(() -> pl.getAdapter() != null);
		assertEquals("特价", row(pl, 0, R.id.promotion_list_item_text));
		tapRow(pl, 0);
		// The first promotion matches none of those hotels, so the no-data view shows.
		promos.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> shown(list.findViewById(R.id.hotel_list_nodata)));
		assertEquals("没有找到符合条件的酒店", text(list, R.id.hotel_list_nodata));

		// Reopening the dialog reuses the same promotion list; picking the fourth entry leaves
		// only hotel 4403003 and hides the no-data view.
		click(list, R.id.hotel_booking_list_activityfilter);
		assertEquals("优惠券", row(pl, 3, R.id.promotion_list_item_text));
		tapRow(pl, 3);
		promos.findViewById(R.id.btn_ok).performClick();
		assertEquals("[4403003]", hotels(1).toString());
		assertFalse(shown(list.findViewById(R.id.hotel_list_nodata)));
	}

	@Test
	public void mapMarkerShowsTheHotelAndItsInfoWindowOpensIt() {
		search("CityNO", "4403");
		hotels(10);
		click(list, R.id.btn_head_right);
		assertTrue(shown(list.findViewById(R.id.view_map)));
		MapView map = (MapView) list.findViewById(R.id.bmapView);
		// Each of the ten listed hotels gets one marker.
		assertEquals(10, markers(map).size());

		// The first tap selects marker 0, and the second, further up, hits its info window and
		// opens that hotel.
		tap(map, 0, -5);
		tap(map, 0, -125);
		assertEquals("4403001", next(list, HotelDetailActivity.class).getStringExtra("HotelID"));

		// After a location is set, the locate button fills the map's myLocation and moves its
		// status target to that latitude; both are read through field.
		locate("22.5430", "114.0850", "深圳市", "深圳市福田区华强北路1号");
		click(list, R.id.btn_map_loc);
		waitFor(() -> field(map.getMap(), "myLocation") != null);
		assertEquals(22.543, ((LatLng) field(field(map.getMap(), "status"), "target")).latitude, 1e-9);
		// The head-right button switches back from the map to the list view.
		click(list, R.id.btn_head_right);
		assertTrue(shown(list.findViewById(R.id.view_list)));
	}
}
