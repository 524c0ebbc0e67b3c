package com.dravilio.hotel.booking;

import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.util.DateTimeUtil;

import org.json.JSONObject;

import java.time.LocalDate;

import stubserver.Store;

/** what the booking tests share: the hotel, the dates, rooms booked in the store */
abstract class BookingTestCase extends AppTestCase {

	static final String HOTEL = "4403001";
	/**
	 * These are read once when the class loads, and day() builds on TODAY.
	 */
	static final String TODAY = DateTimeUtil.getInHotelToday();
	static final String TOMORROW = DateTimeUtil.getInHotelTomorrow();

	/** days from today as yyyy-MM-dd */
	static String day(int plus) {
		// TODAY must be ISO yyyy-MM-dd for LocalDate.parse; day(1) is the next day.
		return LocalDate.parse(TODAY).plusDays(plus).toString();
	}

	/** an order of another guest that holds rooms of a room type for these nights */
	static JSONObject booked(String hotelNo, String roomTypeNo, String in, String out, int rooms) {
		// The X prefix plus the store's counter keeps these order numbers apart and unique.
		JSONObject o = Store.obj("OrderNo", "X" + server.store.next("order"), "MemberNo", "100002", "HotelNo", hotelNo, "RoomTypeNo",
				roomTypeNo, "InDate", in, "OutDate", out, "RoomCount", rooms, "Status", "paid", "OrderTime", Store.now());
		server.store.list("orders").put(o);
		return o;
	}
}
