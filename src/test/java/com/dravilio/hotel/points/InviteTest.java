/*
 * Tests the invite-a-friend screens against the stub server's member, coupon and invite-record
 * lists, with a member logged in before each test. The invite screen shows the member's code,
 * shares it through a chooser, takes one friend's code, and offers a rocket whose integer tag
 * tells which offer it holds. The upgrade and coupon flows are checked in the stub Store after the
 * screen is paused and resumed. The records screen pages registrations and lists stays on a second
 * tab. The header helper is also used by RecommendTest.
 */
package com.dravilio.hotel.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.InvitedRecordActivity;
import com.dravilio.hotel.activity.ShareFriendActivity;
import com.dravilio.hotel.activity.ShareFriendRuleActivity;
import com.dravilio.hotel.coupons.BonusCase;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.widget.CouponDialog;
import com.dravilio.hotel.widget.UpgradeDialog;

import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

/** inviting friends: the invite code and its share, a friend's code, the rocket (upgrade or cash coupon), the records */
public class InviteTest extends BonusCase {

	@Before
	public void login() {
		loginMember();
	}

	/**
	 * Opens the invite screen and returns once the member's code text has arrived, so later
	 * asserts see loaded share info.
	 */
	static ShareFriendActivity inviteScreen() {
		ShareFriendActivity a = open(ShareFriendActivity.class);
		waitFor(() -> text(a, R.id.tv_code).equals("您的邀请码：YQ100001"));
		return a;
	}

	/** the user leaves the screen and returns to it */
	static void comeBack(Activity a) {
		// Pauses and then resumes the activity; the rocket tests rely on this resume to refresh
		// the rocket's tag.
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
	}

	/** the header a screen added to its paged list */
	static View header(ListView l) {
		// Header views come before the rows, so the last header sits at getHeaderViewsCount() - 1;
		// with a single header that is index 0.
		return l.getAdapter().getView(l.getHeaderViewsCount() - 1, null, l);
	}

	@Test
	public void inviteScreenShowsTheCodeSharesItAndOpensRuleAndRecords() {
		ShareFriendActivity a = inviteScreen();
		assertEquals("1人", text(a, R.id.tv_count));
		assertEquals("已邀请1位好友注册\n其中1位已入住", text(a, R.id.tv_msg));
		// The code input stays visible until a friend's code has been exchanged, as the next test
		// shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_input_code).getVisibility());
		click(a, R.id.btn_share_wechat);
		// Sharing starts an ACTION_CHOOSER whose wrapped Intent carries the invite code in its
		// text.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("YQ100001"));
		click(a, R.id.ll_rule);
		ShareFriendRuleActivity rule = open(ShareFriendRuleActivity.class, next(a, ShareFriendRuleActivity.class));
		assertEquals("好友注册后填写您的邀请码\n好友获得100积分，您获得200积分\n每位会员只能填写一次邀请码", text(rule, R.id.tv_rule));
		click(a, R.id.ll_record);
		next(a, InvitedRecordActivity.class);
	}

	@Test
	public void friendsCodeIsExchangedOnceForPointsOnBothSides() {
		ShareFriendActivity a = inviteScreen();
		click(a, R.id.button1);
		assertEquals("邀请码不能为空", lastToast());
		// The friend's balance is read first, so the friend's 200-point gain can be checked as a
		// difference.
		int friend = server.store.points("100002");
		type(a, R.id.et_code, "YQ100002");
		click(a, R.id.button1);
		waitForToast("兑换成功，您获得100积分");
		assertEquals(View.GONE, a.findViewById(R.id.ll_input_code).getVisibility());
		// The member starts from 3098 points in the stub data and gains 100.
		assertEquals(3098 + 100, server.store.points("100001"));
		assertEquals(friend + 200, server.store.points("100002"));
	}

	@Test
	public void rocketUpgradesTheCardOrGivesTheCashCouponForAFriendsStay() {
		ShareFriendActivity a = inviteScreen();
		// Tag 1 goes with the upgrade dialog; after the upgrade the tag becomes 2 and the stored
		// card type becomes 02.
		assertEquals(1, a.findViewById(R.id.tv_rocket).getTag());
		click(a, R.id.tv_rocket);
		assertTrue(dialog() instanceof UpgradeDialog);
		ok();
		waitForToast("已升级为钻石卡");
		comeBack(a);
		waitFor(() -> Integer.valueOf(2).equals(a.findViewById(R.id.tv_rocket).getTag()));
		assertEquals("02", server.store.find("members", "MemberNo", "100001").optString("CardType"));

		// With card type 03 set straight in the store, the rocket offers a 20-yuan cash coupon;
		// claiming it leaves tag 4 and an invite-sourced coupon of type 4.
		Store.set(server.store.find("members", "MemberNo", "100001"), "CardType", "03");
		ShareFriendActivity b = inviteScreen();
		assertEquals("领取20元现金券", text(b, R.id.tv_rocket));
		click(b, R.id.tv_rocket);
		assertTrue(dialog() instanceof CouponDialog);
		ok();
		waitForToast("领取成功，20元现金券已放入您的优惠券");
		comeBack(b);
		waitFor(() -> Integer.valueOf(4).equals(b.findViewById(R.id.tv_rocket).getTag()));
		assertEquals("4", server.store.find("coupons", "Source", "invite").optString("CouponTypeId"));
	}

	@Test
	public void withoutShareInfoTheRocketAndShareButtonsDoNothing() {
		// the member logs in on another phone, so this login's share info request fails
		HttpHelper.httpGet(RequestHelper.ViennaMemberLogin("13800138000", "abc123"));
		ShareFriendActivity a = open(ShareFriendActivity.class);
		waitForToast("修复完成，请重试！");
		// After the failed share-info request, neither the rocket nor the share button starts
		// anything.
		click(a, R.id.tv_rocket);
		click(a, R.id.btn_share_wechat);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void invitationRecordsPageTheRegistrationsAndListTheStays() {
		// Eleven added registrations plus the stub's existing one make 12 rows: a first page of
		// 10, then 12 after more(). The header total of 2400 is 12 × 200 points. The last one
		// added comes first and the existing record comes last.
		for (int i = 0; i < 11; i++) {
			server.store.list("inviterecords").put(Store.obj("EXCH_ID", "X" + i, "MEMBER_ID", "9" + i, "MEMBER_NAME", "好友" + i,
					"INVITE_CODE", "YQ100001", "GIVE_POINT", "200", "CREATE_DT", "2015-08-01 12:00:00"));
		}
		InvitedRecordActivity a = open(InvitedRecordActivity.class);
		ListView regist = (ListView) a.findViewById(R.id.xlv_regist);
		rows(regist, 10);
		assertEquals("好友10", cell(regist, 0, R.id.textView1));
		assertEquals("+200积分", cell(regist, 0, R.id.textView3));
		assertEquals("2400", text(header(regist), R.id.tv_count));
		more(regist);
		rows(regist, 12);
		assertEquals("李四", cell(regist, 11, R.id.textView1));

		// The stays tab shows its own list, holding one stay, with a header that counts it and
		// explains the coupon per first stay.
		click(a, R.id.tv_checkin);
		ListView checkin = (ListView) a.findViewById(R.id.xlv_checkin);
		assertEquals(View.VISIBLE, checkin.getVisibility());
		rows(checkin, 1);
		assertEquals("李四", cell(checkin, 0, R.id.textView1));
		assertEquals("2015-05-08", cell(checkin, 0, R.id.textView2));
		assertEquals("示例精选酒店(深圳华强北店)", cell(checkin, 0, R.id.textView3));
		assertEquals("1", text(header(checkin), R.id.tv_count));
		assertEquals("每位好友首次入住，您可领取一张20元现金券", text(header(checkin), R.id.tv_msg));
	}
}
