/*
 * Checks the hotel detail screen, opened with extras given as name-value pairs, against the stub
 * server's data. openDetail keeps the screen and its room list in fields and waits for all three
 * rooms and the hotel name, and assertStarted checks which screen the latest click started.
 * Bookings put into the store before or during a test decide how many rooms of a type are left. A
 * guest is sent to log in, while a member gets a member price, can book, and can favour a hotel
 * once.
 */
package com.dravilio.hotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelDetailActivity;
import com.dravilio.hotel.activity.HotelImagesActivity;
import com.dravilio.hotel.activity.HotelImgActivity;
import com.dravilio.hotel.activity.HotelIntroductionActivity;
import com.dravilio.hotel.activity.HotelMapActivity;
import com.dravilio.hotel.activity.HotelOrderActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.RoomDetailActivity;
import com.dravilio.hotel.activity.SelectDateActivity;

import org.junit.Test;

/** a hotel's detail: its rooms, status and prices for the dates, the ways on, booking and favouring it */
public class HotelDetailTest extends BookingTestCase {

	private HotelDetailActivity detail;
	private ListView rooms;

	private void openDetail(String... extras) {
		detail = open(HotelDetailActivity.class, intent(HotelDetailActivity.class, extras));
		rooms = (ListView) detail.findViewById(R.id.lv_hotel_detail_room);
		// Rooms and header load separately after opening; waiting on only one could let assertions
		// read the other still empty.
		waitFor(() -> rooms.getAdapter().getCount() == 3 && text(detail, R.id.tv_hotel_detail_name).length() > 0);
	}

	private void assertStarted(Class<? extends Activity> c) {
		Intent next = next(detail);
		assertNotNull(next);
		assertEquals(c.getName(), next.getComponent().getClassName());
	}

	@Test
	public void detailFromTheListShowsTheRoomsAndGuestPricesForItsDates() {
		// Two type-03 rooms booked for the night of day(1); the day(1) to day(3) stay covers that
		// night, so the suite row reads full and its book button is off.
		booked(HOTEL, "03", day(1), day(2), 2);
		openDetail("HotelID", HOTEL, "DateIn", day(1), "DateOut", day(3), "HotelName", "精选酒店华强北店", "CityNO", "4403",
				"CityName", "深圳市");
		assertEquals("示例精选酒店(深圳华强北店)", text(detail, R.id.tv_hotel_detail_name));
		assertEquals("深圳市福田区华强北路1001号", text(detail, R.id.tv_hotel_detail_address));
		assertEquals("共3张图片", text(detail, R.id.tv_hotel_detail_imgs));
		assertTrue(text(detail, R.id.tv_hotel_detail_date).endsWith("共2晚"));
		assertEquals("收藏", text(detail, R.id.tv_head_right));
		View first = row(rooms, 0), suite = row(rooms, 2);
		assertEquals("高级大床房", text(first, R.id.tv_room_name));
		// A guest sees 399 here; the member in the next test sees 299 for the same room.
		assertEquals("¥399", text(first, R.id.tv_room_price));
		assertEquals("剩10间", text(first, R.id.tv_room_num));
		assertTrue(first.findViewById(R.id.btn_room_book).isEnabled());
		assertEquals("满房", text(suite, R.id.tv_room_num));
		assertFalse(suite.findViewById(R.id.btn_room_book).isEnabled());

		// a guest must log in to book or favour
		first.findViewById(R.id.btn_room_book).performClick();
		assertStarted(LoginActivity.class);
		detail.findViewById(R.id.tv_head_right).performClick();
		assertStarted(LoginActivity.class);
	}

	@Test
	public void memberSeesTheirPriceAndBooksARoomOrOpensIt() {
		loginMember();
		openDetail("HotelID", HOTEL);
		// The favourite label updates after the screen loads, so it is waited for rather than read
		// at once.
		waitFor(() -> "已收藏".equals(text(detail, R.id.tv_head_right)));
		assertEquals("¥299", text(row(rooms, 0), R.id.tv_room_price));

		row(rooms, 1).findViewById(R.id.btn_room_book).performClick();
		Intent book = next(detail);
		assertEquals(HotelOrderActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(HOTEL, book.getStringExtra("hotelno"));
		assertEquals("02", book.getStringExtra("roomtypeno"));
		assertEquals("高级双床房", book.getStringExtra("roomtypename"));
		// With no dates given, the order carries today and tomorrow.
		assertEquals(TODAY, book.getStringExtra("indate"));
		assertEquals(TOMORROW, book.getStringExtra("outdate"));
		assertEquals("精选酒店华强北店", book.getStringExtra("hotelname"));

		// Clicking the row itself, not its book button, opens the room type's detail.
		clickItem(rooms, 2);
		Intent room = next(detail);
		assertEquals(RoomDetailActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(HOTEL, room.getStringExtra(RoomDetailActivity.ROOM_NO_KEY));
		assertEquals("03", room.getStringExtra(RoomDetailActivity.ROOM_TYPE_KEY));
	}

	@Test
	public void picturesIntroductionMapAndNewDatesThatReloadTheRooms() {
		openDetail("HotelID", HOTEL, "DateIn", TODAY, "DateOut", TOMORROW);
		detail.findViewById(R.id.iv_hotel_detail_img).performClick();
		assertStarted(HotelImagesActivity.class);
		detail.findViewById(R.id.tv_hotel_detail_imgs).performClick();
		assertStarted(HotelImgActivity.class);
		detail.findViewById(R.id.tv_hotel_detail_intro).performClick();
		assertStarted(HotelIntroductionActivity.class);
		detail.findViewById(R.id.tv_hotel_detail_address).performClick();
		assertStarted(HotelMapActivity.class);

		booked(HOTEL, "03", day(2), day(3), 2);
		// The booking covers only day(2), outside the current today-to-tomorrow stay, so row 2
		// still shows two left.
		assertEquals("剩2间", text(row(rooms, 2), R.id.tv_room_num));
		detail.findViewById(R.id.tv_hotel_detail_date).performClick();
		Intent date = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(SelectDateActivity.class.getName(), date.getComponent().getClassName());
		// New dates from day(2) to day(4) reload the rooms; the stay now covers the booked night,
		// so the row turns full.
		shadowOf(detail).receiveResult(date, Activity.RESULT_OK, new Intent().putExtra("DateIn", day(2)).putExtra("DateOut", day(4)));
		waitFor(() -> "满房".equals(text(row(rooms, 2), R.id.tv_room_num)));
		assertTrue(text(detail, R.id.tv_hotel_detail_date).endsWith("共2晚"));
	}

	@Test
	public void memberFavoursTheHotelOnce() {
		loginMember();
		openDetail("HotelID", "4403002", "HotelName", "国际酒店会展中心店", "CityNO", "4403", "CityName", "深圳市");
		assertEquals("收藏", text(detail, R.id.tv_head_right));
		detail.findViewById(R.id.tv_head_right).performClick();
		waitFor(() -> "已收藏".equals(text(detail, R.id.tv_head_right)));
		assertEquals("收藏成功", lastToast());
		assertEquals(1, server.store.of("regularhotels", "HotelNo", "4403002").length());
		assertEquals("100001", server.store.of("regularhotels", "HotelNo", "4403002").optJSONObject(0).optString("MemberNo"));

		// A second click toasts that the hotel is already favoured and stores no second record.
		detail.findViewById(R.id.tv_head_right).performClick();
		assertEquals("已收藏该酒店", lastToast());
		assertEquals(1, server.store.of("regularhotels", "HotelNo", "4403002").length());
	}
}
