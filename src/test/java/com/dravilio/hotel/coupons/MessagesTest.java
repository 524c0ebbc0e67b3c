/*
 * Tests for the message centre, one message's screen, the list of one kind of message, and the
 * empty states of this area's lists. Tapping a message marks it read in the store and opens its
 * detail, whose look-more button opens a screen chosen by the message's kind. The empty-state test
 * logs in a second member, deletes that member's messages and every activity, and then checks each
 * screen's no-data view.
 */
package com.dravilio.hotel.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.CouponListActivity;
import com.dravilio.hotel.activity.HotelOrderDetailActivity;
import com.dravilio.hotel.activity.IntegralMallActivity;
import com.dravilio.hotel.activity.MsgCenterActivity;
import com.dravilio.hotel.activity.MsgDetailActivity;
import com.dravilio.hotel.activity.MsgDetailListActivity;
import com.dravilio.hotel.activity.ShareGiftActivity;

import org.json.JSONArray;
import org.junit.Test;

/** the message centre, a message list, one message; and the empty state of the area's lists */
public class MessagesTest extends BonusCase {

	@Test
	public void messageCentreListsMessagesMarksOneReadAndOpensIt() {
		loginMember();
		MsgCenterActivity a = open(MsgCenterActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_msg);
		rows(list, 4);
		assertEquals("推荐有礼", cell(list, 0, R.id.msg_list_item_title));
		tap(list, 0);
		// Tapping row 0 sets the Status of message 4 to "1" in the store, so row 0 is that
		// message.
		waitFor(() -> "1".equals(server.store.find("smspush", "SMSPushId", "4").optString("Status")));
		MsgDetailActivity detail = open(MsgDetailActivity.class, next(a, MsgDetailActivity.class));
		assertEquals("推荐有礼", text(detail, R.id.msg_title));
		assertEquals("邀请好友注册，双方都得积分。", text(detail, R.id.msg_content));
		click(detail, R.id.look_more_msg);
		// For this message, look-more opens the share gift screen.
		next(detail, ShareGiftActivity.class);

		tap(list, 3);
		detail = open(MsgDetailActivity.class, next(a, MsgDetailActivity.class));
		assertEquals("2015-07-31 18:00:00", text(detail, R.id.msg_date));
		click(detail, R.id.look_more_msg);
		// Row 3's look-more opens the order detail screen with order S0011.
		assertEquals("S0011", next(detail, HotelOrderDetailActivity.class).getStringExtra("OrderNO"));
	}

	@Test
	public void aMessageOfAnUnknownKindOpensNothing() {
		// The appview value matches no known kind, so look-more starts nothing.
		MsgDetailActivity detail = open(MsgDetailActivity.class, "title", "新功能", "appview", "vienna:appview/newpage", "appparam", "");
		click(detail, R.id.look_more_msg);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void messageListShowsTheMessagesOfOneKind() {
		loginMember();
		// PUSH_TYPE "2" lists two messages, in the order checked below.
		ListView list = (ListView) open(MsgDetailListActivity.class, "PUSH_TYPE", "2").findViewById(R.id.lv_msg_list_show);
		rows(list, 2);
		assertEquals("优惠券到账", cell(list, 0, R.id.msg_list_item_title));
		assertEquals("积分到账", cell(list, 1, R.id.msg_list_item_title));
	}

	@Test
	public void emptyListsShowTheirEmptyState() throws Exception {
		loginMember("13900139000", "lisi2015");
		JSONArray pushes = server.store.list("smspush");
		// Walks backwards so that removing an entry doesn't shift the entries still to be checked;
		// a forward loop would skip the one after each removal.
		for (int i = pushes.length() - 1; i >= 0; i--) {
			if ("100002".equals(pushes.getJSONObject(i).getString("MemberNo"))) {
				pushes.remove(i);
			}
		}
		// An empty activities list leaves the sale tab with no rows.
		server.store.data.put("activities", new JSONArray());

		View none = open(MsgCenterActivity.class).findViewById(R.id.tv_no_data);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		CouponListActivity coupons = open(CouponListActivity.class);
		coupons.findViewById(R.id.rb_fenxiang).performClick();
		// On the share tab, the no-data view is shown and the list itself is hidden.
		waitFor(() -> coupons.findViewById(R.id.no_hava_data_coupon).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, coupons.findViewById(R.id.lv_fenxiang).getVisibility());
		// Gift type 9 has no gifts, so the mall shows its no-data view.
		View mall = open(IntegralMallActivity.class, "GiftType", "9").findViewById(R.id.tv_no_data);
		waitFor(() -> mall.getVisibility() == View.VISIBLE);
		ListView sale = ActivitiesTest.saleTab();
		waitFor(() -> sale.getVisibility() == View.GONE);
		// The no-data view is looked up from the root view because it sits in the menu activity,
		// beside the list.
		assertEquals(View.VISIBLE, sale.getRootView().findViewById(R.id.no_data_preferential_list).getVisibility());
	}
}
