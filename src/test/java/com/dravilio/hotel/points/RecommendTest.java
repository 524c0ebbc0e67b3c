/*
 * Tests two recommendation screens with a member logged in before each test. ShareGiftActivity
 * puts the member's invite code, the rule text, a friend-code input and a share button in a list
 * header above the invite records, and answers a friend's code with a OneCloseDialog.
 * ShareHotelActivity lists recommended room nights and leads to a gift list and an exchange
 * screen. That screen spends the nights on a gift and lowers the gift's stock in the stub Store.
 */
package com.dravilio.hotel.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.GiftExchangeActivity;
import com.dravilio.hotel.activity.ShareGiftActivity;
import com.dravilio.hotel.activity.ShareHotelActivity;
import com.dravilio.hotel.activity.ShareHotelGiftListActivity;
import com.dravilio.hotel.coupons.BonusCase;
import com.dravilio.hotel.widget.OneCloseDialog;
import com.dravilio.hotel.widget.TwoButtonDialog;

import org.junit.Before;
import org.junit.Test;

/** the new-member recommendation gift (invite code) and the stay recommendation gifts */
public class RecommendTest extends BonusCase {

	@Before
	public void login() {
		loginMember();
	}

	@Test
	public void newMemberGiftShowsRuleCodeAndRecordsAndTakesAFriendsCode() {
		ShareGiftActivity a = open(ShareGiftActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		rows(list, 1);
		// The header is taken from the adapter through InviteTest.header, as the list's last
		// header view.
		View header = InviteTest.header(list);
		assertEquals("您的邀请码：YQ100001", text(header, R.id.button2));
		assertTrue(text(header, R.id.textView1).startsWith("好友注册后填写您的邀请码\n\n"));
		assertEquals(View.GONE, header.findViewById(R.id.textView2).getVisibility());
		assertEquals("李四", cell(list, 0, R.id.textView1));

		((android.widget.EditText) header.findViewById(R.id.editText1)).setText("YQ100002");
		header.findViewById(R.id.button1).performClick();
		waitFor(() -> dialog() instanceof OneCloseDialog && dialog().isShowing());
		assertEquals("兑换成功，您获得100积分", text(dialog(), R.id.tv_context));
		assertEquals("YQ100002", server.store.find("inviterecords", "MEMBER_ID", "100001").optString("INVITE_CODE"));
		dialog().findViewById(R.id.btn_close).performClick();
		header.findViewById(R.id.button1).performClick();
		waitFor(() -> dialog() instanceof OneCloseDialog && dialog().isShowing());
		assertEquals("您已兑换过邀请码", text(dialog(), R.id.tv_context));

		// button3 shares the member's own code through a chooser.
		header.findViewById(R.id.button3).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("YQ100001"));
	}

	@Test
	public void stayRecommendationListsNightsAndExchangesAGiftForThem() {
		ShareHotelActivity a = open(ShareHotelActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		rows(list, 4);
		// The header totals 8 recommended nights across the four listed records.
		assertEquals("累计推荐房晚数8间", text(a, R.id.tv_count));
		assertEquals("2间夜", cell(list, 0, R.id.textView3));
		assertEquals(View.GONE, a.findViewById(R.id.tv_no_data).getVisibility());
		click(a, R.id.tv_rule);
		assertTrue(text(dialog(), R.id.tv_context).endsWith("\n\n推荐房量可兑换礼品"));
		click(a, R.id.btn_look);
		ShareHotelGiftListActivity gifts = open(ShareHotelGiftListActivity.class, next(a, ShareHotelGiftListActivity.class));
		ListView giftList = (ListView) gifts.findViewById(R.id.listview);
		rows(giftList, 3);
		assertEquals("推荐有礼", text(gifts, R.id.tv_head_title));
		assertEquals("旅行颈枕", cell(giftList, 0, R.id.textView2));
		// The second gift's button starts nothing, while the first gift's button opens the
		// exchange screen.
		row(giftList, 1).findViewById(R.id.button1).performClick();
		assertNull(shadowOf(gifts).getNextStartedActivity());
		row(giftList, 0).findViewById(R.id.button1).performClick();

		GiftExchangeActivity ex = open(GiftExchangeActivity.class, next(gifts, GiftExchangeActivity.class));
		assertEquals("旅行颈枕", text(ex, R.id.tv_gift_name));
		// The exchange is refused without an address; recipient and phone come prefilled, so
		// typing only the address is enough.
		click(ex, R.id.btn_exchange);
		assertEquals("请填写收件人、电话和地址", lastToast());
		type(ex, R.id.et_address, "深圳市福田区1号");
		click(ex, R.id.btn_exchange);
		waitFor(() -> dialog() instanceof TwoButtonDialog);
		assertEquals("旅行颈枕", text(dialog(), R.id.tv_title));
		// The confirm dialog shows the night cost, 5 per neck pillow, then the recipient, phone
		// and address.
		assertEquals("兑换1个旅行颈枕将使用5间夜推荐房量\n张三 13800138000\n深圳市福田区1号", text(dialog(), R.id.tv_context));
		ok();
		waitForToast("兑换成功，旅行颈枕将寄往深圳市福田区1号");
		assertTrue(ex.isFinishing());
		// Accepting finishes the screen and leaves the gift's GIFT_NUM at 19 in the store.
		assertEquals("19", server.store.find("recommendgifts", "GIFT_ID", "1").optString("GIFT_NUM"));
	}
}
