/*
 * Tests the personal-details screen and the child screens it opens for name, ID card, email, phone
 * and password. details() logs in the first member and opens the screen with the extras the
 * personal page sends. Each test opens the child screen from the intent details started, fills it
 * in and submits. back() then hands the finished child's result to details. The checks compare the
 * stored member, a fresh server answer and what details shows afterwards.
 */
package com.dravilio.hotel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.AlterCardActivity;
import com.dravilio.hotel.activity.AlterEmailActivity;
import com.dravilio.hotel.activity.AlterNameActivity;
import com.dravilio.hotel.activity.AlterPersonalInfoActivity;
import com.dravilio.hotel.activity.AlterPhoneActivity2;
import com.dravilio.hotel.activity.AlterPhoneActivity3;
import com.dravilio.hotel.activity.AlterPhoneActivityNew;
import com.dravilio.hotel.activity.AlterPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** the member changes name, ID card, email, phone and password; the server gives the change back */
public class ProfileTest extends MemberTestCase {

	/** the personal-details screen, opened as the personal page opens it for the first member */
	private AlterPersonalInfoActivity details() {
		// The extras start with HasModify "0" and alterName "1", so the name row opens the name
		// screen the first time.
		loginMember();
		Intent intent = new Intent().putExtra("Mobile", "13800138000").putExtra("Name", "张三")
				.putExtra("IDnumber", "440301199001011234").putExtra("IDtype", "B1").putExtra("HasModify", "0")
				.putExtra("alterName", "1").putExtra("alterCard", "1").putExtra("alterEmail", "0")
				.putExtra("email_Number", "zhangsan@example.com");
		return open(AlterPersonalInfoActivity.class, intent);
	}

	/** the child screen finished: its result goes back to the details screen */
	private static void back(AlterPersonalInfoActivity details, Intent request, Activity child) {
		// Robolectric does not deliver results itself, so the helper holds until the child
		// finishes and then feeds its result code and intent back with the original request, which
		// keeps the request code matching.
		waitFor(child::isFinishing);
		shadowOf(details).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void nameIsChangedOnce() {
		AlterPersonalInfoActivity details = details();
		assertEquals("张三", text(details, R.id.add_olpeople_name));
		details.findViewById(R.id.name_layout).performClick();
		Intent request = next(details);
		AlterNameActivity a = open(AlterNameActivity.class, request);
		click(a, R.id.btn_alter_name);
		// An empty name is rejected with a toast before any request is sent.
		assertEquals("用户名不能为空!", lastToast());
		type(a, R.id.alter_ac_name_edit, "张小三");
		click(a, R.id.btn_alter_name);
		back(details, request, a);
		assertEquals("张小三", member("13800138000").optString("Name"));
		assertEquals("张小三", info().Name);
		// The server now reports HasModify "1", and on screen this changes the name row's
		// behaviour.
		assertEquals("1", info().HasModify);
		assertEquals("张小三", text(details, R.id.add_olpeople_name));

		// a second time only tells where to ask
		details.findViewById(R.id.name_layout).performClick();
		// A second tap starts no screen; a dialog with a tip appears instead.
		assertNull(shadowOf(details).getNextStartedActivity());
		String tip = text(ShadowDialog.getLatestDialog(), R.id.tv_content_show);
		assertTrue(tip.startsWith("若需要修改姓名"));
	}

	/**
	 * An overload of text for dialogs, since the inherited helper takes a screen.
	 */
	private static String text(Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void idCardTakesAPickedTypeAndANumber() {
		AlterPersonalInfoActivity details = details();
		details.findViewById(R.id.idcard_layout).performClick();
		Intent request = next(details);
		AlterCardActivity a = open(AlterCardActivity.class, request);
		// The checks run in this order: an empty number gets a toast first, then a number with no
		// type gets one, and the request goes through only once a type is picked.
		click(a, R.id.btn_alter_card);
		assertEquals("证件号码不能为空!", lastToast());
		type(a, R.id.card_certificate_number, "G12345678");
		click(a, R.id.btn_alter_card);
		waitForToast("请选择证件类型");

		click(a, R.id.card_certificate_type);
		// The second choice in the type dialog shows as "护照" and is sent as IdType "B2".
		ShadowDialog.getLatestDialog().findViewById(R.id.certificate_two).performClick();
		assertEquals("护照", text(a, R.id.card_certificate_type));
		click(a, R.id.btn_alter_card);
		back(details, request, a);
		assertEquals("B2", info().IdType);
		assertEquals("G12345678", info().IdNumber);
		assertEquals("G12345678", text(details, R.id.add_olpeople_cardnum));
		// After the change the arrow on the ID row is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.iv_card_right).getVisibility());
	}

	@Test
	public void emailIsCheckedAndChanged() {
		AlterPersonalInfoActivity details = details();
		assertEquals("zhangsan@example.com", text(details, R.id.add_olpeople_email));
		details.findViewById(R.id.email_layout).performClick();
		Intent request = next(details);
		AlterEmailActivity a = open(AlterEmailActivity.class, request);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_regist_alter_email_show).getVisibility());
		// An address without "@" fails the format check, and a toast is shown.
		type(a, R.id.et_alter_email, "zhangsan.example.com");
		click(a, R.id.btn_alter_name);
		waitForToast("邮箱格式不正确");
		type(a, R.id.et_alter_email, "zs@example.org");
		click(a, R.id.btn_alter_name);
		back(details, request, a);
		assertEquals("zs@example.org", info().Email);
		// The new address shows with the "(待验证)" suffix, and a dialog reports that the check mail
		// was sent.
		assertEquals("zs@example.org(待验证)", text(details, R.id.add_olpeople_email));
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_content_show).startsWith("验证邮件发送成功"));
	}

	@Test
	public void emailRowOpensWithoutAnEmailFlag() {
		loginMember();
		// Opens details with only Mobile and Name, so no email flag extra is present, and checks
		// that the email row still leads to the email screen.
		AlterPersonalInfoActivity details = open(AlterPersonalInfoActivity.class, "Mobile", "13800138000", "Name", "张三");
		details.findViewById(R.id.email_layout).performClick();
		AlterEmailActivity a = open(AlterEmailActivity.class, next(details, AlterEmailActivity.class));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_regist_alter_email_show).getVisibility());
	}

	@Test
	public void phoneIsChangedWithCodesToTheOldAndTheNewPhone() {
		AlterPersonalInfoActivity details = details();
		// Changing the phone takes three screens: step1 shows the old number masked, step2 checks
		// a code sent to the old phone, and step3 takes the new phone and a code sent to it.
		details.findViewById(R.id.phone_layout).performClick();
		AlterPhoneActivityNew step1 = open(AlterPhoneActivityNew.class, next(details));
		assertEquals("138****8000", text(step1, R.id.alter_phone1_oldphone));
		click(step1, R.id.ll_alter_phone1);

		AlterPhoneActivity2 step2 = open(AlterPhoneActivity2.class, next(step1));
		assertEquals("验证码已发送到138****8000手机号码中", text(step2, R.id.text_phone_alter));
		click(step2, R.id.btn_alter_phone2);
		// An empty code gets a toast. The resend button then has the server send a code, which
		// code() reads from the store.
		assertEquals("验证码不能为空噢!", lastToast());
		click(step2, R.id.tv_alter_phone2_agin_get);
		type(step2, R.id.et_alter_phone2, code("13800138000"));
		click(step2, R.id.btn_alter_phone2);

		AlterPhoneActivity3 step3 = open(AlterPhoneActivity3.class, next(step2));
		type(step3, R.id.et_alter_phone3, "13622223333");
		click(step3, R.id.tv_alter_phone3_agin_get);
		type(step3, R.id.et_dynamic_phone3, code("13622223333"));
		click(step3, R.id.btn_alter_phone3);
		waitFor(step3::isFinishing);
		assertEquals("13622223333", info().Mobile);
		assertEquals("13622223333", sp().getUser1Mobile());
		// When step3 finishes, the earlier steps and details are finishing too, and both the
		// server and the preferences hold the new number.
		assertTrue(step1.isFinishing() && step2.isFinishing() && details.isFinishing());
		// A login with the new phone and the unchanged password must produce the token stored for
		// that member.
		loginMember("13622223333", "abc123");
		assertEquals(member("13622223333").optString("Token"), sp().getToken());
	}

	@Test
	public void passwordChangeNeedsTheNewOneTwice() {
		loginMember();
		AlterPwdActivity a = open(AlterPwdActivity.class);
		type(a, R.id.et_old_pwd, "abc123");
		type(a, R.id.et_new_pwd, "zs2015");
		type(a, R.id.et_new_pwd2, "zs2016");
		click(a, R.id.btn_alter_pwd);
		// A mismatched second entry gets a toast and nothing is sent, so the retype below is
		// needed.
		assertEquals("两次密码不一致,请重新输入!", lastToast());
		type(a, R.id.et_new_pwd2, "zs2015");
		click(a, R.id.btn_alter_pwd);
		waitFor(a::isFinishing);
		assertEquals("密码修改成功!", lastToast());
		assertEquals("zs2015", sp().getPassword());
		assertEquals("zs2015", member("13800138000").optString("Password"));
		// Logs in again with the new password to prove the server accepts it.
		loginMember("13800138000", "zs2015");
		assertEquals(member("13800138000").optString("Token"), sp().getToken());
	}
}
