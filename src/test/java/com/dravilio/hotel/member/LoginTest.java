/*
 * Tests for the login screen and the screens it leads to, run against the test server, using
 * MemberTestCase's sp() for the saved login state, member() for store records, and code() for SMS
 * codes. Each test types into fields, clicks, waits for a toast or for the screen to finish, and
 * then checks the saved login type, token and names. Where screens form a chain, the test opens
 * each next activity from the intent the previous one started. It then feeds that activity's
 * result back with receiveResult, so each parent finishes in turn.
 */
package com.dravilio.hotel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.AccountAndPswActivity;
import com.dravilio.hotel.activity.CheckPhoneActivity;
import com.dravilio.hotel.activity.CreateUserActivity;
import com.dravilio.hotel.activity.DynamicCodeActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.NewLoginActivity;
import com.dravilio.hotel.activity.RegistActivityNew;

import org.json.JSONObject;
import org.junit.Test;

/** the login screen and what it opens: member, agreement, SMS-code and third-party login, registering, a forgotten password */
public class LoginTest extends MemberTestCase {

	/**
	 * Opens a new LoginActivity on each call.
	 */
	private LoginActivity login() {
		return open(LoginActivity.class);
	}

	/**
	 * Fills in the mobile number and password and clicks login; it does not wait, so callers wait
	 * for a toast or for the screen to finish.
	 */
	private static void memberLogin(LoginActivity a, String mobile, String pwd) {
		type(a, R.id.et_member_name, mobile);
		type(a, R.id.et_member_pwd, pwd);
		click(a, R.id.btn_member_login);
	}

	@Test
	public void memberLogsInAndAWrongPasswordShowsWhy() {
		LoginActivity a = login();
		// Empty fields are rejected locally, so the toast is read at once.
		click(a, R.id.btn_member_login);
		assertEquals("请输入手机号或会员号", lastToast());

		// With a wrong password the server refuses: nothing is saved and the screen stays open.
		memberLogin(a, "13800138000", "abc124");
		waitForToast("手机号或密码错误");
		assertFalse(sp().isLogin());
		assertFalse(a.isFinishing());

		memberLogin(a, "13800138000", "abc123");
		// A successful login finishes with RESULT_OK, login type 1, and the token stored for that
		// member.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, sp().getLoginType());
		assertEquals(member("13800138000").optString("Token"), sp().getToken());
		assertEquals("张三", sp().getUser1Name());
		assertEquals("13800138000", sp().getLoginPhone());
		// the login is recorded though the device sends no id
		waitFor(() -> server.store.list("behaviors").length() == 1);
	}

	@Test
	public void agreementUnitLogsInWithItsNumberAndMobile() {
		LoginActivity a = login();
		// The agreement tab shows the agreement fields and hides the member ones. Its second field
		// takes the unit's mobile number, and a wrong number is refused by the server.
		click(a, R.id.rb_agreement);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_agreement).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_member).getVisibility());
		type(a, R.id.et_agreement_name, "XY0001");
		type(a, R.id.et_agreement_pwd, "13700137001");
		click(a, R.id.btn_login_agreement);
		waitForToast("协议编号或手机号错误");
		assertFalse(sp().isLogin());

		type(a, R.id.et_agreement_pwd, "13700137000");
		click(a, R.id.btn_login_agreement);
		waitFor(a::isFinishing);
		// An agreement login is saved as a company login, with the unit's token and name.
		assertTrue(sp().isLoginTypeCompany());
		assertEquals(server.store.find("companies", "AgreeNo", "XY0001").optString("Token"), sp().getToken());
		assertEquals("示例科技有限公司", sp().getUser2UnitName());
	}

	@Test
	public void thirdPartySignInIsRefused() {
		LoginActivity a = login();
		click(a, R.id.rb_third_wechat);
		waitForToast("授权失败");
		click(a, R.id.rb_third_alipay);
		// This toast is shown at once, before the server answers.
		assertEquals("正在启动支付宝...", lastToast());
		// the server gives the auth info, the Alipay stand-in refuses it (a blank toast): no login, and
		// no account is related to it (no phone is asked for)
		waitForToast("");
		assertFalse(sp().isLogin());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void smsCodeLogsInFromTheLoginScreen() {
		LoginActivity login = login();
		click(login, R.id.tv_login_dynamic2login_new);
		// Kept so that the code screen's result can be fed back to the login screen at the end of
		// the test.
		Intent toDynamic = next(login);
		DynamicCodeActivity a = open(DynamicCodeActivity.class, toDynamic);
		click(a, R.id.tv_dynamic_agin_get);
		assertEquals("亲，请输入手机号码!", lastToast());

		type(a, R.id.et_dynamic_phone, "13900139000");
		click(a, R.id.tv_dynamic_agin_get);
		// Sending a code starts a 60-second countdown on the button label.
		assertEquals("重新获取(60)", text(a, R.id.tv_dynamic_agin_get));
		// Reads the code the server issued for this phone, after the send.
		String code = code("13900139000");
		waitForToast("发送成功，请稍等!");
		// The code with a digit appended is refused by the server.
		type(a, R.id.et_dynamic_identifying, code + "1");
		click(a, R.id.btn_dynamic_login);
		waitForToast("验证码错误");
		assertFalse(sp().isLogin());

		type(a, R.id.et_dynamic_identifying, code);
		click(a, R.id.btn_dynamic_login);
		waitFor(a::isFinishing);
		// Logging in with an SMS code is saved as login type 4.
		assertEquals(4, sp().getLoginType());
		assertEquals(member("13900139000").optString("Token"), sp().getToken());
		assertEquals("李四", sp().getUser1Name());
		// Passing the code screen's result code back makes the login screen finish too.
		shadowOf(login).receiveResult(toDynamic, shadowOf(a).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registersWithAnSmsCodeAndLogsInAsTheNewMember() {
		LoginActivity login = login();
		click(login, R.id.btn_member_register);
		Intent toRegist = next(login);
		// The chain runs login screen, register screen, create-account screen; each intent is kept
		// so the results can be passed back up.
		RegistActivityNew regist = open(RegistActivityNew.class, toRegist);
		type(regist, R.id.et_regist_name, "王小明");
		type(regist, R.id.et_regist_phone, "13512345678");
		click(regist, R.id.again_get_tip);
		type(regist, R.id.verification_code, code("13512345678"));
		click(regist, R.id.create_account_two_next);
		Intent toCreate = next(regist);
		assertEquals("13512345678", toCreate.getStringExtra("CREATE_PHONE"));

		CreateUserActivity create = open(CreateUserActivity.class, toCreate);
		type(create, R.id.et_create_pwd, "xm2015");
		// et_create_name takes the repeated password: the mismatch check in the next test compares
		// these two fields.
		type(create, R.id.et_create_name, "xm2015");
		click(create, R.id.btn_create_next);
		waitFor(create::isFinishing);
		JSONObject m = member("13512345678");
		assertEquals("王小明", m.optString("Name"));
		// A new member is stored with card type 01 and logged in with the new token.
		assertEquals("01", m.optString("CardType"));
		assertEquals(m.optString("Token"), sp().getToken());
		assertEquals("王小明", sp().getUser1Name());

		// Results go back up the chain: create to register, then register to login. Each parent
		// finishes once it receives its result.
		shadowOf(regist).receiveResult(toCreate, shadowOf(create).getResultCode(), null);
		assertTrue(regist.isFinishing());
		shadowOf(login).receiveResult(toRegist, shadowOf(regist).getResultCode(), null);
		assertTrue(login.isFinishing());

		// logged out, the new member logs in with the new password
		sp().logout();
		LoginActivity again = login();
		assertEquals("13512345678", text(again, R.id.et_member_name));
		type(again, R.id.et_member_pwd, "xm2015");
		click(again, R.id.btn_member_login);
		waitFor(again::isFinishing);
		assertEquals(member("13512345678").optString("Token"), sp().getToken());
	}

	@Test
	public void registeringChecksItsFieldsTheCodeAndAnExistingMember() {
		RegistActivityNew a = open(RegistActivityNew.class);
		// The empty form is rejected first; then a 10-digit phone is rejected, both locally.
		click(a, R.id.create_account_two_next);
		assertEquals("亲,请把信息填完噢!", lastToast());
		type(a, R.id.et_regist_name, "王小明");
		type(a, R.id.et_regist_phone, "1351234567");
		type(a, R.id.verification_code, "123456");
		click(a, R.id.create_account_two_next);
		assertEquals("亲,请输入正确的手机号码!", lastToast());

		type(a, R.id.et_regist_phone, "13512345678");
		click(a, R.id.again_get_tip);
		// Seven digits fail the local format check. A six-digit code different from the issued one
		// passes that check but is refused by the server.
		type(a, R.id.verification_code, code("13512345678") + "1");
		click(a, R.id.create_account_two_next);
		assertEquals("亲,请输入正确的验证码!", lastToast());
		type(a, R.id.verification_code, code("13512345678").equals("111111") ? "222222" : "111111");
		click(a, R.id.create_account_two_next);
		waitForToast("验证码错误");

		// Opened with no phone, the create screen still runs its local checks: a mismatch first,
		// then a 4-character password, below the 6 required.
		CreateUserActivity create = open(CreateUserActivity.class);
		type(create, R.id.et_create_pwd, "xm2015");
		type(create, R.id.et_create_name, "xm2016");
		click(create, R.id.btn_create_next);
		assertEquals("两次密码不一致,请重新输入!", lastToast());
		type(create, R.id.et_create_pwd, "xm20");
		type(create, R.id.et_create_name, "xm20");
		click(create, R.id.btn_create_next);
		assertEquals("密码由6~16位数字字母组成!", lastToast());

		// a member's phone goes back to the login screen
		type(a, R.id.et_regist_phone, "13800138000");
		click(a, R.id.create_account_two_next);
		waitFor(a::isFinishing);
		assertEquals("存在此会员", lastToast());
		// An existing member cancels registration and returns the phone number, so the login
		// screen can fill it in.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals("13800138000", shadowOf(a).getResultIntent().getStringExtra("Phone"));
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() {
		// The saved phone is filled into the check screen. That number is not a member, so asking
		// for a code is refused.
		sp().setLoginPhone("13311112222");
		LoginActivity login = login();
		click(login, R.id.tv_forget_password);
		Intent toCheck = next(login);
		// Type 3 puts the check screen into password-reset mode, as its title shows.
		assertEquals(3, toCheck.getIntExtra("Type", 0));
		CheckPhoneActivity a = open(CheckPhoneActivity.class, toCheck);
		assertEquals("找回密码", text(a, R.id.tv_head_title));
		assertEquals("13311112222", text(a, R.id.et_check_phone));
		click(a, R.id.tv_check_get_code);
		waitForToast("该手机号还不是会员!");

		type(a, R.id.et_check_phone, "13800138000");
		click(a, R.id.tv_check_get_code);
		type(a, R.id.et_check_code, code("13800138000"));
		type(a, R.id.et_check_pwd, "new123");
		// The reset stores new123 for the member and returns the phone. A login with the new
		// password then gets the member's token.
		click(a, R.id.btn_check_reset);
		waitFor(a::isFinishing);
		assertEquals("密码修改成功，请重新登录!", lastToast());
		assertEquals("new123", member("13800138000").optString("Password"));
		assertEquals("13800138000", shadowOf(a).getResultIntent().getStringExtra("Phone"));
		loginMember("13800138000", "new123");
		assertEquals(member("13800138000").optString("Token"), sp().getToken());
	}

	@Test
	public void accountScreenLogsInAMemberOrAnAgreementUnit() {
		// With no extra, the account screen logs in a member, as login type 1.
		AccountAndPswActivity a = open(AccountAndPswActivity.class);
		click(a, R.id.btn_account_login);
		assertEquals("账号密码不能为空噢!", lastToast());
		type(a, R.id.et_account_phone, "13900139000");
		type(a, R.id.et_account_psw, "lisi2015");
		click(a, R.id.btn_account_login);
		waitFor(a::isFinishing);
		assertEquals(1, sp().getLoginType());
		assertEquals(member("13900139000").optString("Token"), sp().getToken());

		// EXTRA_LOGIN_TYPE 1 turns the screen into agreement login, with its own title and no
		// lost-password link.
		Intent agreement = new Intent().putExtra(AccountAndPswActivity.EXTRA_LOGIN_TYPE, 1);
		AccountAndPswActivity b = open(AccountAndPswActivity.class, agreement);
		assertEquals("协议会员登录", text(b, R.id.tv_head_title));
		assertEquals(View.GONE, b.findViewById(R.id.tv_lose_pass).getVisibility());
		type(b, R.id.et_account_phone, "XY0001");
		type(b, R.id.et_account_psw, "13700137000");
		click(b, R.id.btn_account_login);
		waitFor(b::isFinishing);
		assertTrue(sp().isLoginTypeCompany());
		assertEquals("王五", sp().getUser2Linkman());
	}

	@Test
	public void newLoginScreenSwitchesItsTabs() {
		// The member tab starts selected. The company tab, once selected, is disabled, and
		// switching back deselects it.
		NewLoginActivity a = open(NewLoginActivity.class);
		assertTrue(a.findViewById(R.id.iv_login_vip).isSelected());
		click(a, R.id.ll_login_company);
		assertTrue(a.findViewById(R.id.iv_login_company_user).isSelected());
		assertFalse(a.findViewById(R.id.iv_login_vip).isSelected());
		assertFalse(a.findViewById(R.id.ll_login_company).isEnabled());
		click(a, R.id.ll_login_vip);
		assertTrue(a.findViewById(R.id.iv_login_vip).isSelected());
		assertFalse(a.findViewById(R.id.iv_login_company_user).isSelected());
	}
}
