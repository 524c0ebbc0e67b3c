/*
 * Opens the stay insurance screen with a hotel number and checks the policy shown for the
 * logged-in member: an expired one from the stored orders, a covered one once a paid stay from
 * today is added, and none for a hotel without such an order. An unknown hotel and a missing hotel
 * extra are both refused. secure waits for the status or a toast, so it returns in the error case
 * too.
 */
package com.dravilio.hotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.RoomSecureActivity;
import com.dravilio.hotel.activity.WebviewSimpleActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

/** the stay insurance of the member's latest paid or checked-in order at a hotel */
public class RoomSecureTest extends BookingTestCase {

	private static RoomSecureActivity secure(String hotelNo) {
		RoomSecureActivity a = open(RoomSecureActivity.class, intent(RoomSecureActivity.class, RoomSecureActivity.EXTRA_SECURE_NO, hotelNo));
		waitFor(() -> text(a, R.id.tv_secure_status).length() > 0 || lastToast() != null);
		return a;
	}

	@Test
	public void policyIsCoveredUntilCheckOutThenExpiredAndNoneWithoutAPaidOrder() {
		loginMember();
		RoomSecureActivity past = secure(HOTEL);
		assertEquals("已过期", text(past, R.id.tv_secure_status));
		assertEquals("BXS0003", text(past, R.id.tv_secure_no));
		assertEquals("张三", text(past, R.id.tv_secure_checkin_name));
		assertEquals("2015-06-02", text(past, R.id.tv_secure_time_end));
		assertEquals("2015-05-30 11:25:00", text(past, R.id.tv_secure_pay_time));
		// An expired policy offers no claim.
		assertFalse(past.findViewById(R.id.tv_btn_pay_for).isClickable());

		// A paid two-room stay from today, assigned to the member, is newer than the expired one,
		// so its policy is shown next.
		JSONObject stay = Store.set(booked(HOTEL, "02", TODAY, TOMORROW, 2), "MemberNo", "100001", "LinkName", "王小明", "Mobile",
				"13600136000", "PaidTime", Store.now());
		RoomSecureActivity now = secure(HOTEL);
		assertEquals("已承保", text(now, R.id.tv_secure_status));
		// The policy number is BX followed by the order number.
		assertEquals("BX" + stay.optString("OrderNo"), text(now, R.id.tv_secure_no));
		assertEquals("王小明", text(now, R.id.tv_secure_checkin_name));
		assertEquals("¥  200000", text(now, R.id.tv_secure_money));
		assertEquals(TODAY, text(now, R.id.tv_secure_time_start));
		now.findViewById(R.id.tv_btn_pay_for).performClick();
		Intent claim = next(now);
		assertEquals(WebviewSimpleActivity.class.getName(), claim.getComponent().getClassName());
		assertTrue(claim.getStringExtra("URL").endsWith("claim.html"));

		RoomSecureActivity none = secure("4403003");
		assertEquals("未承保", text(none, R.id.tv_secure_status));
		assertEquals(View.GONE, none.findViewById(R.id.ll_view1).getVisibility());
		// Without a policy the details block is hidden, though the payer's name still shows.
		assertEquals("张三", text(none, R.id.tv_secure_pay_name));
	}

	@Test
	public void unknownOrMissingPolicyIsRefused() {
		loginMember();
		secure("9999999");
		assertEquals("保单不存在", lastToast());
		RoomSecureActivity missing = open(RoomSecureActivity.class, intent(RoomSecureActivity.class));
		assertEquals("保险信息暂时无法查看,请与前台联系!", lastToast());
		// With no hotel extra the screen toasts and finishes.
		assertTrue(missing.isFinishing());
	}
}
