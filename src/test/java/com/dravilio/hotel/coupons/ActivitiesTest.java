/*
 * Robolectric tests for the sale tab of the menu screen and for the promotion screen's hotel list,
 * run against a test server whose store each test may edit before opening a screen. saleTab opens
 * the menu, switches to the sale tab and returns its list; MessagesTest reuses it for the empty
 * case. Each test opens a screen, waits for the list to hold a given number of rows, taps rows or
 * buttons, and then checks the intent the screen started, its extras, or the URL a WebView loaded.
 * Within a test the order matters: the member logs in before rows or buttons that need a member
 * are tapped.
 */
package com.dravilio.hotel.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelOrderActivity;
import com.dravilio.hotel.activity.HuoDongFourActivity;
import com.dravilio.hotel.activity.HuoDongWebViewActivity;
import com.dravilio.hotel.activity.IntegralMallActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.SelectCityActivity;
import com.dravilio.hotel.activity.SelectDateActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.menu.MENUActivity;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.WebviewDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** the activities tab and a promotion's hotel list */
public class ActivitiesTest extends BonusCase {

	/**
	 * Index URL of promotion 1. It is expected as the IndexURL extra of the first row's intent, it
	 * is passed to HuoDongFourActivity by the other tests, and the rule dialog is expected to load
	 * it.
	 */
	static final String URL1 = "http://m.hotel.example/activity/1.html";

	/**
	 * Static so MessagesTest can reach the same tab. The list view is only found after rb_sale is
	 * clicked, which is why the wait comes before the cast; the return value is never null once
	 * the wait ends.
	 */
	static ListView saleTab() {
		MENUActivity a = open(MENUActivity.class, new Intent(RuntimeEnvironment.getApplication(), MENUActivity.class));
		a.findViewById(R.id.rb_sale).performClick();
		waitFor(() -> a.findViewById(R.id.activity_listview) != null);
		return (ListView) a.findViewById(R.id.activity_listview);
	}

	@Test
	public void activitiesTabListsTheServersActivitiesAndOpensEach() throws Exception {
		// Adds android to the Os array of activity 4 before the tab loads. The test then expects
		// four rows, and the fourth row opens that activity's page, 4.html.
		server.store.find("activities", "Id", "4").getJSONArray("Os").put("android");
		ListView list = saleTab();
		rows(list, 4);
		assertEquals("每日特价房", cell(list, 0, R.id.activity_list_item_title));
		// The list's context is the menu activity, which is where the started intents are read
		// from.
		Activity a = (Activity) list.getContext();
		tap(list, 0);
		Intent promo = next(a, HuoDongFourActivity.class);
		assertEquals("1", promo.getStringExtra("PromoType"));
		assertEquals(URL1, promo.getStringExtra("IndexURL"));
		// Row 1 is tapped while logged out, so the login screen opens. The chosen activity's ID,
		// "2", is kept in SPHelper across that login.
		tap(list, 1);
		next(a, LoginActivity.class);
		assertEquals("2", SPHelper.getInstance(a).getActivityID());
		// Logging in first lets row 2 open the points mall, with GiftType 6, rather than the login
		// screen.
		loginMember();
		tap(list, 2);
		assertEquals("6", next(a, IntegralMallActivity.class).getStringExtra("GiftType"));
		tap(list, 3);
		// The started intent is actually opened here, so that the WebView loads and its last URL
		// can be read.
		HuoDongWebViewActivity web = open(HuoDongWebViewActivity.class, next(a, HuoDongWebViewActivity.class));
		assertEquals("http://m.hotel.example/activity/4.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void promotionListsItsHotelsWithRoomsToBookAndItsRules() {
		HuoDongFourActivity a = open(HuoDongFourActivity.class, "PromoType", "1", "ImageURL", "", "IndexURL", URL1);
		ListView list = (ListView) a.findViewById(R.id.special_list_view);
		// Promotion type 1 yields one hotel row.
		rows(list, 1);
		View hotel = row(list, 0);
		assertEquals("精选酒店华强北店", text(hotel, R.id.four_huodong_hotel_name));
		// Tapping the arrow loads that hotel's rooms into ll_hotel, so the test waits on its child
		// count.
		hotel.findViewById(R.id.four_huodong_extension_arrow).performClick();
		LinearLayout rooms = (LinearLayout) hotel.findViewById(R.id.ll_hotel);
		waitFor(() -> rooms.getChildCount() == 1);
		assertEquals("高级大床房", text(rooms.getChildAt(0), R.id.four_room_type_name));
		assertEquals("特价：￥199", text(rooms.getChildAt(0), R.id.four_activity_price));
		// The login comes before to_snap_up, so the tap leads to the order screen, with hotel and
		// room type numbers, instead of the login screen.
		loginMember();
		rooms.getChildAt(0).findViewById(R.id.to_snap_up).performClick();
		Intent order = next(a, HotelOrderActivity.class);
		assertEquals("4403001", order.getStringExtra("hotelno"));
		assertEquals("01", order.getStringExtra("roomtypeno"));

		// The rule button shows a WebviewDialog that loads the same IndexURL the screen was given.
		click(a, R.id.special_activity_rule);
		assertTrue(dialog() instanceof WebviewDialog);
		assertEquals(URL1, shadowOf((WebView) dialog().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void sortCityAndDatesChangeThePromotionSearch() throws Exception {
		// Sets the rack rate of the first room type of hotel 4403004 before the screen loads its
		// data; the price sort below is checked against this data.
		JSONArray types = server.store.hotel("4403004").getJSONArray("RoomTypes");
		types.getJSONObject(0).put("RackRate", 199);
		HuoDongFourActivity a = open(HuoDongFourActivity.class, "PromoType", "8", "ImageURL", "", "IndexURL", URL1);
		ListView list = (ListView) a.findViewById(R.id.special_list_view);
		// Promotion type 8 yields two hotels. Clicking the sort button reorders them, so a
		// different hotel comes first.
		rows(list, 2);
		assertEquals("精选酒店华强北店", cell(list, 0, R.id.four_huodong_hotel_name));
		click(a, R.id.special_price_sort);
		waitFor(() -> cell(list, 0, R.id.four_huodong_hotel_name).equals("皇家酒店东门店"));

		click(a, R.id.special_city_layout);
		// result() answers the city picker that the click started, passing a city name and ID
		// 4401. The list then reloads to one hotel, and the city label shows the new name.
		result(a, SelectCityActivity.class, new Intent().putExtra("CityName", "广州市").putExtra("CityID", "4401"));
		waitFor(() -> rows(list).getCount() == 1 && cell(list, 0, R.id.four_huodong_hotel_name).equals("精选酒店天河城店"));
		assertEquals("广州市", text(a, R.id.special_city));

		// out is two days after in, so parsing in as an ISO date requires DateTimeUtil to return
		// yyyy-MM-dd. The two nights show up as the 住2晚 suffix of the date label.
		String in = DateTimeUtil.getInHotelTomorrow(), out = java.time.LocalDate.parse(in).plusDays(2).toString();
		click(a, R.id.special_date_layout);
		result(a, SelectDateActivity.class, new Intent().putExtra("DateIn", in).putExtra("DateOut", out));
		assertEquals(DateTimeUtil.getyyyyMMddMonthDay(in) + "\n住2晚", text(a, R.id.special_date));
		// The list still holds one row after the dates change.
		rows(list, 1);
	}
}
