/*
 * Drives the launcher's "me" tab in three login states: logged out, logged in as a member, and
 * logged in as an agreement unit. Each test logs in first, then calls meTab to build a fresh
 * launcher, click the tab and hold until the expected page is in place. clickAndNext then presses
 * a view on that page and reads the intent the launcher started. The member test edits the
 * server's store directly, then pauses and resumes the launcher to see the page reload.
 */
package com.dravilio.hotel.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.AlterPersonalInfoActivity;
import com.dravilio.hotel.activity.CompanyInfoActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.menu.MENUActivity;
import com.dravilio.hotel.menu.MeAgreementFragment;
import com.dravilio.hotel.menu.MeLoginFragment;
import com.dravilio.hotel.menu.MePersonalFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** the "me" tab logged out, as a member and as an agreement unit */
public class MeTabTest extends MemberTestCase {

	/**
	 * Holds the launcher built by the latest meTab call, so page, clickAndNext and the
	 * pause/resume step all act on that one launcher. meTab must run before them, because they
	 * dereference it.
	 */
	private ActivityController<MENUActivity> menu;

	/** the launcher with its "me" tab picked, once the tab shows a page of this kind */
	private Fragment meTab(Class<? extends Fragment> kind) {
		// Each call builds and sets up a new launcher and replaces the previous one in the field.
		menu = Robolectric.buildActivity(MENUActivity.class).setup();
		menu.get().findViewById(R.id.rb_me).performClick();
		return page(kind);
	}

	/**
	 * Fragments start activities through their host, so the intent is read from the launcher, not
	 * the fragment.
	 */
	private Fragment page(Class<? extends Fragment> kind) {
		// A lambda can only capture effectively final locals, so the fragment it finds is passed
		// out through this one-element array.
		Fragment[] f = new Fragment[1];
		// isInstance is false for null, and && then skips getView, so an empty container or a page
		// of another kind does not throw.
		waitFor(() -> kind.isInstance(f[0] = menu.get().getSupportFragmentManager().findFragmentById(R.id.fl_menu_fragment))
				&& f[0].getView() != null);
		return f[0];
	}

	/**
	 * Casts the view to TextView, so the id must name a TextView in a fragment whose view exists.
	 */
	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	private Intent clickAndNext(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		return next(menu.get());
	}

	@Test
	public void loggedOutPageLeadsToLogin() {
		Fragment f = meTab(MeLoginFragment.class);
		assertEquals("个人中心", text(f, R.id.tv_head_title));
		assertEquals(LoginActivity.class.getName(), clickAndNext(f, R.id.integral_text).getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), clickAndNext(f, R.id.my_setting).getComponent().getClassName());
	}

	@Test
	public void memberPageShowsTheServersDataAndReloadsWhenTold() {
		loginMember();
		Fragment f = meTab(MePersonalFragment.class);
		// The name comes from a server reply, so the test holds until it shows and only then
		// checks the other fields.
		waitFor(() -> "张三".equals(text(f, R.id.tv_nickname)));
		assertEquals("138****8000", text(f, R.id.member_phone));
		assertEquals("贵宾卡", text(f, R.id.card_type));
		// The expected points come from the store, so the check follows the seeded data rather
		// than a fixed number.
		assertEquals(server.store.points("100001") + "分", text(f, R.id.member_integral));
		assertEquals(info().CouponNumber + "张", text(f, R.id.member_coupons));
		assertEquals("￥50", text(f, R.id.member_red_envelope));

		JSONObject m = member("13800138000");
		// Only the stored record changes, so the new name can appear only through a fresh request.
		// "02" should then show as the card name checked below.
		Store.set(m, "Name", "张小三", "CardType", "02");
		// The static flag is set before the pause/resume cycle, and the assertions after it rely
		// on that reload.
		MePersonalFragment.needRefresh = true;
		menu.pause().resume();
		waitFor(() -> "张小三".equals(text(f, R.id.tv_nickname)));
		assertEquals("钻石卡", text(f, R.id.card_type));

		Intent edit = clickAndNext(f, R.id.idcard_edit);
		assertEquals(AlterPersonalInfoActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("张小三", edit.getStringExtra("Name"));
		assertEquals("440301199001011234", edit.getStringExtra("IDnumber"));
		assertEquals("1", edit.getStringExtra("alterName"));
		assertEquals("zhangsan@example.com", edit.getStringExtra("email_Number"));
	}

	@Test
	public void agreementPageShowsTheUnitAndItsDetails() {
		loginAgreement();
		Fragment f = meTab(MeAgreementFragment.class);
		assertEquals("协议卡", text(f, R.id.card_type));
		assertEquals("137****7000", text(f, R.id.id_card_number));
		// The company screen is opened with the intent the page produced, so its fields show what
		// that intent carries.
		CompanyInfoActivity info = open(CompanyInfoActivity.class, clickAndNext(f, R.id.idcard_edit));
		assertEquals("XY0001", text(info, R.id.tv_company_agreeno));
		assertEquals("示例科技有限公司", text(info, R.id.tv_company_unitname));
		assertEquals("王五", text(info, R.id.tv_company_linkman));
	}
}
