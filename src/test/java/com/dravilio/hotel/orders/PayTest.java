/*
 * Drives the booked screens through Alipay, QQ wallet and WeChat payment, with each way first
 * cancelled and then paid once the test flips a switch (PayTask.setPaid, installing mobile QQ and
 * Tenpay.setPaidBill, or the WeChat switch). Each test adds an unpaid order for the logged-in
 * member and keeps it in the order and no fields. paidBy reads that same JSONObject from the
 * store, so status changes written by the server show up there, and paidScreen then checks the
 * paid screen the answer leads to.
 */
package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.dravilio.android.view.R;
import com.dravilio.android.view.wxapi.WXPayEntryActivity;
import com.dravilio.hotel.activity.HotelSuccessActivity;
import com.dravilio.hotel.activity.HotelSuccessNewActivity;
import com.dravilio.hotel.activity.HotelSuccessPayActivity;
import com.dravilio.hotel.activity.HotelSuccessPayNewActivity;
import com.dravilio.hotel.activity.QQPayResultActivity;
import com.dravilio.hotel.activity.SelfSelectRoomActivity;
import com.dravilio.hotel.common.SPHelper;
import com.tenpay.paybyqq.Tenpay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** the booked screens paying by Alipay, QQ wallet and WeChat, and the paid screens that follow */
public class PayTest extends OrdersTestCase {

	/**
	 * Set by each test and read by paidBy, so paidBy only works after an order was created in the
	 * same test.
	 */
	private JSONObject order;
	private String no;

	private HotelSuccessActivity booked() {
		loginMember();
		order = order("unpaid", 1);
		no = order.optString("OrderNo");
		// The tip is pipe-separated, and the booked screen shows one tip row per part, two here.
		return open(HotelSuccessActivity.class, "ordercode", no, "hotelname", "示例精选酒店(深圳华强北店)", "hotelNo", HOTEL,
				"tip", "预订成功|请尽快支付", "PayMoney", "299");
	}

	private void paidBy(String way) {
		// Reads the shared JSONObject, so the server's update is seen without fetching again.
		assertEquals("paid", order.optString("Status"));
		assertEquals(way, order.optString("PayWay"));
	}

	/** the paid screen that an intent opens, once it shows what the server answered */
	private HotelSuccessPayActivity paidScreen(Intent i, int payType) {
		assertEquals(HotelSuccessPayActivity.class.getName(), target(i));
		// The tests pass PayType 1 for Alipay, 2 for QQ wallet and 3 for WeChat.
		assertEquals(payType, i.getIntExtra("PayType", 0));
		HotelSuccessPayActivity paid = start(i);
		// The money line is filled only after the server answers, so the test waits for its prefix
		// first.
		waitFor(() -> text(paid, R.id.tv_pay_money).startsWith("此次消费"));
		assertEquals("此次消费￥299元", text(paid, R.id.tv_pay_money));
		assertEquals(2, ((LinearLayout) paid.findViewById(R.id.ll_tips)).getChildCount());
		return paid;
	}

	/**
	 * Registers a mobile QQ package with the shadow package manager so the app's installed check
	 * finds it.
	 */
	private static void installQQ() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.versionName = "5.9.5";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
	}

	/** mobile QQ's answering link, opened in the app's QQ pay result screen */
	private static QQPayResultActivity qqAnswer() {
		Intent[] link = new Intent[1];
		// The QQ launch is started from the application context, so the wait polls the
		// application's started intents.
		waitFor(() -> (link[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The answering link must use the qwalletstub-qq-app scheme with the pay host.
		assertTrue(link[0].getDataString().startsWith("qwalletstub-qq-app://pay?"));
		// The link's data is handed to QQPayResultActivity the way mobile QQ would return to the
		// app.
		return Robolectric.buildActivity(QQPayResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QQPayResultActivity.class).setData(link[0].getData())).setup().get();
	}

	@Test
	public void alipayCancelledThenPaidOpensThePaidScreen() {
		HotelSuccessActivity a = booked();
		assertEquals("在线支付：￥299元", text(a, R.id.pay_price));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.book_success_tiplayout)).getChildCount());

		click(a, R.id.pay_alipay);
		// Before setPaid, the first attempt ends with the cancel toast and leaves the order
		// unpaid.
		waitForToast("支付取消");
		assertEquals("unpaid", order.optString("Status"));

		PayTask.setPaid(true);
		click(a, R.id.pay_alipay);
		HotelSuccessPayActivity paid = paidScreen(next(a), 1);
		// The booked screen finishes once the paid screen is started.
		assertTrue(a.isFinishing());
		paidBy("alipay");

		click(paid, R.id.btn_select_room);
		Intent room = next(paid);
		assertEquals(SelfSelectRoomActivity.class.getName(), target(room));
		assertEquals("1", room.getStringExtra("RoomCount"));
		click(paid, R.id.ll_daohang);
		// Navigation passes the hotel's latitude.
		assertEquals("22.5455", next(paid).getStringExtra("Latitude"));
	}

	@Test
	public void qqWalletNeedsMobileQQThenCancelsOrPays() {
		HotelSuccessActivity a = booked();
		click(a, R.id.pay_qq);
		// Without mobile QQ installed, the attempt stops at a toast.
		waitForToast("您还没有安装手机QQ");

		installQQ();
		click(a, R.id.pay_qq);
		QQPayResultActivity result = qqAnswer();
		// A cancelled answer toasts and finishes the result screen without starting anything.
		assertEquals("QQ支付取消", lastToast());
		assertTrue(result.isFinishing());
		assertNull(shadowOf(result).getNextStartedActivity());

		// This order's bill is marked paid before the next attempt, so its answer leads to the
		// paid screen.
		Tenpay.setPaidBill(no);
		click(a, R.id.pay_qq);
		paidScreen(next(qqAnswer()), 2);
		paidBy("qqpay");
		assertTrue(a.isFinishing());
	}

	@Test
	public void newBookedScreenResendsTheSmsAndPaysByQQ() {
		loginMember();
		// Order type HR is the order the new booked screen is opened for.
		order = Store.set(order("unpaid", 1), "OrderType", "HR");
		no = order.optString("OrderNo");
		HotelSuccessNewActivity a = open(HotelSuccessNewActivity.class, "orderno", no);
		waitFor(() -> "确认支付299元".equals(text(a, R.id.btn_pay)));
		assertEquals("18:00前入住", text(a, R.id.tv_room_time));
		// The head's right button must lie fully to the right of the back button, so the two do
		// not overlap.
		assertTrue(a.findViewById(R.id.tv_head_right).getLeft() > a.findViewById(R.id.btn_head_left).getRight());
		waitFor(() -> "入住后按实际折扣支付\n需登录会员".equals(text(a, R.id.tv_pay_tips)));
		assertEquals("发送短信", text(a, R.id.btn_send_msg));

		click(a, R.id.btn_send_msg);
		waitForToast("短信已发送");
		assertEquals("短信已发送", text(a, R.id.btn_send_msg));
		// Sending the SMS records a booking notice on the stored order.
		assertEquals("booking", order.optString("Notify"));

		click(a, R.id.btn_pay);
		// The default pay way is cancelled first; QQ is then chosen after installing it and
		// marking the bill paid.
		waitForToast("支付取消");
		installQQ();
		Tenpay.setPaidBill(no);
		((RadioButton) a.findViewById(R.id.rb_qqpay)).setChecked(true);
		click(a, R.id.btn_pay);
		Intent i = next(qqAnswer());
		assertEquals(HotelSuccessPayNewActivity.class.getName(), target(i));
		HotelSuccessPayNewActivity paid = start(i);
		waitFor(() -> "短信已发送".equals(text(paid, R.id.btn_send_msg)));
		// The status is awaited rather than asserted, because it may be written after the paid
		// screen shows.
		waitFor(() -> "paid".equals(order.optString("Status")));
		paidBy("qqpay");
		assertTrue(a.isFinishing());
	}

	@Test
	public void weChatAnswerIsReportedAndThePaidScreenFollows() {
		loginMember();
		order = order("unpaid", 1);
		no = order.optString("OrderNo");
		// The WeChat entry screen reads the pending order number from preferences, so it is stored
		// first.
		SPHelper.getInstance(RuntimeEnvironment.getApplication()).setWXPayOrderNo(no);
		WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		// Before the switch below, the entry screen finishes without starting anything and the
		// order stays unpaid.
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertEquals("unpaid", order.optString("Status"));

		// After this, a new entry screen leads to the paid screen with PayType 3.
		dc.a_2.setPaid(true);
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		paidScreen(next(w), 3);
		paidBy("wxpay");

		// a cancelled order has no payment to report
		Store.set(order, "Status", "cancelled");
		// Opened directly for a cancelled order, the paid screen shows a toast instead of payment
		// details.
		start(intent(HotelSuccessPayActivity.class, "orderNo", no));
		waitForToast("未查到该订单的支付");
	}
}
