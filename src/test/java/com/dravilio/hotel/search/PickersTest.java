/*
 * Opens the keyword and date screens directly, each with its own intent, and reads what they hand
 * back through the finishing screen's result intent. The keyword test walks three tabs for city
 * 4403, then the search box in two more openings. The date test tries a check-in before today,
 * then a check-out earlier than check-in, then a valid pair.
 */
package com.dravilio.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.SelectDateActivity;
import com.dravilio.hotel.activity.SelectKeyWordActivity;
import com.dravilio.hotel.util.DateTimeUtil;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** the keyword screen (the city's districts, business areas and subway lines) and the date screen's rules */
public class PickersTest extends SearchCase {

	/**
	 * Collects the R.id.name text of every adapter position, in order, so a whole tab can be
	 * compared as one string.
	 */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(row(lv, i, R.id.name));
		}
		return names;
	}

	/**
	 * Checks that the screen is finishing before reading the extra, so a result set without
	 * closing fails the test.
	 */
	private static String returned(Activity a, String extra) {
		assertTrue(a.isFinishing());
		return shadowOf(a).getResultIntent().getStringExtra(extra);
	}

	@Test
	public void keywordTabsListTheCitysPlacesAndTheBoxReturnsWhatIsTyped() {
		SelectKeyWordActivity kw = open(SelectKeyWordActivity.class, intent(SelectKeyWordActivity.class, "CityNO", "4403"));
		ListView lv = (ListView) kw.findViewById(R.id.keyword_list_view);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals("[福田区, 南山区, 罗湖区, 宝安区, 龙岗区, 龙华区]", names(lv).toString());
		click(kw, R.id.business_circle);
		assertEquals("华强北", names(lv).get(0));
		click(kw, R.id.subway_along);
		assertEquals("[地铁1号线, 地铁2号线, 地铁4号线, 地铁3号线, 地铁7号线, 地铁5号线]", names(lv).toString());
		// Position 4 is the fifth subway row, 地铁7号线, and it comes back as the Keyword extra.
		tapRow(lv, 4);
		assertEquals("地铁7号线", returned(kw, "Keyword"));

		// A Keyword extra fills the box in advance; typing hqb then narrows the suggestions to
		// one, 华强北.
		kw = open(SelectKeyWordActivity.class, intent(SelectKeyWordActivity.class, "CityNO", "4403", "Keyword", "会展"));
		AutoCompleteTextView box = (AutoCompleteTextView) kw.findViewById(R.id.keyword_poi_search_content);
		assertEquals("会展", box.getText().toString());
		waitFor(() -> box.getAdapter() != null);
		box.setText("hqb");
		waitFor(() -> box.getAdapter().getCount() == 1);
		box.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("华强北", returned(kw, "Keyword"));

		kw = open(SelectKeyWordActivity.class, intent(SelectKeyWordActivity.class, "CityNO", "4401"));
		((AutoCompleteTextView) kw.findViewById(R.id.keyword_poi_search_content)).setText("天河城附近");
		// Text that matches no row still comes back when the header's right button is tapped.
		click(kw, R.id.tv_head_right);
		assertEquals("天河城附近", returned(kw, "Keyword"));
	}

	@Test
	public void datesComeBackOnlyFromTodayOnAndLeavingAfterArriving() {
		String today = DateTimeUtil.getInHotelToday(), tomorrow = DateTimeUtil.getInHotelTomorrow();
		SelectDateActivity dates = open(SelectDateActivity.class, intent(SelectDateActivity.class, "DateIn", today, "DateOut", tomorrow));
		DatePicker in = (DatePicker) dates.findViewById(R.id.dp_date_in), out = (DatePicker) dates.findViewById(R.id.dp_date_out);
		assertEquals(LocalDate.parse(tomorrow).getDayOfMonth(), out.getDayOfMonth());
		LocalDate yesterday = LocalDate.parse(today).minusDays(1);
		// DatePicker months count from zero, so getMonthValue() minus 1 is passed; March, 3,
		// becomes 2.
		in.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
		click(dates, R.id.btn_ok);
		assertEquals("入住日期不能早于今天", lastToast());

		// Check-in is now the day after tomorrow while check-out is still tomorrow, so the screen
		// refuses and stays open.
		LocalDate day = LocalDate.parse(tomorrow).plusDays(1);
		in.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		click(dates, R.id.btn_ok);
		assertEquals("离店日期须晚于入住日期", lastToast());
		assertFalse(dates.isFinishing());

		// A check-out two days after the new check-in is a valid pair, and both come back in
		// LocalDate.toString's yyyy-MM-dd form.
		LocalDate leave = day.plusDays(2);
		out.updateDate(leave.getYear(), leave.getMonthValue() - 1, leave.getDayOfMonth());
		click(dates, R.id.btn_ok);
		assertEquals(day.toString(), returned(dates, "DateIn"));
		assertEquals(leave.toString(), returned(dates, "DateOut"));
	}
}
