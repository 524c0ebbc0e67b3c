/*
 * Drives the main menu's hotel tab as a user would. Each form field starts its picker for a
 * result; the test runs that screen itself and feeds the result back. It then checks the form and
 * the intent that the search button starts. A second test switches to the hour-room mode, whose
 * outcome depends on the server's hour, and a third checks that speed booking without a location
 * stops at a dialog.
 */
package com.dravilio.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.H5SZFActivity;
import com.dravilio.hotel.activity.HotelListActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.SelectCityActivity;
import com.dravilio.hotel.activity.SelectDateActivity;
import com.dravilio.hotel.activity.SelectKeyWordActivity;
import com.dravilio.hotel.entity.ViennaHotelSearch.Hotel;
import com.dravilio.hotel.menu.MENUActivity;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.net.URLManager;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.ViennaDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.LocalDate;

/** the hotel tab's search form: city, keyword and dates from their screens, the search, the hour-room mode */
public class SearchFormTest extends SearchCase {

	private MENUActivity menu;

	/** the hotel tab, once its adverts and the hour-room permission have come */
	private void openForm() {
		menu = open(MENUActivity.class, intent(MENUActivity.class));
		waitFor(() -> shown(menu.findViewById(R.id.rg_tab)));
	}

	/** taps a field of the form, lets its screen answer, and hands the answer back */
	private void pick(int field, Class<? extends Activity> screen, java.util.function.Consumer<Activity> choose) {
		click(menu, field);
		// The form starts each picker for a result, so the request is taken from the shadow
		// instead of being launched.
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// The picker gets the very intent the form built, so extras such as CityNO reach it as
		// they would in the app.
		Activity picker = open(screen, started.intent);
		choose.accept(picker);
		assertTrue(picker.isFinishing());
		// This must follow choose, because the picker's result code and intent are only set once
		// it has chosen and finished.
		shadowOf(menu).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void cityKeywordAndDatesChosenOnTheirScreensGoIntoTheSearch() {
		openForm();
		ViewPager adverts = (ViewPager) menu.findViewById(R.id.advert_view_pager);
		assertEquals(3, adverts.getAdapter().getCount());
		String today = DateTimeUtil.getInHotelToday(), out = LocalDate.parse(today).plusDays(3).toString();
		assertEquals("深圳市", text(menu, R.id.book_city));
		assertEquals(DateTimeUtil.getyyyyMMddMonthDay(today), text(menu, R.id.tv_data_in));
		// By default check-in is today and one night is shown.
		assertEquals("1晚", text(menu, R.id.stay_day_num));

		pick(R.id.book_city, SelectCityActivity.class, a -> {
			ListView cities = (ListView) a.findViewById(R.id.city_list);
			waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
			// Position 0 is the locate-me header, so position 4 is the fourth city row, 广州市.
			assertEquals("广州市", row(cities, 4, R.id.name));
			tapRow(cities, 4);
		});
		assertEquals("广州市", text(menu, R.id.book_city));
		pick(R.id.book_search, SelectKeyWordActivity.class, a -> {
			// The chosen city's number, 4401, is passed on, so the keyword screen lists that
			// city's places.
			assertEquals("4401", a.getIntent().getStringExtra("CityNO"));
			ListView words = (ListView) a.findViewById(R.id.keyword_list_view);
			waitFor(() -> words.getAdapter().getCount() > 0);
			tapRow(words, 0);
		});
		assertEquals("天河区", text(menu, R.id.book_search));
		pick(R.id.stayin_layout, SelectDateActivity.class, a -> {
			// The string out is in yyyy-MM-dd form; splitting on '-' gives year, month and day,
			// and the month is lowered by one for the zero-based DatePicker.
			String[] d = out.split("-");
			((DatePicker) a.findViewById(R.id.dp_date_out)).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1,
					Integer.parseInt(d[2]));
			click(a, R.id.btn_ok);
		});
		// Check-out three days after today gives 3晚, three nights.
		assertEquals("3晚", text(menu, R.id.stay_day_num));

		click(menu, R.id.book_button);
		Intent search = next(menu, HotelListActivity.class);
		// The five extras are joined with | so they are checked in one assertion, and a wrong one
		// stands out in the diff.
		assertEquals("广州市|4401|" + today + "|" + out + "|天河区", search.getStringExtra("CityName") + "|"
				+ search.getStringExtra("CityNO") + "|" + search.getStringExtra("DateIN") + "|" + search.getStringExtra("DateOut")
				+ "|" + search.getStringExtra("Keyword"));
		ListView hotels = (ListView) open(HotelListActivity.class, search).findViewById(R.id.hotel_booking_list);
		waitFor(() -> hotels.getAdapter().getCount() == 3);
		assertEquals("4401001", ((Hotel) hotels.getAdapter().getItem(1)).HotelNo);
	}

	@Test
	public void hourRoomModeSearchesTodayOnTheHourRoomPage() {
		// Latitude, longitude, city and address, in the order of LOCATION.
		locate("22.5430", "114.0850", "深圳市", "深圳市福田区华强北路1号");
		openForm();
		String tomorrow = DateTimeUtil.getInHotelTomorrow(), today = DateTimeUtil.getInHotelToday();
		pick(R.id.stayin_layout, SelectDateActivity.class, a -> {
			String[] d = LocalDate.parse(tomorrow).plusDays(1).toString().split("-");
			((DatePicker) a.findViewById(R.id.dp_date_out)).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1,
					Integer.parseInt(d[2]));
			d = tomorrow.split("-");
			((DatePicker) a.findViewById(R.id.dp_date_in)).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1,
					Integer.parseInt(d[2]));
			click(a, R.id.btn_ok);
		});
		menu.findViewById(R.id.rb_right).performClick();
		// Either the today-only label or the not-available panel ends the wait, since which one
		// appears depends on the hour.
		waitFor(() -> "仅限今天".equals(text(menu, R.id.stay_day_num)) || shown(menu.findViewById(R.id.ll_szf_no)));
		// The hour is taken from the server's time rather than the local clock: characters 11 and
		// 12 of a yyyy-MM-dd HH:mm:ss string.
		int hour = Integer.parseInt(ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaTimeGet())).Data.substring(11, 13));
		// For hours 8 through 17, check-in shows today, the yes panel is shown and the
		// speed-booking label reads 极速预订模式. At hour 18 or hour 7, all three checks expect false.
		assertEquals(hour >= 8 && hour < 18, DateTimeUtil.getyyyyMMddMonthDay(today).equals(text(menu, R.id.tv_data_in)));
		assertEquals(hour >= 8 && hour < 18, shown(menu.findViewById(R.id.ll_szf_yes)));
		assertEquals(hour >= 8 && hour < 18, "极速预订模式".equals(text(menu, R.id.tv_gfdjbz)));

		click(menu, R.id.book_button);
		Intent page = next(menu, H5SZFActivity.class);
		assertEquals(URLManager.url_HourRoomHotelList, page.getStringExtra("URL"));
		// The hour-room search uses today, not the picked tomorrow, and the located city and
		// coordinates; 22.5430 arrives as 22.543.
		assertEquals("4403|" + today + "|22.543|114.085", page.getStringExtra("cityno") + "|"
				+ page.getStringExtra("indate") + "|" + page.getStringExtra("latitude") + "|" + page.getStringExtra("longitude"));
		WebView web = (WebView) open(H5SZFActivity.class, page).findViewById(R.id.webview);
		Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("深圳市", loaded.getQueryParameter("cityname"));
		// No one is signed in yet, so the loaded URL carries no token.
		assertNull(loaded.getQueryParameter("token"));

		click(menu, R.id.tv_gfdjbz);
		// Speed booking without a member first opens the login screen.
		next(menu, LoginActivity.class);
		String token = loginMember().getToken();
		click(menu, R.id.tv_gfdjbz);
		page = next(menu, H5SZFActivity.class);
		assertEquals(URLManager.url_HourRoomSpeedOrder, page.getStringExtra("URL"));
		web = (WebView) open(H5SZFActivity.class, page).findViewById(R.id.webview);
		// After sign-in, the member's token is put on the speed-order page's URL.
		assertEquals(token, Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("token"));
		assertEquals(today, page.getStringExtra("indate"));

		click(menu, R.id.rb_left);
		// Back in the normal mode, the picked tomorrow and one night come back.
		assertEquals("1晚", text(menu, R.id.stay_day_num));
		assertEquals(DateTimeUtil.getyyyyMMddMonthDay(tomorrow), text(menu, R.id.tv_data_in));
		click(menu, R.id.book_button);
		assertEquals(tomorrow, next(menu, HotelListActivity.class).getStringExtra("DateIN"));
	}

	@Test
	public void speedBookingWithoutALocationAsksForIt() {
		openForm();
		menu.findViewById(R.id.rb_right).performClick();
		click(menu, R.id.tv_gfdjbz);
		// No location is set here, because clearLocation runs after every test, so a dialog
		// appears and no screen is started.
		assertTrue(dialog(ViennaDialog.class).isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
