package com.dravilio.hotel.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.util.DateTimeUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.Store;

/** what the order tests share: orders of the seeded member in the store, starting screens, reading views */
abstract class OrdersTestCase extends AppTestCase {

	/**
	 * The hotel of every added order, passed on as hotelNo when paying.
	 */
	static final String HOTEL = "4403001";

	/** the screen an intent names, started with it */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) {
		try {
			// The screen class comes from the intent's component, and the intent itself is passed
			// so its extras arrive.
			return Robolectric.buildActivity((Class<T>) Class.forName(target(i)), i).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test instead of needing a throws clause.
			throw new AssertionError(e);
		}
	}

	/** the view under root showing this text */
	static View withText(View root, String text) {
		// Searches depth first, returning the first match in child order, or null if none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	static boolean shows(Activity a, int id) {
		// The id must be in the screen's layout, or this throws.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** an order of the seeded member (100001) at the hotel's big-bed rooms from today, as order.submit stores one */
	static JSONObject order(String status, int rooms) {
		// The "T" prefix and the store's counter keep added numbers apart from seeded "S" ones.
		String no = "T" + server.store.next("order");
		// Both TotalMoney and PayMoney are 299 per room as strings, e.g. "598" for 2 rooms.
		JSONObject o = Store.obj("OrderNo", no, "MemberNo", "100001", "HotelNo", HOTEL, "RoomTypeNo", "01", "RoomTypeName", "高级大床房",
				"InDate", DateTimeUtil.getInHotelToday(), "OutDate", DateTimeUtil.getInHotelTomorrow(), "RoomCount", rooms,
				"ArriveTime", "18:00", "LinkName", "张三", "Mobile", "13800138000", "Remark", "", "Invoice", "", "TotalMoney", 299 * rooms + "",
				"FreeMoney", "0", "PayMoney", 299 * rooms + "", "OrderTime", Store.now(), "OrderType", "APP", "Status", status);
		// The object added is the one returned, so a later Store.set on it changes the stored
		// order.
		server.store.list("orders").put(o);
		return o;
	}

	static JSONObject stored(String orderNo) {
		return server.store.find("orders", "OrderNo", orderNo);
	}
}
