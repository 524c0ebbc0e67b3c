/*
 * Exercises the member's regular hotels and regular guests screens, covering listing, opening,
 * adding, editing and deleting, checked against the stub server's regularhotels and
 * regularcustormers records. A list screen starts the guest edit screen for a result. Tests open
 * that screen from the queued request, fill and save it, then hand its result code back with back
 * so the list reloads. guest and regular read a stored record by id and are expected to give null
 * once it is deleted.
 */
package com.dravilio.hotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelAndPeopleActivity;
import com.dravilio.hotel.activity.HotelDetailActivity;
import com.dravilio.hotel.activity.RegularCustormerActivity;
import com.dravilio.hotel.activity.RegularCustormerUpdateActivity;
import com.dravilio.hotel.activity.RegularHotelActivity;
import com.dravilio.hotel.widget.SelectCardTypeDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** my regular hotels and guests: list, add, edit, delete */
public class RegularTest extends BookingTestCase {

	private static JSONObject guest(String id) {
		return server.store.find("regularcustormers", "CustormerId", id);
	}

	private static JSONObject regular(String hotelNo) {
		return server.store.find("regularhotels", "HotelNo", hotelNo);
	}

	/** the guest screen a list screen opened for a result, filled in and saved */
	private static RegularCustormerUpdateActivity save(Activity list, String name, String mobile) {
		// peek leaves the request queued, so back can consume it afterwards.
		RegularCustormerUpdateActivity edit = open(RegularCustormerUpdateActivity.class,
				shadowOf(list).peekNextStartedActivityForResult().intent);
		((EditText) edit.findViewById(R.id.add_olpeople_name)).setText(name);
		((EditText) edit.findViewById(R.id.add_olpeople_phone)).setText(mobile);
		edit.findViewById(R.id.tv_head_right).performClick();
		return edit;
	}

	private static void back(Activity list, Activity child) {
		// Only the result code goes back, with no data intent.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), null);
	}

	/** a left swipe over a row, then its delete button */
	private static void swipeDelete(ListView list, int position) {
		// getChildAt counts laid-out views, not adapter positions, so the row must be on screen.
		View item = list.getChildAt(position);
		float y = item.getTop() + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down 20 px from the right edge at the row's middle, a move to 20 px from the left 50 ms
		// later, then the up, make a quick leftward swipe.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, y, 0));
		// The swipe opens a popup whose content view is the delete button.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
	}

	@Test
	public void regularHotelsGroupByCityOpenTheHotelAndDeleteAfterConfirming() {
		loginMember();
		RegularHotelActivity a = open(RegularHotelActivity.class, intent(RegularHotelActivity.class));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.olhotel_list);
		ExpandableListAdapter hotels = list.getExpandableListAdapter();
		// Two city groups, one hotel in each.
		waitFor(() -> hotels.getGroupCount() == 2);
		assertEquals("广州市", ((TextView) hotels.getGroupView(1, true, null, list)).getText().toString());
		// Four laid-out views, each group header followed by its hotel, so child 3 is the second
		// group's hotel.
		waitFor(() -> list.getChildCount() == 4);
		View gz = list.getChildAt(3);
		assertEquals("示例精选酒店(广州天河城店)", text(gz, R.id.tv_regular_hotel_name));
		gz.performClick();
		assertEquals("4401001", next(a).getStringExtra(HotelDetailActivity.Extra_HotelID));

		// a long press asks to delete and opens nothing
		long t = SystemClock.uptimeMillis();
		gz.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Advancing the main looper a second with the finger down passes the long-press timeout
		// before the up.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		gz.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press must not also count as a click that opens the detail.
		assertNull(shadowOf(a).getNextStartedActivity());
		confirm();
		// After confirming, the hotel and with it its city's group are gone.
		waitFor(() -> hotels.getGroupCount() == 1);
		assertEquals("删除成功", lastToast());
		assertNull(regular("4401001"));
	}

	@Test
	public void guestsAreAddedWithACardTypeEditedAndSwipedAway() {
		loginMember();
		RegularCustormerActivity a = open(RegularCustormerActivity.class, intent(RegularCustormerActivity.class));
		ListView list = (ListView) a.findViewById(R.id.often_live_people_list);
		// Also waits for two laid-out rows, since row reads views.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		assertEquals("王小明", text(row(list, 0), R.id.tv_custormer_name));

		a.findViewById(R.id.tv_head_right).performClick();
		RegularCustormerUpdateActivity add = open(RegularCustormerUpdateActivity.class,
				shadowOf(a).peekNextStartedActivityForResult().intent);
		add.findViewById(R.id.card_type_arrow).performClick();
		shown(SelectCardTypeDialog.class).findViewById(R.id.certificate_two).performClick();
		// The second certificate option shows here and is stored as IdType B2.
		assertEquals("护照", text(add, R.id.add_olpeople_cardtype));
		((EditText) add.findViewById(R.id.add_olpeople_name)).setText("陈晨");
		((EditText) add.findViewById(R.id.add_olpeople_phone)).setText("13712345678");
		((EditText) add.findViewById(R.id.add_olpeople_cardnum)).setText("P1234567");
		add.findViewById(R.id.tv_head_right).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", lastToast());
		JSONObject chen = server.store.find("regularcustormers", "Name", "陈晨");
		assertEquals("B2", chen.optString("IdType"));
		assertEquals("P1234567", chen.optString("IdNumber"));
		back(a, add);
		// Handing the finished add screen's result back reloads the list with three guests.
		waitFor(() -> list.getAdapter().getCount() == 3);

		clickItem(list, 1);
		// Clicking a guest opens the edit screen prefilled through extras such as Mobile.
		assertEquals("13500135000", shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra("Mobile"));
		RegularCustormerUpdateActivity edit = save(a, "赵丽", "13511112222");
		waitFor(edit::isFinishing);
		assertEquals("13511112222", guest("90002").optString("Mobile"));
		back(a, edit);
		waitFor(() -> "13511112222".equals(text(row(list, 1), R.id.tv_custormer_mobile)));

		// The swipe needs all three rows laid out.
		waitFor(() -> list.getChildCount() == 3);
		swipeDelete(list, 0);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertNull(guest("90001"));
	}

	@Test
	public void guestNeedsANameAndAValidMobile() {
		loginMember();
		RegularCustormerUpdateActivity add = open(RegularCustormerUpdateActivity.class, intent(RegularCustormerUpdateActivity.class));
		add.findViewById(R.id.tv_head_right).performClick();
		assertEquals("姓名不能为空", lastToast());
		((EditText) add.findViewById(R.id.add_olpeople_name)).setText("陈晨");
		add.findViewById(R.id.tv_head_right).performClick();
		assertEquals("手机号不能为空", lastToast());
		((EditText) add.findViewById(R.id.add_olpeople_phone)).setText("12345");
		add.findViewById(R.id.tv_head_right).performClick();
		// The format error is waited for, unlike the two empty-field toasts read at once.
		waitFor(() -> "手机号格式不正确".equals(lastToast()));
		// A failed check keeps the screen open and stores nothing.
		assertFalse(add.isFinishing());
		assertNull(server.store.find("regularcustormers", "Name", "陈晨"));
	}

	@Test
	public void hotelsAndPeopleTabsUnfavourAndOpenAGuest() {
		loginMember();
		HotelAndPeopleActivity a = open(HotelAndPeopleActivity.class, intent(HotelAndPeopleActivity.class));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.el_hotel_list);
		ExpandableListAdapter hotels = list.getExpandableListAdapter();
		waitFor(() -> hotels.getGroupCount() == 2);
		// getChildView builds a fresh view of the first group's hotel; its click and cancel button
		// act on that hotel.
		View sz = hotels.getChildView(0, 0, true, null, list);
		sz.performClick();
		assertEquals(HOTEL, next(a).getStringExtra(HotelDetailActivity.Extra_HotelID));
		sz.findViewById(R.id.btn_regular_hotel_cancel).performClick();
		waitFor(() -> hotels.getGroupCount() == 1);
		assertNull(regular(HOTEL));
		// The remaining hotel is now child 0 of group 0; unfavouring it empties the list and shows
		// the no-data view.
		hotels.getChildView(0, 0, true, null, list).findViewById(R.id.btn_regular_hotel_cancel).performClick();
		waitFor(() -> a.findViewById(R.id.no_hava_data_olhotel).getVisibility() == View.VISIBLE);
		assertNull(regular("4401001"));

		a.findViewById(R.id.rb_my_people).performClick();
		ListView people = (ListView) a.findViewById(R.id.lv_custormer_show_new_show);
		waitFor(() -> people.getAdapter().getCount() == 2);
		clickItem(people, 1);
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("90002", edit.getStringExtra("CustormerId"));

		ImageButton mode = (ImageButton) a.findViewById(R.id.ib_people_add_delete);
		// The mode button switches to delete, seen from its drawable; in that mode clicking a
		// guest deletes it rather than opening it.
		mode.performClick();
		assertEquals(R.drawable.people_delete, shadowOf(mode.getDrawable()).getCreatedFromResId());
		clickItem(people, 0);
		waitFor(() -> people.getAdapter().getCount() == 1);
		assertNull(guest("90001"));
	}
}
