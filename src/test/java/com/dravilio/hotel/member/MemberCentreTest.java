/*
 * Checks the member centre's card-level pager and the points upgrade against the stub server. The
 * first member has card "01" and enough points: the pager lists that level and those above, and
 * confirming the upgrade dialog moves the card to "02" on both the screen and the server. The
 * second member has too few points and gets no dialog. A direct upgrade request for that member
 * returns error code "44" and leaves the card below "03".
 */
package com.dravilio.hotel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.IntegralUpdateActivity;
import com.dravilio.hotel.activity.MemberCenterActivity;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.UpgradeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** the member centre's card levels and the points upgrade */
public class MemberCentreTest extends MemberTestCase {

	@Test
	public void memberCentreShowsTheMembersLevelAndThoseAbove() {
		loginMember();
		// The card type and card number come in as extras, the same way the screen receives them
		// when another screen opens it.
		Intent intent = new Intent().putExtra(MemberCenterActivity.CARD_TYPE_KEY, "01").putExtra("VIP_CARD_NUMBER", "8001000001");
		MemberCenterActivity a = open(MemberCenterActivity.class, intent);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_vip_img);
		// The pager's adapter and pages are filled after the screen starts, so the count is read
		// only once both exist.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertEquals(4, pager.getAdapter().getCount());
		TextView first = (TextView) pager.getChildAt(0).findViewById(R.id.tv_item_vip_up2);
		assertEquals("贵宾卡", first.getText().toString());
		assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.tv_item_vip_up1)).getText().toString().endsWith("8001000001"));

		// The next button moves the pager from page 0 to page 1 and updates the privileges title
		// to that level.
		a.findViewById(R.id.tv_meber_center_next).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("钻石卡的特权(9项)", text(a, R.id.tv_member_teq_number));

		a.findViewById(R.id.btn_member_integral).performClick();
		assertEquals(IntegralUpdateActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void enoughPointsUpgradeTheCardAfterConfirming() {
		loginMember();
		IntegralUpdateActivity a = open(IntegralUpdateActivity.class);
		waitFor(() -> "贵宾卡".equals(text(a, R.id.tv_type)));
		// The expected points come from the store, so the text tracks the seeded value.
		assertEquals("您的积分" + server.store.points("100001"), text(a, R.id.tv_integral));
		assertEquals("钻石卡\n(2000分)", text(a, R.id.tv_zsk));
		assertEquals("至尊卡\n(5000分)", text(a, R.id.tv_zzk));

		// The rocket opens an UpgradeDialog only when the points allow it, and the upgrade is sent
		// only after btn_ok is pressed.
		a.findViewById(R.id.tv_rocket).performClick();
		UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "钻石卡".equals(text(a, R.id.tv_type)));
		// Checks both the stored record and a fresh server answer, so the change is proven on the
		// server and not only on screen.
		assertEquals("02", member("13800138000").optString("CardType"));
		assertEquals("02", info().CardType);
		// After the upgrade the rocket's tag is Boolean.FALSE, the same value it holds below for
		// the member who lacks points.
		assertEquals(Boolean.FALSE, a.findViewById(R.id.tv_rocket).getTag());
	}

	@Test
	public void tooFewPointsOfferNoUpgradeAndTheServerRefusesOne() {
		// Logs in the second seeded member with that member's own password.
		loginMember("13900139000", "lisi2015");
		IntegralUpdateActivity a = open(IntegralUpdateActivity.class);
		waitFor(() -> "钻石卡".equals(text(a, R.id.tv_type)));
		assertEquals(Boolean.FALSE, a.findViewById(R.id.tv_rocket).getTag());
		a.findViewById(R.id.tv_rocket).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);

		// Sends the upgrade request directly, without the screen, to show that the server refuses
		// it on its own.
		Vienna v = ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberUpgrade(sp().getToken())));
		assertEquals("44", v.ErrCode);
		assertNotEquals("03", member("13900139000").optString("CardType"));
	}
}
