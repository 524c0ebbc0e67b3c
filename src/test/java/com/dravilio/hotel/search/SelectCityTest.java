/*
 * Opens the city screen and checks its rows, its pinyin search, the name|ID pair that a choice
 * returns, and the two locate-me header rows, with and without a set location. Each opening waits
 * until the adapter holds more than the header position. One test also sends a near-hotel choice
 * back into the main menu and follows the search through to the hotel list.
 */
package com.dravilio.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelListActivity;
import com.dravilio.hotel.activity.SelectCityActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaHotelSearch.Hotel;
import com.dravilio.hotel.menu.MENUActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** the city screen: the list from the server (kept in a file), the pinyin search, locate me */
public class SelectCityTest extends SearchCase {

	private SelectCityActivity city;
	private ListView cities;

	/** the city screen, once its list has come */
	private void openCities(Intent intent) {
		city = open(SelectCityActivity.class, intent);
		cities = (ListView) city.findViewById(R.id.city_list);
		// A count above one means rows have arrived besides the header at position 0.
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
	}

	private void openCities() {
		openCities(intent(SelectCityActivity.class));
	}

	/** a view of the header (locate me rows) */
	private TextView header(int id) {
		return (TextView) cities.getAdapter().getView(0, null, cities).findViewById(id);
	}

	private String returned() {
		assertTrue(city.isFinishing());
		Intent r = shadowOf(city).getResultIntent();
		return r.getStringExtra("CityName") + "|" + r.getStringExtra("CityID");
	}

	@Test
	public void popularCitiesComeFirstThenTheRestByLetterAndSearchMatchesPinyin() {
		openCities();
		List<String> rows = new ArrayList<String>();
		// The loop starts at 1 to skip the header.
		for (int i = 1; i < cities.getAdapter().getCount(); i++) {
			rows.add(row(cities, i, R.id.name));
		}
		// Four popular cities come first and then the rest by letter, so 广州市, 深圳市 and 上海市 each
		// appear twice.
		assertEquals("[深圳市, 上海市, 北京市, 广州市, 东莞市, 广州市, 深圳市, 上海市]", rows.toString());
		// Position 6, 广州市, starts the G group and shows its letter. Position 8, 上海市, follows 深圳市
		// under the same S, so its letter is hidden.
		View g = cities.getAdapter().getView(6, null, cities), s2 = cities.getAdapter().getView(8, null, cities);
		assertEquals("G", ((TextView) g.findViewById(R.id.alpha)).getText().toString());
		assertFalse(shown(s2.findViewById(R.id.alpha)));

		AutoCompleteTextView search = (AutoCompleteTextView) city.findViewById(R.id.city_choose_search_content);
		search.setText("shang");
		waitFor(() -> search.getAdapter().getCount() == 1);
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("上海市|3101", returned());
		// The choice is also saved as the current city ID.
		assertEquals("3101", SPHelper.getInstance(RuntimeEnvironment.getApplication()).getCityID());

		// After a city is removed from the server's list, the reopened screen still has 9
		// positions: the header plus the same eight rows. Row 6 still returns 广州市.
		server.store.list("cities").remove(2);
		openCities();
		assertEquals(9, cities.getAdapter().getCount());
		tapRow(cities, 6);
		assertEquals("广州市|4401", returned());
	}

	@Test
	public void locateMeChoosesTheCityOrTheHotelsNearby() {
		locate("22.5430", "114.0850", "深圳市", "深圳市福田区华强北路1号");
		openCities();
		assertEquals("深圳市福田区华强北路1号", header(R.id.near_hotel).getText().toString());
		header(R.id.curr_position).performClick();
		assertEquals("深圳市|4403", returned());

		MENUActivity menu = open(MENUActivity.class, intent(MENUActivity.class));
		click(menu, R.id.book_city);
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		openCities(started.intent);
		header(R.id.near_hotel).performClick();
		// Near-hotel returns a label in place of a city name, together with the located city's ID.
		assertEquals("我附近的酒店|4403", returned());
		shadowOf(menu).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		click(menu, R.id.book_button);
		Intent search = next(menu, HotelListActivity.class);
		// The search carries the location's latitude, with 22.5430 written as 22.543.
		assertEquals("22.543", search.getStringExtra("Latitude"));

		ListView lv = (ListView) open(HotelListActivity.class, search).findViewById(R.id.hotel_booking_list);
		waitFor(() -> lv.getAdapter().getCount() == 9);
		List<String> near = new ArrayList<String>();
		for (int i = 1; i <= 7; i++) {
			near.add(((Hotel) lv.getAdapter().getItem(i)).HotelNo);
		}
		// Rows 1 to 7 are checked in a fixed order, and row 1's address begins with its distance,
		// 0.3km.
		assertEquals("[4403001, 4403002, 4403006, 4403005, 4403004, 4403010, 4403011]", near.toString());
		assertEquals("0.3km华强北", row(lv, 1, R.id.hotel_address));
	}

	@Test
	public void locateMeSaysWhyItCannot() {
		openCities();
		// Without a location, the header shows the failure text, and tapping the city row only
		// shows a toast.
		assertEquals("定位失败", header(R.id.near_hotel).getText().toString());
		header(R.id.curr_position).performClick();
		assertEquals("定位当前位置失败", lastToast());

		locate("30.6600", "104.0650", "成都市", "成都市锦江区春熙路1号");
		openCities();
		header(R.id.near_hotel).performClick();
		// A located city with no sample hotels shows a toast and leaves the screen open.
		assertEquals("当前城市暂无示例酒店", lastToast());
		assertFalse(city.isFinishing());
	}
}
