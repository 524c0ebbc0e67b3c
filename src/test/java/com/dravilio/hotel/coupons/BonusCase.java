package com.dravilio.hotel.coupons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** what the coupon and points tests share: opening screens with extras, lists, dialogs, next screens */
public abstract class BonusCase extends AppTestCase {

	/** an intent for a screen with string extras given as name, value pairs */
	protected static Intent intent(Class<?> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	protected static <T extends Activity> T open(Class<T> c, String... extras) {
		return open(c, intent(c, extras));
	}

	protected static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	/** the next screen a started, once started, checked to be c */
	protected static Intent next(Activity a, Class<?> c) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(c.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** answers the screen a started for a result, checked to be c, with data */
	protected static void result(Activity a, Class<?> c, Intent data) {
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(c.getName(), asked.getComponent().getClassName());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
	}

	/** a list's own rows (without the paged list's header and footer) */
	protected static ListAdapter rows(ListView l) {
		ListAdapter a = l.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** the list's rows once it holds n */
	protected static ListAdapter rows(ListView l, int n) {
		waitFor(() -> rows(l) != null && rows(l).getCount() == n);
		return rows(l);
	}

	protected static View row(ListView l, int i) {
		return rows(l).getView(i, null, l);
	}

	/** a text of row i of a list */
	protected static String cell(ListView l, int i, int id) {
		return text(row(l, i), id);
	}

	protected static void tap(ListView l, int i) {
		l.performItemClick(row(l, i), i + l.getHeaderViewsCount(), i);
	}

	/** taps a paged list's "more" footer */
	protected static void more(ListView l) {
		ListAdapter a = l.getAdapter();
		a.getView(a.getCount() - 1, null, l).performClick();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** confirms the latest two-button dialog */
	protected static void ok() {
		dialog().findViewById(R.id.btn_ok).performClick();
	}

}
