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

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

/** what the coupon and points tests share: lists, dialogs, results */
public abstract class BonusCase extends AppTestCase {

	/**
	 * A Dialog is not a View, so its texts are read through its window's decor view.
	 */
	protected static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	/** answers the screen a started for a result, checked to be c, with data */
	protected static void result(Activity a, Class<?> c, Intent data) {
		// Consumes the next start-for-result and fails unless it targets c. It then delivers
		// RESULT_OK with data, so each call answers exactly one start.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(c.getName(), asked.getComponent().getClassName());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
	}

	/** a list's own rows (without the paged list's header and footer) */
	protected static ListAdapter rows(ListView l) {
		ListAdapter a = l.getAdapter();
		// A list with a header or footer is wrapped in a HeaderViewListAdapter. Unwrapping keeps
		// counts and indexes free of the paging footer.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** the list's rows once it holds n */
	protected static ListAdapter rows(ListView l, int n) {
		// Also waits while the adapter is still null.
		waitFor(() -> rows(l) != null && rows(l).getCount() == n);
		return rows(l);
	}

	protected static View row(ListView l, int i) {
		// Passing a null convertView makes the adapter build a fresh row view, not the one laid
		// out on screen.
		return rows(l).getView(i, null, l);
	}

	/** a text of row i of a list */
	protected static String cell(ListView l, int i, int id) {
		return text(row(l, i), id);
	}

	protected static void tap(ListView l, int i) {
		// The position counts header views and the id does not. With one header, i = 0 is clicked
		// at position 1.
		l.performItemClick(row(l, i), i + l.getHeaderViewsCount(), i);
	}

	/** taps a paged list's "more" footer */
	protected static void more(ListView l) {
		ListAdapter a = l.getAdapter();
		// Uses the outer adapter so the footer is reachable. It clicks whatever is last, which is
		// a plain row if there is no footer.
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
