/*
 * Exercises the orders tab inside MENUActivity: paging of ten with a load-more footer, the status
 * filter tabs, and each row's cancel, delete, pay, room, comment and detail actions. Orders are
 * added to the stub store before the tab opens, so the counts include the member's seeded orders.
 * Rows are looked up by order number because the list rebinds them after each reload.
 */
package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelCommentActivity;
import com.dravilio.hotel.activity.HotelOrderDetailActivity;
import com.dravilio.hotel.activity.HotelSuccessActivity;
import com.dravilio.hotel.activity.HotelSuccessNewActivity;
import com.dravilio.hotel.activity.SelfSelectRoomActivity;
import com.dravilio.hotel.activity.SelfSelectRoomLookActivity;
import com.dravilio.hotel.entity.ViennaOrderGet;
import com.dravilio.hotel.menu.MENUActivity;
import com.dravilio.hotel.menu.OrderFragment;
import com.dravilio.hotel.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** the orders tab: pages, filter tabs and each row's buttons */
public class OrderListTest extends OrdersTestCase {

	/**
	 * Together with the two fields below, set by ordersTab and read by the helpers, so each test
	 * must call ordersTab first.
	 */
	private MENUActivity menu;
	private XListView list;
	private View tab;

	/** the launcher's orders tab, once its first page has loaded */
	private void ordersTab(int rows) {
		loginMember();
		menu = Robolectric.buildActivity(MENUActivity.class).setup().get();
		// Tapping the orders button swaps OrderFragment in; the wait also needs the fragment's
		// view to exist before the list is looked up.
		menu.findViewById(R.id.rb_order).performClick();
		// A one-slot array lets the wait's lambda keep the fragment it found.
		Fragment[] f = new Fragment[1];
		waitFor(() -> (f[0] = menu.getSupportFragmentManager().findFragmentById(R.id.fl_menu_fragment)) instanceof OrderFragment
				&& f[0].getView() != null);
		tab = f[0].getView();
		list = (XListView) tab.findViewById(R.id.order_listview);
		// Waiting on an exact count makes each caller state how many orders the first page holds.
		waitFor(() -> count() == rows);
	}

	/** the orders shown (the list has a header and a footer row) */
	private int count() {
		// Subtracts the XListView's header and footer rows, so adapter positions 1 to count() are
		// orders; with 10 orders the adapter reports 12.
		return list.getAdapter().getCount() - 2;
	}

	/** the row of an order number as the list now draws it */
	private View row(String orderNo) {
		// Starts at 1 to skip the header row.
		for (int i = 1; i <= count(); i++) {
			if (orderNo.equals(item(i).OrderNo)) {
				// The row is looked up again on every call because a reload can rebind positions.
				return row(list, i);
			}
		}
		throw new AssertionError("no row " + orderNo);
	}

	private ViennaOrderGet.Order item(int position) {
		return (ViennaOrderGet.Order) list.getAdapter().getItem(position);
	}

	/**
	 * Returns and consumes the next intent the menu started, so each press is expected to start
	 * exactly one screen.
	 */
	private Intent press(String orderNo, int button) {
		row(orderNo).findViewById(button).performClick();
		return next(menu);
	}

	@Test
	public void pagesOfTenAndFilterTabs() {
		// Five new orders plus the seeded ones fill more than one page, and the first page shows
		// 10.
		for (int i = 0; i < 5; i++) {
			order("unpaid", 1);
		}
		ordersTab(10);
		// Position count() + 1 is the footer, the load-more row.
		View more = row(list, count() + 1);
		assertEquals("查看更多", ((TextView) more).getText().toString());
		more.performClick();
		// After loading more, 12 orders show and the footer hides, since the member has 12 orders
		// in all.
		waitFor(() -> count() == 12);
		assertEquals(View.GONE, more.getVisibility());

		// The filters show the 5 added unpaid orders, then 6 checked-in orders, then only the
		// seeded cancelled S0010.
		tab.findViewById(R.id.order_not_in).performClick();
		waitFor(() -> count() == 5);
		assertEquals("待支付", text(row(list, 1), R.id.tv_status));
		tab.findViewById(R.id.order_had_in).performClick();
		waitFor(() -> count() == 6);
		tab.findViewById(R.id.order_cancel).performClick();
		waitFor(() -> count() == 1);
		assertEquals("S0010", item(1).OrderNo);
	}

	@Test
	public void cancelThenDeleteAnOrder() {
		String no = order("unpaid", 1).optString("OrderNo");
		// One added order plus the seven seeded ones.
		ordersTab(8);
		assertEquals(View.GONE, row(no).findViewById(R.id.btn_delete).getVisibility());
		row(no).findViewById(R.id.btn_cancel).performClick();
		confirm();
		// The row redraws once the cancel is confirmed; delete appears and cancel hides.
		waitFor(() -> row(no).findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
		assertEquals("cancelled", stored(no).optString("Status"));
		assertEquals("已取消", text(row(no), R.id.tv_status));
		assertEquals(View.GONE, row(no).findViewById(R.id.btn_cancel).getVisibility());

		row(no).findViewById(R.id.btn_delete).performClick();
		confirm();
		// Delete drops the row, while the stored order is only flagged Hidden.
		waitFor(() -> count() == 7);
		assertTrue(stored(no).optBoolean("Hidden"));
		assertEquals("删除订单成功", lastToast());
	}

	@Test
	public void rowButtonsOpenPayCommentRoomsAndDetail() {
		String unpaid = order("unpaid", 1).optString("OrderNo"), hourly = order("unpaid", 1).optString("OrderNo"),
				paid = order("paid", 2).optString("OrderNo");
		// Order type HR makes the pay button open HotelSuccessNewActivity instead of
		// HotelSuccessActivity.
		Store.set(stored(hourly), "OrderType", "HR");
		// Three added orders plus the seven seeded ones.
		ordersTab(10);

		Intent pay = press(unpaid, R.id.btn_pay);
		assertEquals(HotelSuccessActivity.class.getName(), target(pay));
		assertEquals(unpaid, pay.getStringExtra("ordercode"));
		assertEquals(HOTEL, pay.getStringExtra("hotelNo"));
		assertEquals(HotelSuccessNewActivity.class.getName(), target(press(hourly, R.id.btn_pay)));

		Intent room = press(paid, R.id.btn_room_select);
		assertEquals(SelfSelectRoomActivity.class.getName(), target(room));
		// Room selection passes the room count as a string, along with the order number.
		assertEquals("2", room.getStringExtra("RoomCount"));
		assertEquals(paid, room.getStringExtra("OrderNo"));
		assertEquals(SelfSelectRoomLookActivity.class.getName(), target(press("S0009", R.id.btn_room_look)));

		Intent comment = press("S0011", R.id.btn_pingjia);
		assertEquals(HotelCommentActivity.class.getName(), target(comment));
		assertEquals("3101001", comment.getStringExtra("HotelNO"));
		// The comment screen receives the seeded order's hotel number and check-out date.
		assertEquals("2015-08-03", comment.getStringExtra("OutDate"));

		// a comment written meanwhile: the row is fetched again on return
		server.store.list("comments").put(Store.obj("OrderNo", "S0011", "HotelNo", "3101001", "MemberNo", "100001"));
		shadowOf(menu).receiveResult(comment, android.app.Activity.RESULT_CANCELED, null);
		waitFor(() -> row("S0011").findViewById(R.id.btn_pingjia).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, row("S0011").findViewById(R.id.btn_delete).getVisibility());

		// Position 1 is the first order row; the assertion below expects it to be the paid order,
		// the last one added.
		list.performItemClick(row(list, 1), 1, 1);
		Intent detail = next(menu);
		assertEquals(HotelOrderDetailActivity.class.getName(), target(detail));
		assertEquals(paid, detail.getStringExtra("OrderNO"));
	}
}
