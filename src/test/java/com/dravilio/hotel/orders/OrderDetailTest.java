/*
 * Checks the order detail screen against orders added to the stub store: its fields, the map,
 * dial, pay and cancel actions, and deleting a seeded cancelled order. The stay-by-time-point
 * screen is first opened with the API address pointed at an unreachable port, so it gets no data,
 * and then opened for a fresh order and for a seeded one. Changes written to the stored order
 * objects between steps are what the screens see when they fetch again.
 */
package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelMapActivity;
import com.dravilio.hotel.activity.HotelOrderDetailActivity;
import com.dravilio.hotel.activity.HotelOrderScheduleActivity;
import com.dravilio.hotel.activity.HotelSuccessActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.ApiServer;
import stubserver.Store;

/** one order's detail (cancel, delete, pay, call, map) and the stay by time point */
public class OrderDetailTest extends OrdersTestCase {

	/**
	 * Logs in first because the detail is fetched for the member; the wait ends once the order
	 * code field ends with the number, meaning the fetched detail is shown.
	 */
	private HotelOrderDetailActivity detail(String orderNo) {
		loginMember();
		HotelOrderDetailActivity a = open(HotelOrderDetailActivity.class, "OrderNO", orderNo);
		waitFor(() -> text(a, R.id.order_code).endsWith(orderNo));
		return a;
	}

	@Test
	public void showsTheOrderCallsMapsPaysAndCancels() {
		JSONObject o = Store.set(order("unpaid", 1), "Remark", "高楼层");
		String no = o.optString("OrderNo"), in = o.optString("InDate");
		HotelOrderDetailActivity a = detail(no);
		assertEquals("示例精选酒店(深圳华强北店)", text(a, R.id.hotel_name));
		// The expected text assumes a yyyy-MM-dd in-date: for 2015-08-03, substring(5, 7) is 08
		// and substring(8) is 03, giving 08月03号.
		assertEquals(in.substring(5, 7) + "月" + in.substring(8) + "号", text(a, R.id.in_date));
		// One room at 299.
		assertEquals("应付：￥299元", text(a, R.id.pay_money));
		assertEquals("备　注：高楼层", text(a, R.id.note));
		assertEquals("待支付", text(a, R.id.tv_status));
		assertTrue(shows(a, R.id.btn_pay) && shows(a, R.id.btn_cancel));

		click(a, R.id.hotel_address);
		Intent map = next(a);
		assertEquals(HotelMapActivity.class.getName(), target(map));
		assertEquals("22.5455", map.getStringExtra("Latitude"));
		click(a, R.id.hotel_phone);
		Intent call = next(a);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0755-83000001", call.getDataString());

		// paid meanwhile: back from paying, the detail is fetched again
		click(a, R.id.btn_pay);
		Intent pay = next(a);
		assertEquals(HotelSuccessActivity.class.getName(), target(pay));
		assertEquals(no, pay.getStringExtra("ordercode"));
		// The stored status changes before the cancelled result comes back, so on return the
		// screen must show the paid state, offering room selection in place of the pay button.
		Store.set(o, "Status", "paid");
		shadowOf(a).receiveResult(pay, android.app.Activity.RESULT_CANCELED, null);
		waitFor(() -> shows(a, R.id.btn_room_select));
		assertFalse(shows(a, R.id.btn_pay));

		// Cancel is still offered after the reload; confirming it sets the stored status to
		// cancelled and finishes the screen.
		click(a, R.id.btn_cancel);
		confirm();
		waitFor(a::isFinishing);
		assertEquals("取消订单成功", lastToast());
		assertEquals("cancelled", o.optString("Status"));
	}

	@Test
	public void deletesACancelledOrder() {
		// S0010 is a seeded cancelled order, which offers delete and book-again but no cancel.
		HotelOrderDetailActivity a = detail("S0010");
		assertTrue(shows(a, R.id.btn_delete) && shows(a, R.id.btn_again));
		assertFalse(shows(a, R.id.btn_cancel));
		click(a, R.id.btn_delete);
		confirm();
		waitFor(a::isFinishing);
		// Delete finishes with ResultCode_Delete and only flags the stored order as Hidden,
		// leaving it in the store.
		assertEquals(HotelOrderDetailActivity.ResultCode_Delete, shadowOf(a).getResultCode());
		assertTrue(stored("S0010").optBoolean("Hidden"));
	}

	@Test
	public void stayByTimePointShowsTheOrderAndLeadsOn() {
		loginMember();
		// no network: the order isn't loaded, and its buttons do nothing
		System.setProperty(ApiServer.ADDRESS_PROPERTY, "http://127.0.0.1:1/");
		HotelOrderScheduleActivity off = open(HotelOrderScheduleActivity.class, "orderNo", "S0009");
		// The test waits for those failed requests to settle before restoring the stub server's
		// address, so later screens reach the server.
		waitForRequestsAndImages();
		System.setProperty(ApiServer.ADDRESS_PROPERTY, server.address());
		click(off, R.id.btn_pay);
		click(off, R.id.tv_order_schedule_look);
		click(off, R.id.btn_daohang);
		assertNull(shadowOf(off).getNextStartedActivity());

		// Two rooms at 299 each, with a cancel-insurance price of 20.
		JSONObject o = Store.set(order("unpaid", 2), "CancelInsurancePrice", "20");
		String no = o.optString("OrderNo");
		// tpi holds pipe-separated tips that are shown as bullet lines, and 20Show set to 1 makes
		// the insurance price visible.
		HotelOrderScheduleActivity a = open(HotelOrderScheduleActivity.class, "orderNo", no, "tpi", "房间已保留|请按时到店", "20Show", "1");
		waitFor(() -> text(a, R.id.tv_schedule_order_price).length() > 0);
		assertEquals("示例精选酒店(深圳华强北店)", text(a, R.id.tv_order_schedule_hotel_name));
		assertEquals("• 房间已保留\n• 请按时到店", text(a, R.id.tv_schedule_room_rule));
		assertEquals("共1晚", text(a, R.id.tv_schedule_order_night_count));
		// The total of 598 is two rooms at 299, while the room price row shows the 299 unit price.
		assertEquals("¥598", text(a, R.id.tv_schedule_order_price));
		assertEquals("¥299", text(a, R.id.tv_hotel_success_roomprice));
		assertEquals("¥20", text(a, R.id.tv_hotel_success_qxxprice));
		assertTrue(shows(a, R.id.tv_hotel_success_quxx_order_name));

		click(a, R.id.btn_daohang);
		Intent map = next(a);
		assertEquals(HotelMapActivity.class.getName(), target(map));
		assertEquals("深圳市", map.getStringExtra("CityName"));
		click(a, R.id.tv_order_schedule_look);
		Intent look = next(a);
		assertEquals(HotelOrderDetailActivity.class.getName(), target(look));
		assertEquals(no, look.getStringExtra("OrderNO"));
		// Opening the detail also finishes this screen.
		assertTrue(a.isFinishing());

		HotelOrderScheduleActivity b = open(HotelOrderScheduleActivity.class, "orderNo", "S0009");
		waitFor(() -> text(b, R.id.tv_schedule_order_price).length() > 0);
		// Without 20Show the insurance price is hidden.
		assertEquals(View.GONE, b.findViewById(R.id.tv_hotel_success_qxxprice).getVisibility());
		click(b, R.id.btn_pay);
		Intent pay = next(b);
		assertEquals(HotelSuccessActivity.class.getName(), target(pay));
		assertEquals("S0009", pay.getStringExtra("ordercode"));
		// Paying from here asks the booked screen to hide its back button.
		assertTrue(pay.getBooleanExtra("IsHideBack", false));
	}
}
