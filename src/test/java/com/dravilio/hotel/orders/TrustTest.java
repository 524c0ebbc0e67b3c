/*
 * Covers credit stay across three screens. TrustPrecheckActivity checks the name, phone and ID
 * against the member record, and the stub server logs each check in its trustchecks list.
 * TrustAPPActivity handles the authorization answer, which arrives as a VIEW Intent on RESULT_URL
 * with isSuccess and then either errorCode or uuid in the query. TrustWebActivity loads a given
 * URL, hands alipays links to another app and, on resuming after that, opens the booked screen.
 */
package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelSuccessActivity;
import com.dravilio.hotel.activity.HotelSuccessPayTrustActivity;
import com.dravilio.hotel.activity.TrustAPPActivity;
import com.dravilio.hotel.activity.TrustPrecheckActivity;
import com.dravilio.hotel.activity.TrustWebActivity;
import com.dravilio.hotel.widget.SimpleDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** credit stay: the identity check, the authorization answer and the credit-stay web page */
public class TrustTest extends OrdersTestCase {

	/**
	 * Logs in, opens the check screen for hotelNo and returns once the tip text starts with the
	 * identity prompt, which shows the screen has loaded.
	 */
	private TrustPrecheckActivity precheck(String hotelNo) {
		loginMember();
		TrustPrecheckActivity a = open(TrustPrecheckActivity.class, "hotelno", hotelNo);
		waitFor(() -> text(a, R.id.tv_tip01).startsWith("信用住需核实您的身份"));
		return a;
	}

	@Test
	public void memberWhoseDataMatchesPasses() {
		TrustPrecheckActivity a = precheck(HOTEL);
		assertEquals("信用住需核实您的身份\n请填写与会员资料一致的姓名、手机号和身份证号", text(a, R.id.tv_tip01));
		assertEquals("张三", text(a, R.id.et_name));
		assertEquals("440301199001011234", text(a, R.id.et_idcard));
		// The form is prefilled from the member record, so submitting it unchanged passes and
		// finishes with RESULT_OK.
		click(a, R.id.btn_submit);
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The newest check is the last entry of the trustchecks list.
		JSONArray checks = server.store.list("trustchecks");
		assertEquals("校验通过", checks.optJSONObject(checks.length() - 1).optString("Result"));
	}

	@Test
	public void emptyFieldsMismatchAndUnsupportedHotelAreRefused() {
		TrustPrecheckActivity a = precheck(HOTEL);
		// Empty fields are refused one at a time, name before ID, and their toasts are read
		// straight after the click, whereas the server's mismatch answer below has to be awaited.
		type(a, R.id.et_name, "");
		click(a, R.id.btn_submit);
		assertEquals("真实姓名不能为空", lastToast());
		type(a, R.id.et_name, "张三");
		type(a, R.id.et_idcard, "");
		click(a, R.id.btn_submit);
		assertEquals("身份证号不能为空", lastToast());
		// An ID that differs from the member record is refused as a mismatch, and the screen stays
		// open.
		type(a, R.id.et_idcard, "440301199001019999");
		click(a, R.id.btn_submit);
		waitForToast("姓名、手机号或身份证号与会员资料不符");
		assertFalse(a.isFinishing());

		// a hotel without credit stay: the check fails, the status is loaded and a dialog closes the screen
		TrustPrecheckActivity b = precheck("4403002");
		click(b, R.id.btn_submit);
		waitFor(() -> shown(SimpleDialog.class) != null);
		assertEquals("该酒店暂不支持信用住", lastToast());
		shown(SimpleDialog.class).findViewById(R.id.btn_ok).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void authorizationAnswerOpensTheSuccessScreenWithTips() {
		loginMember();
		// A refused answer shows its errorCode as a toast and starts no other screen.
		Intent refused = new Intent(Intent.ACTION_VIEW, Uri.parse(TrustAPPActivity.RESULT_URL + "?isSuccess=false&errorCode=授权失败"));
		Activity no = Robolectric.buildActivity(TrustAPPActivity.class, refused).setup().get();
		assertEquals("授权失败", lastToast());
		assertNull(shadowOf(no).getNextStartedActivity());

		// An accepted answer with a uuid finishes this screen and starts the success screen, whose
		// tips open with the member's name once they load.
		Intent ok = new Intent(Intent.ACTION_VIEW, Uri.parse(TrustAPPActivity.RESULT_URL + "?isSuccess=true&uuid=T1"));
		Activity yes = Robolectric.buildActivity(TrustAPPActivity.class, ok).setup().get();
		assertTrue(yes.isFinishing());
		Intent success = next(yes);
		assertEquals(HotelSuccessPayTrustActivity.class.getName(), target(success));
		HotelSuccessPayTrustActivity s = start(success);
		waitFor(() -> text(s, R.id.tv_tip01).startsWith("张三"));
		assertEquals("张三，信用住授权成功\n入住无需押金，离店无需排队结账", text(s, R.id.tv_tip01));
		assertEquals("离店后房费将从您的支付宝账户扣除\n如有疑问请致电客服", text(s, R.id.tv_tip02));
	}

	@Test
	public void webPageOpensAlipayAndLeadsToTheBookedScreen() {
		// The page URL, the order number and the tip travel as extras, and the URL must be loaded
		// unchanged.
		String url = "http://trust.sample-app.example/pay?orderno=S0009";
		ActivityController<TrustWebActivity> c = Robolectric.buildActivity(TrustWebActivity.class,
				intent(TrustWebActivity.class, "URL", url, "orderno", "S0009", "tip", "信用住预订成功")).setup();
		TrustWebActivity a = c.get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Calls the page client's override as a navigation would; an alipays link must leave the
		// WebView and start a VIEW Intent with that exact URI.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1");
		Intent alipay = next(a);
		assertEquals(Intent.ACTION_VIEW, alipay.getAction());
		assertEquals("alipays://platformapi/startapp?appId=1", alipay.getDataString());

		// back from Alipay: the booked screen follows
		c.pause().resume();
		// The booked screen receives the order number as ordercode, the same tip and IsHideBack
		// set to true, and the web screen finishes.
		Intent booked = next(a);
		assertEquals(HotelSuccessActivity.class.getName(), target(booked));
		assertEquals("S0009", booked.getStringExtra("ordercode"));
		assertEquals("信用住预订成功", booked.getStringExtra("tip"));
		assertTrue(booked.getBooleanExtra("IsHideBack", false));

		assertTrue(a.isFinishing());
	}
}
