/*
 * Tests the launcher's tabs, the update offer and the back key against the stub server. start()
 * builds the launcher with an optional intent and returns only after the city version in the
 * preferences reads 1. shown() returns a fragment only if it is visible. PushTest also uses both
 * helpers. Logged out, the order tab opens the login screen; logged in, it lists the member's
 * orders.
 */
package com.dravilio.hotel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.widget.ViennaDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** the launcher: its tabs and the back key */
public class MenuActivityTest extends AppTestCase {

	/** starts the app as the launcher does and waits for the hotel tab's version check to answer */
	static MENUActivity start(Intent intent) {
		// A null intent is allowed and gives a plain launch. Other tests call start, so their
		// checks run only after the startup requests are answered.
		MENUActivity a = Robolectric.buildActivity(MENUActivity.class, intent).setup().get();
		SPHelper sp = SPHelper.getInstance(a);
		waitFor(() -> sp.getCityVersion() == 1);
		return a;
	}

	static Fragment shown(MENUActivity a, int container) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(container);
		// Fails the test unless the fragment in the container is visible, so callers can cast it
		// straight away.
		assertTrue(f.isVisible());
		return f;
	}

	private static void tab(MENUActivity a, int id) {
		((RadioButton) a.findViewById(id)).performClick();
		waitFor(() -> true);
	}

	@Test
	public void startsOnTheHotelTabAndOffersOnlyANewerVersion() throws Exception {
		MENUActivity a = start(null);
		// None of the shown dialogs may be a ViennaDialog while the store's version is unchanged.
		assertTrue(((RadioButton) a.findViewById(R.id.rb_hotel)).isChecked());
		assertTrue(shown(a, R.id.fl_menu_fragment) instanceof HotelFragment);
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ViennaDialog);
		}

		// Raising the stored version to "1.1" makes a newly built launcher show the update dialog.
		server.store.data.getJSONObject("app").getJSONObject("android").put("Version", "1.1");
		Robolectric.buildActivity(MENUActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ViennaDialog);
		assertEquals("升级内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vienna_dialog_title)).getText().toString());
	}

	@Test
	public void loggedOutOrdersAskForLogin() {
		MENUActivity a = start(null);
		tab(a, R.id.rb_order);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tab(a, R.id.rb_sale);
		SaleFragment sale = (SaleFragment) shown(a, R.id.fl_menu_fragment);
		ListView list = (ListView) sale.getView().findViewById(R.id.activity_listview);
		// The sale list fills from the server while logged out.
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void loggedInOrdersListTheMembersOrders() {
		loginMember();
		MENUActivity a = start(null);
		tab(a, R.id.rb_order);
		OrderFragment order = (OrderFragment) shown(a, R.id.fl_menu_fragment);
		ListView orders = (ListView) order.getView().findViewById(R.id.order_listview);
		// The order list's adapter is wrapped in a HeaderViewListAdapter, so the test counts rows
		// of the wrapped adapter and header rows are left out.
		waitFor(() -> ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter().getCount() > 0);
	}

	@Test
	public void backTwiceLeavesButFirstReturnsFromASidePageToTheMenu() {
		MENUActivity a = start(null);
		// Reaches the side-menu entry by position in the reside menu's view tree: the second child
		// of the first child of the first child. Changing that layout breaks this lookup.
		View join = ((ViewGroup) ((ViewGroup) a.getResideMenu().getChildAt(0)).getChildAt(0)).getChildAt(1);
		join.performClick();
		waitFor(() -> true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With a side page open, the first back opens the menu and the second closes it, and
		// neither press finishes the launcher.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.getResideMenu().isOpened());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.getResideMenu().isOpened());

		MENUActivity b = start(null);
		// On the plain launcher the first back only shows a toast, and the second finishes it.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序!", lastToast());
		assertFalse(b.isFinishing());
		b.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(b.isFinishing());
	}
}
