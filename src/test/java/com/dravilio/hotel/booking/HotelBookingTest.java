/*
 * Drives the room order screen end to end under Robolectric. openOrder logs the member in, books a
 * room row from the hotel detail and keeps the order screen in the order field, which every helper
 * then acts on. Screens the order screen starts for a result are opened with child, worked, and
 * handed back with back, so each child call needs one later back for the same screen. Assertions
 * check what the screens show and what the stub server's store holds after submitting. The coupon
 * screen and a fake address book are also exercised on their own.
 */
package com.dravilio.hotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelDetailActivity;
import com.dravilio.hotel.activity.HotelOrderActivity;
import com.dravilio.hotel.activity.HotelOrderPromoActivity;
import com.dravilio.hotel.activity.HotelSuccessActivity;
import com.dravilio.hotel.activity.RoomSecureActivity;
import com.dravilio.hotel.activity.SelectContactsActivity;
import com.dravilio.hotel.activity.SelectCouponActivity;
import com.dravilio.hotel.widget.SelectArriveTimeDialog;
import com.dravilio.hotel.widget.SelectContactDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** booking a room: rooms, guest, arrival time, promotion or privilege, coupon, contact, submit, success */
public class HotelBookingTest extends BookingTestCase {

	/**
	 * Set by openOrder and null until it runs, so every helper below needs openOrder first.
	 */
	private HotelOrderActivity order;

	/** the member books a room type (its row) of the hotel from the hotel's detail, for tonight */
	private void openOrder(int row) {
		loginMember();
		HotelDetailActivity detail = open(HotelDetailActivity.class, intent(HotelDetailActivity.class, "HotelID", HOTEL));
		ListView rooms = (ListView) detail.findViewById(R.id.lv_hotel_detail_room);
		// The hotel has three room rows; clicking before the adapter fills would find no row to
		// book.
		waitFor(() -> rooms.getAdapter().getCount() == 3);
		row(rooms, row).findViewById(R.id.btn_room_book).performClick();
		// The order screen is built from the intent the detail screen started, so it carries the
		// room and dates the detail chose.
		order = open(HotelOrderActivity.class, next(detail));
		// An empty amount means the price hasn't loaded yet, and later price checks would read it
		// too early.
		waitFor(() -> pay().length() > 0);
	}

	private void click(int id) {
		order.findViewById(id).performClick();
	}

	private String pay() {
		return text(order, R.id.tv_order_paymoney);
	}

	private void waitPay(String money) {
		// startsWith because the amount text can continue after the price, as with the discount
		// note in the first test.
		waitFor(() -> pay().startsWith(money));
	}

	/** the screen the order screen opened for a result */
	private <T extends Activity> T child(Class<T> c) {
		// peek leaves the request queued, so back can still consume it with
		// getNextStartedActivityForResult.
		Intent request = shadowOf(order).peekNextStartedActivityForResult().intent;
		assertEquals(c.getName(), request.getComponent().getClassName());
		return open(c, request);
	}

	/** hands the child's result back to the order screen */
	private void back(Activity child) {
		ShadowActivity s = shadowOf(child);
		// Delivers the child's result code and data intent against the original request, as the
		// platform does when the child finishes.
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, s.getResultCode(), s.getResultIntent());
	}

	private HotelOrderPromoActivity promos(int id, int count) {
		click(id);
		HotelOrderPromoActivity promos = child(HotelOrderPromoActivity.class);
		GridView grid = (GridView) promos.findViewById(R.id.gv_promo_data_show);
		// Waiting for the expected option count makes sure a position clicked later exists.
		waitFor(() -> grid.getAdapter().getCount() == count);
		return promos;
	}

	private void choose(HotelOrderPromoActivity promos, int position) {
		GridView grid = (GridView) promos.findViewById(R.id.gv_promo_data_show);
		// A negative position selects the "not using any" option instead of a grid item.
		if (position < 0) {
			promos.findViewById(R.id.ll_nouser_select).performClick();
		} else {
			clickItem(grid, position);
		}
		// The choice only reaches the order screen after the confirm button sets the child's
		// result.
		promos.findViewById(R.id.btn_promo_start).performClick();
		back(promos);
	}

	private String arrive() {
		click(R.id.tv_order_arrive);
		ListView times = (ListView) shown(SelectArriveTimeDialog.class).findViewById(R.id.lv_dialog_promo);
		waitFor(() -> times.getAdapter() != null);
		clickItem(times, 0);
		// Returns the first time, read from the adapter as a String, so callers can compare it
		// with the order screen's field.
		return (String) times.getAdapter().getItem(0);
	}

	private void useCoupon(String code) {
		click(R.id.tv_order_coupon);
		SelectCouponActivity coupons = child(SelectCouponActivity.class);
		((EditText) coupons.findViewById(R.id.promo_coupon_code)).setText(code);
		coupons.findViewById(R.id.promo_coupon_code_confirm).performClick();
		back(coupons);
	}

	@Test
	public void memberBooksRoomsWithGuestArrivalPrivilegeAndCouponAndSeesSuccess() {
		openOrder(0);
		assertEquals("张三", text(order, R.id.et_order_name));
		assertEquals("13800138000", text(order, R.id.et_order_phone));
		// One room of row 0 costs 299 for the member; one plus click makes two rooms, 2 × 299 =
		// 598.
		assertTrue(pay().startsWith("¥299"));
		click(R.id.btn_order_room_plus);
		waitPay("¥598");
		assertEquals("2间", text(order, R.id.tv_order_roomnum));

		// a regular guest stays and is the contact
		click(R.id.tv_order_guest);
		ListView guests = (ListView) shown(SelectContactDialog.class).findViewById(R.id.choose_room_number_listview);
		waitFor(() -> guests.getAdapter() != null);
		// Picking the first regular guest replaces the name and phone prefilled from the member's
		// account.
		clickItem(guests, 0);
		assertEquals("王小明", text(order, R.id.et_order_name));
		assertEquals("13600136000", text(order, R.id.et_order_phone));

		String time = arrive();
		assertEquals(time, text(order, R.id.tv_order_arrive));
		waitFor(() -> text(order, R.id.tv_order_tips).equals("房间保留至" + time + "，请按时到店"));
		HotelOrderPromoActivity privileges = promos(R.id.tv_order_privilege, 2);
		assertEquals("选择特权", text(privileges, R.id.tv_head_title));
		// Position 1 of the two privileges; its label then shows on the order screen and its id
		// P008 is later checked on the stored order.
		choose(privileges, 1);
		assertEquals("500积分兑换", text(order, R.id.tv_order_privilege));
		useCoupon("YH50A001");
		// 598 less this coupon's 50 off gives 548.
		waitPay("¥548");
		assertTrue(pay().contains("优惠¥50"));

		click(R.id.tv_order_secure);
		Intent secure = next(order);
		assertEquals(RoomSecureActivity.class.getName(), secure.getComponent().getClassName());
		assertEquals(HOTEL, secure.getStringExtra(RoomSecureActivity.EXTRA_SECURE_NO));

		click(R.id.btn_order_submit);
		// Submitting finishes the order screen; the success screen is then the next started
		// intent.
		waitFor(() -> order.isFinishing());
		Intent success = next(order);
		assertEquals(HotelSuccessActivity.class.getName(), success.getComponent().getClassName());
		// The success screen's order code finds the stored order, whose fields must match the
		// form.
		JSONObject booked = server.store.find("orders", "OrderNo", success.getStringExtra(HotelSuccessActivity.Extra_OrderCode));
		assertEquals("王小明", booked.optString("LinkName"));
		assertEquals("13600136000", booked.optString("Mobile"));
		assertEquals(time, booked.optString("ArriveTime"));
		assertEquals("P008", booked.optString("PromoId"));
		assertEquals("548", booked.optString("PayMoney"));
		assertEquals("1", server.store.find("coupons", "CouponCode", "YH50A001").optString("Status"));
		// After this two-room order the store is expected to hold 8 free rooms of type 01 for
		// tonight.
		assertEquals(8, server.store.freeRooms(HOTEL, "01", TODAY));

		HotelSuccessActivity done = open(HotelSuccessActivity.class, success);
		assertEquals("预订成功", text(done, R.id.tv_head_title));
		assertEquals("在线支付：￥548元", text(done, R.id.pay_price));
	}

	@Test
	public void aPromotionSetsThePriceAndNotUsingOneRestoresIt() {
		openOrder(0);
		HotelOrderPromoActivity promos = promos(R.id.tv_order_promo, 4);
		GridView grid = (GridView) promos.findViewById(R.id.gv_promo_data_show);
		assertEquals("特价大床房，每日限量3间", ((TextView) row(grid, 0)).getText().toString());
		choose(promos, 0);
		assertEquals("199特价", text(order, R.id.tv_order_promo));
		// The first promotion replaces the 299 room price with 199.
		waitPay("¥199");

		// Reopening the promotions and choosing none empties the field and restores 299.
		choose(promos(R.id.tv_order_promo, 4), -1);
		assertEquals("", text(order, R.id.tv_order_promo));
		waitPay("¥299");
	}

	@Test
	public void formChecksRoomsGuestPhoneAndArrival() {
		openOrder(0);
		// Stored orders before any submit, so the end can show the failed submits stored nothing.
		int orders = server.store.list("orders").length();
		click(R.id.btn_order_room_minus);
		assertEquals("1间", text(order, R.id.tv_order_roomnum));
		// Five clicks from one room would give six, but the label reads five, so the count stops
		// at five.
		for (int i = 0; i < 5; i++) {
			click(R.id.btn_order_room_plus);
		}
		assertEquals("5间", text(order, R.id.tv_order_roomnum));

		((EditText) order.findViewById(R.id.et_order_name)).setText(" ");
		// Checks run in the order name, phone, arrival time, each submit toasting only the first
		// failure; a lone space counts as no name.
		click(R.id.btn_order_submit);
		assertEquals("请填写入住人", lastToast());
		((EditText) order.findViewById(R.id.et_order_name)).setText("张三");
		((EditText) order.findViewById(R.id.et_order_phone)).setText("");
		click(R.id.btn_order_submit);
		assertEquals("请填写手机号", lastToast());
		((EditText) order.findViewById(R.id.et_order_phone)).setText("13800138000");
		click(R.id.btn_order_submit);
		assertEquals("请选择到店时间", lastToast());
		assertEquals(orders, server.store.list("orders").length());
	}

	private static SelectCouponActivity coupons(String typeId) {
		SelectCouponActivity a = open(SelectCouponActivity.class, intent(SelectCouponActivity.class, SelectCouponActivity.Extra_CouponTypeId, typeId));
		// Either the grid gets an adapter or the no-coupons tip appears, so the helper also
		// returns for a type without usable coupons.
		waitFor(() -> ((GridView) a.findViewById(R.id.promo_coupon_grid)).getAdapter() != null || text(a, R.id.promo_coupon_tip).contains("暂无"));
		return a;
	}

	@Test
	public void usableCouponsOfATypeAreListedAndTheChosenOneReturned() {
		loginMember();
		SelectCouponActivity concession = coupons("1");
		GridView grid = (GridView) concession.findViewById(R.id.promo_coupon_grid);
		assertEquals("使用优惠券", text(concession, R.id.tv_head_title));
		assertEquals(2, grid.getAdapter().getCount());
		clickItem(grid, 1);
		confirm();
		// Type 1 lists two coupons; the second one's code comes back in the result intent.
		assertEquals("YH50A002", shadowOf(concession).getResultIntent().getStringExtra(SelectCouponActivity.Return_CouponCode));
		assertTrue(concession.isFinishing());

		SelectCouponActivity cash = coupons("0");
		GridView cashGrid = (GridView) cash.findViewById(R.id.promo_coupon_grid);
		assertEquals("使用现金券", text(cash, R.id.tv_head_title));
		assertEquals(1, cashGrid.getAdapter().getCount());
		assertEquals("30元现金券", text(row(cashGrid, 0), R.id.room_coupon_title));

		// An unknown type shows the tip inviting a code, and confirming with no code typed is
		// refused.
		SelectCouponActivity none = coupons("9");
		assertEquals("您的账户暂无可用优惠券，您可以输入优惠券码！", text(none, R.id.promo_coupon_tip));
		none.findViewById(R.id.promo_coupon_code_confirm).performClick();
		assertEquals("券码不能为空", lastToast());
	}

	/** an address book with three people */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor.addRow throws unless each row has one value per projection column, so
			// this needs the app to ask for exactly four columns, name and number first.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "张伟", "13711112222", 0, 1 });
			c.addRow(new Object[] { "李娜", "13733334444", 0, 2 });
			c.addRow(new Object[] { "Amy", "13755556666", 0, 3 });
			// This entry has no number; the address-book test expects three people, so it must be
			// left out.
			c.addRow(new Object[] { "无号码", "", 0, 4 });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactComesFromTheAddressBook() {
		// Registers Contacts under the contacts authority, so the app's address-book queries reach
		// it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		openOrder(0);
		click(R.id.tv_order_guest);
		shown(SelectContactDialog.class).findViewById(R.id.fill_choose_btn).performClick();
		SelectContactsActivity book = child(SelectContactsActivity.class);
		ListView people = (ListView) book.findViewById(R.id.city_list);
		waitFor(() -> people.getAdapter() != null);
		// Of four rows three are listed, sorted so the Latin-named entry is first and row 1
		// carries the index letter L.
		assertEquals(3, people.getAdapter().getCount());
		assertEquals("Amy", text(row(people, 0), R.id.name));
		assertEquals("L", text(row(people, 1), R.id.alpha));
		clickItem(people, 1);
		back(book);
		assertEquals("李娜", text(order, R.id.et_order_name));
		assertEquals("13733334444", text(order, R.id.et_order_phone));
	}
}
