/*
 * Tests for the member's coupon screen, covering its coupon and share tabs, binding a coupon code,
 * the share-privilege detail with its share intent, and the privilege list filtered by status. A
 * member is logged in before each test. Tests add records to server.store before opening a screen,
 * wait on adapter row counts, tap rows, and check both the next intent and the changes the
 * screen's requests made to the store.
 */
package com.dravilio.hotel.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.CouponDetailActivity;
import com.dravilio.hotel.activity.CouponListActivity;
import com.dravilio.hotel.activity.FenXiangDetailActivity;
import com.dravilio.hotel.activity.MyPrivilegeListActivity;
import com.dravilio.hotel.widget.SlideView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** my coupons (coupon and share-privilege tabs), binding a code, sharing a privilege, my privileges */
public class CouponListTest extends BonusCase {

	@Before
	public void login() {
		loginMember();
	}

	@Test
	public void couponTabPagesTheGroupsBindsACodeAndOpensAUsableCoupon() {
		// Adds 20 coupon types, each with one usable coupon for member 100001. With these, the
		// first page shows 20 groups and the "more" footer brings the total to 25, so the store
		// already holds 5 more groups.
		for (int i = 0; i < 20; i++) {
			server.store.list("coupontypes").put(Store.obj("CouponTypeId", "T" + i, "Title", "测试券" + i, "Fee", "10"));
			server.store.list("coupons").put(Store.obj("CouponId", "T" + i, "CouponCode", "TC" + i, "CouponTypeId", "T" + i,
					"MemberNo", "100001", "Status", "0", "EndTime", "2030-12-31"));
		}
		CouponListActivity a = open(CouponListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_youhui);
		rows(list, 20);
		assertEquals("50元优惠券", cell(list, 0, R.id.tv_coupon_name));
		// The state cell is the status, a newline and the group's count: the first group has two
		// usable coupons.
		assertEquals("可使用\n2", cell(list, 0, R.id.coupons_state));
		more(list);
		rows(list, 25);
		// The last group is expired and holds one coupon; tapping it starts no screen.
		assertEquals("已过期\n1", cell(list, 24, R.id.coupons_state));
		tap(list, 24);
		assertNull(shadowOf(a).getNextStartedActivity());

		click(a, R.id.coupons_bind);
		// An empty code is rejected before any request is made, so the toast is read at once
		// rather than waited for.
		assertEquals("优惠券号不能为空", lastToast());
		// This code already belongs to someone, so the server's refusal arrives as a toast that
		// the test waits for.
		type(a, R.id.coupon_input_box, "YH50A003");
		click(a, R.id.coupons_bind);
		waitForToast("该券已被领取");
		type(a, R.id.coupon_input_box, "BIND0002");
		// The baseline count includes the dialogs already shown on this screen, so only the ones
		// the bind adds are counted.
		int loads = ShadowDialog.getShownDialogs().size();
		click(a, R.id.coupons_bind);
		waitForToast("绑定成功");
		// the bind's loading dialog and one of page 1's
		assertEquals(loads + 2, ShadowDialog.getShownDialogs().size());
		// After binding, the store links BIND0002 to the member, and page 1 reloads so that the
		// first group's count goes from 2 to 3.
		assertEquals("100001", server.store.find("coupons", "CouponCode", "BIND0002").optString("MemberNo"));
		waitFor(() -> cell(list, 0, R.id.coupons_state).equals("可使用\n3"));

		// A usable group opens the detail screen with coupon type "1" and the group title as
		// CouponCategory.
		tap(list, 0);
		Intent detail = next(a, CouponDetailActivity.class);
		assertEquals("1", detail.getStringExtra("Type"));
		assertEquals("50元优惠券", detail.getStringExtra("CouponCategory"));
	}

	@Test
	public void shareTabListsPrivilegesOpensASharableOneAndDeletesOne() {
		CouponListActivity a = open(CouponListActivity.class);
		click(a, R.id.rb_fenxiang);
		ListView list = (ListView) a.findViewById(R.id.lv_fenxiang);
		// The share tab holds three privileges. Row 2 cannot be shared, so tapping it starts
		// nothing. Row 0 opens its detail with CODE_ID 1.
		rows(list, 3);
		assertEquals("示例精选酒店(深圳华强北店)\n消费获得20个礼包", cell(list, 0, R.id.tv_coupon_name));
		tap(list, 2);
		assertNull(shadowOf(a).getNextStartedActivity());
		tap(list, 0);
		assertEquals("1", next(a, FenXiangDetailActivity.class).getStringExtra(FenXiangDetailActivity.Extra_CodeID));

		// A left swipe of 200 px (down at x 300, move to x 100) makes the SlideView show its
		// delete holder.
		SlideView slide = (SlideView) row(list, 1);
		slide.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
		slide.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10, 0));
		assertTrue(slide.isShow());
		slide.findViewById(R.id.holder).performClick();
		waitForToast("删除成功");
		// Deleting sets DELETE_FLAG to "1" in the store, and the row leaves the list, so the count
		// goes from 3 to 2.
		assertEquals("1", server.store.find("sharecodes", "CODE_ID", "2").optString("DELETE_FLAG"));
		assertEquals(2, rows(list).getCount());
	}

	@Test
	public void sharePrivilegeIsSharedThroughTheShareServiceAndCounted() {
		FenXiangDetailActivity a = open(FenXiangDetailActivity.class, FenXiangDetailActivity.Extra_CodeID, "1");
		waitFor(() -> text(a, R.id.tv_count).equals("20"));
		assertEquals("有效期至：2030-12-31", text(a, R.id.tv_end_time));
		assertTrue(text(a, R.id.tv_rule).startsWith("每笔在线支付订单离店后可获得20个优惠礼包\n\n"));
		// The share button starts a chooser that wraps a send intent; its text carries the share
		// code FX100001A.
		click(a, R.id.btn_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("FX100001A"));
		JSONObject code = server.store.find("sharecodes", "CODE_ID", "1");
		// The share count is written by a request, so the test waits until the store shows 4.
		waitFor(() -> "4".equals(code.optString("SHARE_NUM")));
	}

	@Test
	public void privilegesFilterByStatusAndOpenAUsableOne() {
		// The list opens on the usable filter with three rows. Each radio button refilters it, and
		// switching back to usable restores the three rows.
		MyPrivilegeListActivity a = open(MyPrivilegeListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_privilege_youhui);
		rows(list, 3);
		click(a, R.id.rb_privilege_used);
		waitFor(() -> rows(list).getCount() == 1 && cell(list, 0, R.id.coupons_state).equals("已使用\n1"));
		assertEquals("30元现金券", cell(list, 0, R.id.tv_coupon_name));
		click(a, R.id.rb_privilege_expired);
		waitFor(() -> rows(list).getCount() == 1 && cell(list, 0, R.id.coupons_state).equals("已过期\n1"));
		click(a, R.id.rb_privilege_usable);
		rows(list, 3);
		tap(list, 2);
		assertEquals("3", next(a, CouponDetailActivity.class).getStringExtra("Type"));
		// The no-data view stays hidden while the list has rows.
		assertEquals(View.GONE, a.findViewById(R.id.no_hava_data_privilege).getVisibility());
	}
}
