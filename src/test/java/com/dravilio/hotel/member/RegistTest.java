/*
 * Tests registration through three entry points: the phone check followed by the one-page form,
 * the same form used to bind a third-party account, and the stand-alone password step. The SMS
 * codes a form needs are read from the server's store through code(), which holds until the server
 * has sent one. Each test ends by checking the stored member, the token in the preferences and the
 * login type.
 */
package com.dravilio.hotel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.AlterCardActivity;
import com.dravilio.hotel.activity.CheckPhoneActivity;
import com.dravilio.hotel.activity.RegistActivity;
import com.dravilio.hotel.activity.RegistActivityQ2;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;

import org.json.JSONObject;
import org.junit.Test;

/** the other ways to register: phone check, the one-page form (also binding a third-party account), the password step */
public class RegistTest extends MemberTestCase {

	/**
	 * The Type extra sets the mode: 1 gives the "注册" title, 2 gives "绑定手机号".
	 */
	private static CheckPhoneActivity checkPhone(Intent extras, String phone) {
		CheckPhoneActivity a = open(CheckPhoneActivity.class, extras);
		type(a, R.id.et_check_phone, phone);
		click(a, R.id.btn_check_next);
		return a;
	}

	/**
	 * The code must be sent before it can be read. code() holds until the store has one for this
	 * phone.
	 */
	private static void fill(RegistActivity a, String phone, String name, String pwd) {
		type(a, R.id.verification_code, code(phone));
		type(a, R.id.create_account_name, name);
		type(a, R.id.create_account_pwd, pwd);
		click(a, R.id.create_account_two_next);
	}

	@Test
	public void phoneCheckThenFormRegistersAndAsksForTheIdCard() {
		// A phone that already belongs to a member ends the check with RESULT_CANCELED and returns
		// that phone in the Phone extra. No form is opened.
		CheckPhoneActivity check = checkPhone(new Intent().putExtra("Type", 1), "13800138000");
		waitFor(check::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
		assertEquals("13800138000", shadowOf(check).getResultIntent().getStringExtra("Phone"));

		check = checkPhone(new Intent().putExtra("Type", 1), "13512345678");
		assertEquals("注册", text(check, R.id.tv_head_title));
		Intent request = next(check);
		RegistActivity a = open(RegistActivity.class, request);
		assertEquals("创建帐号", text(a, R.id.tv_head_title));
		assertEquals("验证码已发送至：13512345678", text(a, R.id.sended_message));
		// The form checks the code first, then the password length, so each of these two clicks
		// gets its own toast.
		type(a, R.id.create_account_pwd, "abc");
		click(a, R.id.create_account_two_next);
		assertEquals("验证码不能为空!", lastToast());
		type(a, R.id.verification_code, "123456");
		type(a, R.id.create_account_name, "赵六");
		click(a, R.id.create_account_two_next);
		assertEquals("密码由6~16位数字字母组成!", lastToast());

		fill(a, "13512345678", "赵六", "zl2015");
		waitFor(a::isFinishing);
		// After registering, the form finishes and opens the ID card screen. The new member is
		// logged in with login type 1.
		assertEquals(AlterCardActivity.class.getName(), next(a).getComponent().getClassName());
		JSONObject m = member("13512345678");
		assertEquals("赵六", m.optString("Name"));
		assertEquals(m.optString("Token"), sp().getToken());
		assertEquals(1, sp().getLoginType());
		// The form's result, passed back with no data, makes the phone check finish too.
		shadowOf(check).receiveResult(request, shadowOf(a).getResultCode(), null);
		assertTrue(check.isFinishing());
	}

	@Test
	public void bindingAThirdPartyAccountRegistersAndRelatesIt() {
		// The extra is RelateID, while the store saves the relation under RelateId, as checked
		// below.
		Intent bind = new Intent().putExtra("Type", 2).putExtra("RelateFrom", "Wechat").putExtra("RelateID", "wx-openid-9");
		CheckPhoneActivity check = checkPhone(bind, "13512345678");
		assertEquals("绑定手机号", text(check, R.id.tv_head_title));
		RegistActivity a = open(RegistActivity.class, next(check));
		assertEquals("关联帐号", text(a, R.id.tv_head_title));
		fill(a, "13512345678", "赵六", "zl2015");
		waitFor(a::isFinishing);
		// A bind leaves login type 3 in the preferences, where a plain registration leaves 1.
		assertEquals(3, sp().getLoginType());
		JSONObject m = member("13512345678");
		assertEquals(m.optString("Token"), sp().getToken());
		JSONObject rel = m.optJSONArray("Relations").optJSONObject(0);
		assertEquals("Wechat", rel.optString("RelateFrom"));
		assertEquals("wx-openid-9", rel.optString("RelateId"));
	}

	@Test
	public void passwordStepRegistersWithThePhoneAndCodeItIsGiven() {
		// The code is requested directly from the server, because this screen receives the phone
		// and code as extras instead of sending one itself.
		HttpHelper.httpGet(RequestHelper.ViennaSmsCheckcodeSend("13512345678"));
		Intent intent = new Intent().putExtra("CREATE_PHONE", "13512345678").putExtra("VERIFI_CODE", code("13512345678"));
		RegistActivityQ2 a = open(RegistActivityQ2.class, intent);
		assertEquals("设置密码", text(a, R.id.tv_head_title));
		type(a, R.id.et_regist_name, "abc");
		click(a, R.id.btn_regist_next);
		// A three-character password is rejected with a toast.
		assertEquals("密码由6-16位数字、字母和字符组成!", lastToast());
		type(a, R.id.et_regist_name, "q2pass1");
		click(a, R.id.btn_regist_next);
		waitFor(a::isFinishing);
		assertEquals("亲，恭喜你注册成功啦!", lastToast());
		assertEquals(AlterCardActivity.class.getName(), next(a).getComponent().getClassName());
		JSONObject m = member("13512345678");
		// No name is entered on this screen, so the stored member gets the default name shown
		// here.
		assertEquals("示例宾馆会员", m.optString("Name"));
		assertEquals("q2pass1", m.optString("Password"));
		assertEquals(m.optString("Token"), sp().getToken());
	}
}
