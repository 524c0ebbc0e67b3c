/*
 * Tests how a push notification's JSON extra, stored under JPushInterface.EXTRA_EXTRA, decides
 * what happens when the launcher starts with it. push() builds that launcher intent, and opened()
 * starts the launcher through MenuActivityTest.start and returns the screen it started, or null.
 * Order pushes need a login; tab pushes select a tab. JPushOpenHelper.openPush, given the same
 * extras, starts the launcher from the application context, both with no launcher running and with
 * the app's process marked cached.
 */
package com.dravilio.hotel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.RadioButton;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.activity.HotelOrderDetailActivity;
import com.dravilio.hotel.activity.HuoDongWebViewActivity;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.common.JPushOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** a push notification's extras open the screen they name */
public class PushTest extends AppTestCase {

	private static Intent push(String extra) {
		// The isJPush flag is set to true on every intent built here, and the JSON text goes under
		// JPush's extra key.
		return new Intent(RuntimeEnvironment.getApplication(), MENUActivity.class).putExtra("isJPush", true)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	private static Intent opened(String extra) {
		// Returns null when the launcher starts no screen, which the order test relies on.
		return shadowOf(MenuActivityTest.start(push(extra))).getNextStartedActivity();
	}

	@Test
	public void pushesOpenSettingsAndAnActivityPage() {
		// Message 9 opens settings and shows a toast; message 11 opens the web page at the url
		// passed in the IndexURL extra.
		assertEquals(SettingsActivity.class.getName(), opened("{\"m\":9}").getComponent().getClassName());
		assertEquals("请点击版本更新，升级到最新版本", lastToast());
		Intent page = opened("{\"m\":11,\"url\":\"http://m.hotel.example/activity/1.html\"}");
		assertEquals(HuoDongWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.hotel.example/activity/1.html", page.getStringExtra("IndexURL"));
	}

	@Test
	public void memberPushesNeedALoginAndTabPushesSwitchTheTab() {
		// Logged out, an order message starts no screen and shows a toast instead.
		assertNull(opened("{\"m\":14,\"OrderNo\":\"S0003\"}"));
		assertEquals("登录后才可查看订单", lastToast());

		MENUActivity a = MenuActivityTest.start(push("{\"m\":17}"));
		// Message 17 checks the sale tab and shows its fragment instead of starting a screen.
		assertTrue(((RadioButton) a.findViewById(R.id.rb_sale)).isChecked());
		assertTrue(MenuActivityTest.shown(a, R.id.fl_menu_fragment) instanceof SaleFragment);

		loginMember();
		Intent order = opened("{\"m\":14,\"OrderNo\":\"S0003\"}");
		assertEquals(HotelOrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// The order number arrives in the OrderNO extra, while the JSON key is OrderNo.
		assertEquals("S0003", order.getStringExtra("OrderNO"));
	}

	@Test
	public void aPushWhileTheAppIsClosedStartsTheLauncherWithIt() {
		// openPush starts the launcher from the application with the push extras; starting that
		// launcher intent then opens settings as a direct push would.
		JPushOpenHelper.openPush(RuntimeEnvironment.getApplication(), push("{\"m\":9}").getExtras(), false);
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MENUActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), shadowOf(MenuActivityTest.start(launch)).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void aPushWithNoScreenBringsTheAppBackFromTheBackground() {
		MENUActivity menu = MenuActivityTest.start(null);
		ActivityManager am = (ActivityManager) menu.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo ownTask = new ActivityManager.RunningTaskInfo();
		ownTask.topActivity = menu.getComponentName();
		// The shadow ActivityManager is given one task topped by the launcher and one process for
		// this package marked IMPORTANCE_CACHED. openPush then reads this state.
		shadowOf(am).setTasks(Collections.singletonList(ownTask));
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(menu.getPackageName(), Process.myPid(), null);
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(app));
		// With that state, message 0 makes openPush start the launcher from the application.
		JPushOpenHelper.openPush(RuntimeEnvironment.getApplication(), push("{\"m\":0}").getExtras(), false);
		Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MENUActivity.class.getName(), front.getComponent().getClassName());
	}
}
