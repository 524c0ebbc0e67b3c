package com.dravilio.hotel.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.ViennaDialog;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import stubserver.Store;

/** what the booking tests share: opening screens, reading views, booking rooms in the store */
abstract class BookingTestCase extends AppTestCase {

	static final String HOTEL = "4403001";
	static final String TODAY = DateTimeUtil.getInHotelToday();
	static final String TOMORROW = DateTimeUtil.getInHotelTomorrow();

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent intent(Class<?> c, String... extras) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** days from today as yyyy-MM-dd */
	static String day(int plus) {
		return LocalDate.parse(TODAY).plusDays(plus).toString();
	}

	/** an order of another guest that holds rooms of a room type for these nights */
	static JSONObject booked(String hotelNo, String roomTypeNo, String in, String out, int rooms) {
		JSONObject o = Store.obj("OrderNo", "X" + server.store.next("order"), "MemberNo", "100002", "HotelNo", hotelNo, "RoomTypeNo",
				roomTypeNo, "InDate", in, "OutDate", out, "RoomCount", rooms, "Status", "paid", "OrderTime", Store.now());
		server.store.list("orders").put(o);
		return o;
	}
}
