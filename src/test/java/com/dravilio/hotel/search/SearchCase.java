package com.dravilio.hotel.search;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dravilio.hotel.AppTestCase;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** what the hotel-search tests share: the location setting, lists, dialogs and map taps */
abstract class SearchCase extends AppTestCase {

	/**
	 * locate fills these keys in this order: latitude, longitude, city, address.
	 */
	static final String[] LOCATION = { "location.latitude", "location.longitude", "location.city", "location.address" };

	@After
	public void clearLocation() {
		// System properties live for the whole JVM. Without clearing them, a location set by one
		// test would reach the next, and the failure cases need none.
		for (String key : LOCATION) {
			System.clearProperty(key);
		}
	}

	/** where the device says it is (the location stand-in reads these) */
	static void locate(String... values) {
		// Fewer than four values set only the first keys. More than four run past LOCATION and
		// throw.
		for (int i = 0; i < values.length; i++) {
			System.setProperty(LOCATION[i], values[i]);
		}
	}

	/** the text of the TextView id in a list's row (its adapter's position, headers counted) */
	static String row(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	/** taps a list's row (adapter position, headers counted) */
	static void tapRow(ListView lv, int position) {
		// The position is passed as both the position and the id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** the latest shown dialog of a class */
	static <T extends Dialog> T dialog(Class<T> c) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The search runs from the newest dialog, so a dialog of a class shown again is the one
		// returned.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (c.isInstance(shown.get(i))) {
				return c.cast(shown.get(i));
			}
		}
		throw new AssertionError("no " + c.getSimpleName() + " shown");
	}

	/** a finger lifted at (x, y) of the map, x and y from its centre */
	static void tap(MapView map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f + x, map.getHeight() / 2f + y, 0));
	}

	/** a field of the map stand-in's state (markers, status, myLocation...) */
	static Object field(Object o, String name) {
		try {
			// getDeclaredField sees only the object's own class, not its superclasses. A missing
			// name fails the test.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static List<?> markers(MapView map) {
		return (List<?>) field(map.getMap(), "markers");
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
