/*
 * Checks the app's request, reply, storage and result-check layer against the server that
 * AppTestCase starts fresh for each test. Each test either calls the helpers directly or starts
 * one task or screen and waits on the main looper for its effect. The checks read the app side
 * (the member store, the latest toast, view text) and, where a task writes, the server's store
 * too.
 */
package com.dravilio.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.WebviewSimpleActivity;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.async.AsyncUpdateTime;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaGroupcouponFromGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.TimeUtil;
import com.litesuits.android.async.AsyncTaskDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** the core every screen stands on: signed requests, replies, the member store, the result check */
public class CoreTest extends AppTestCase {

	@Test
	public void signedQueryIsAnswered() {
		String query = RequestHelper.ViennaTimeGet();
		// A reply with IsError false shows the server accepted the request; Data then holds its
		// clock as date and time to the second.
		assertTrue(query.contains("method=vienna.time.get"));
		Vienna ok = ResponseHelper.Vienna(HttpHelper.httpGet(query));
		assertEquals("false", ok.IsError);
		assertTrue(ok.Data.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void repliesParseTheirErrorFieldsAndNothingGivesNull() {
		// A missing body and an empty one both parse to null rather than to a blank reply, and
		// isOK treats null as a network failure.
		assertNull(ResponseHelper.Vienna(null));
		assertNull(ResponseHelper.ViennaMemberLogin(""));
		Vienna v = ResponseHelper.ViennaMemberLogin("{\"ErrCode\":\"44\",\"ErrMsg\":\"密码错误\",\"IsError\":\"true\"}");
		assertEquals("44", v.ErrCode);
		assertEquals("密码错误", v.ErrMsg);
		assertEquals("true", v.IsError);
		// the group-coupon sources, keyed as the documented sample keys them
		ViennaGroupcouponFromGet g = ResponseHelper.ViennaGroupcouponFromGet(
				"{\"IsError\":\"false\",\"Data\":[{\"Fromsid\":999,\"Name\":\"积分抵房费\",\"Pic\":\"res/payway/Integral.png\"}]}");
		// The three fields are joined so that one assertion checks the lower-case names they are
		// read into.
		assertEquals("999|积分抵房费|res/payway/Integral.png", g.list.get(0).fromsid + "|" + g.list.get(0).name + "|" + g.list.get(0).pic);
	}

	@Test
	public void unreachableServerGivesNull() {
		String address = System.getProperty("hotel.api.url");
		// The request is aimed at port 1 on loopback so that it fails; the finally puts the
		// address back so that later tests reach the server again.
		System.setProperty("hotel.api.url", "http://127.0.0.1:1/");
		try {
			assertNull(HttpHelper.httpGet(RequestHelper.ViennaTimeGet()));
		} finally {
			System.setProperty("hotel.api.url", address);
		}
	}

	@Test
	public void memberStoreKeepsTheLoginUntilLogout() {
		// AppTestCase clears the store's static fields before each test, so this instance starts
		// logged out.
		SPHelper sp = SPHelper.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(sp.isLogin());
		sp.logged(SPHelper.LoginType_1Member, "13800000000", "secret", "T0K3N");
		assertTrue(sp.isLogin());
		assertEquals("T0K3N", sp.getToken());
		assertEquals("secret", sp.getPassword());
		sp.logout();
		assertFalse(sp.isLogin());
	}

	/** the result check that every task makes */
	private static class Check extends AsyncTaskDialog<Void, Void, Vienna> {
		/**
		 * No dialog is made, so the check runs without a window; only isShowNetError varies
		 * between cases.
		 */
		Check(boolean isShowNetError) {
			super(RuntimeEnvironment.getApplication(), false, false, false, isShowNetError);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			// Never executed: the class exists only to reach the protected isOK overloads.
			return null;
		}

		boolean ok(Vienna v) {
			return isOK(v);
		}

		boolean ok(Vienna v, String code) {
			return isOK(v, code);
		}
	}

	private static Vienna reply(String isError, String code, String msg) {
		Vienna v = new Vienna();
		v.IsError = isError;
		v.ErrCode = code;
		v.ErrMsg = msg;
		return v;
	}

	@Test
	public void isOkPassesGoodRepliesAndShowsWhyOthersFail() {
		// Cases in order: a good reply passes, an error reply toasts its own message, null toasts
		// the network message because isShowNetError is true, code 1 starts a token refresh, and
		// the two-argument form compares codes whatever IsError says.
		assertTrue(new Check(false).ok(reply("false", "0", "")));
		assertFalse(new Check(false).ok(reply("true", "44", "手机号已注册")));
		assertEquals("手机号已注册", lastToast());
		assertFalse(new Check(true).ok(null));
		assertEquals("网络连接失败", lastToast());
		SPHelper sp = loginMember();
		String token = sp.getToken();
		// Code 1 returns false at once while the refresh runs as its own task, so the test waits
		// until the stored token changes, then matches it with the server's record for this
		// member.
		assertFalse(new Check(false).ok(reply("true", "1", "登录已失效")));
		waitFor(() -> !token.equals(sp.getToken()));
		assertEquals(server.store.find("members", "Mobile", "13800138000").optString("Token"), sp.getToken());
		assertTrue(new Check(false).ok(reply("false", "100", "ok"), "100"));
		assertFalse(new Check(false).ok(reply("false", "0", "ok"), "100"));
	}

	@Test
	public void backgroundJobsFixTheClockAndRecordBehaviour() {
		SPHelper sp = loginMember();
		// Both clock offsets are cleared and the stored one set a day behind, so the repair must
		// replace it with an offset within a minute of zero, the server's clock being the local
		// one.
		RequestHelper.TimeStamp = 0;
		sp.setTimeStamp(-86400000L);
		new AsyncUpdateTime(RuntimeEnvironment.getApplication()).execute();
		waitFor(() -> "修复完成，请重试！！".equals(lastToast()));
		assertTrue(Math.abs(sp.getTimeStamp()) < 60000);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		new AsyncBehaviorAdd(RuntimeEnvironment.getApplication(), AsyncBehaviorAdd.TYPE_login).execute();
		// The store is fresh for each test, so a single behaviour means this task wrote it, with
		// the login type's name as its Type.
		waitFor(() -> server.store.list("behaviors").length() == 1);
		assertEquals("login", server.store.list("behaviors").optJSONObject(0).optString("Type"));
	}

	@Test
	public void webPageShowsItsTitle() {
		// Title and address arrive as the TITLE and URL extras; the shadow web view only records
		// the URL and fetches nothing.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewSimpleActivity.class)
				.putExtra("TITLE", "会员服务条款").putExtra("URL", "http://www.hotelchain.example/");
		WebviewSimpleActivity a = Robolectric.buildActivity(WebviewSimpleActivity.class, intent).setup().get();
		assertEquals("会员服务条款", ((TextView) a.findViewById(R.id.tv_head_title)).getText().toString());
		assertEquals("http://www.hotelchain.example/", shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void timeLabelsDateALaterDayAndTakeNoTime() {
		// A moment one day ahead, as milliseconds in text, so each formatter can be compared with
		// SimpleDateFormat in the default zone; endsWith leaves out any label the formatter puts
		// in front.
		long later = System.currentTimeMillis() + 86400000L;
		String t = String.valueOf(later);
		Date d = new Date(later);
		assertTrue(TimeUtil.parserTimeType(t).endsWith(new SimpleDateFormat("MM-dd HH:mm").format(d)));
		assertTrue(TimeUtil.parserTimeType2(t).endsWith(new SimpleDateFormat("MM/dd HH:mm").format(d)));
		assertTrue(TimeUtil.parserTime(t).endsWith(new SimpleDateFormat("MM-dd").format(d)));
		// Empty or null input gives null from the parsers and false from compareData, not an
		// exception.
		assertNull(TimeUtil.parserTime(""));
		assertNull(TimeUtil.parserTime2(null));
		assertNull(TimeUtil.parserTimeType1(""));
		assertFalse(TimeUtil.compareData(""));
	}
}
