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

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** a row view of a list (or grid) as its adapter draws it */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** the last shown dialog of a class (loading dialogs come and go between) */
	static <T extends Dialog> T shown(Class<T> c) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (c.isInstance(all.get(i))) {
				return c.cast(all.get(i));
			}
		}
		return null;
	}

	/** answers yes in the last confirm dialog */
	static void confirm() {
		shown(ViennaDialog.class).findViewById(R.id.vienna_dialog_confirmbtn).performClick();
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
