/*
 * Drives the settings screen: the image and push toggles, clearing the cache, the version check
 * against the stub server's app record, and logout behind a confirm dialog. Dialogs are found
 * through Robolectric's latest-dialog tracking, so each version check compares against the dialog
 * that was showing before the tap.
 */
package com.dravilio.hotel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.widget.ViennaDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** the settings screen, as the side menu's settings item starts it */
public class SettingsTest extends AppTestCase {

	private static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static String text(Window w, int id) {
		return ((TextView) w.findViewById(id)).getText().toString();
	}

	/** taps the version row and waits for a new ViennaDialog */
	private static Dialog checkVersion(SettingsActivity a) {
		// The dialog showing before the tap is remembered so the wait only ends once a different
		// one appears; otherwise the previous version dialog would end it at once.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.app_version).performClick();
		// Requiring a ViennaDialog keeps a dialog of some other type from ending the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ViennaDialog);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void switchesKeepTheImageSettingAndPushAndTheCacheClears() {
		SettingsActivity a = open();
		SPHelper sp = SPHelper.getInstance(a);
		ToggleButton pic = (ToggleButton) a.findViewById(R.id.app_setting_hotel_pic);
		// The expected state is read from storage rather than assumed, so the test holds whichever
		// way the preference starts.
		boolean shown = sp.isShowImg();
		assertEquals(shown, pic.isChecked());
		pic.performClick();
		assertEquals(!shown, sp.isShowImg());

		ToggleButton push = (ToggleButton) a.findViewById(R.id.app_set_msg_notif);
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals("消息推送已关闭", lastToast());
		// The second tap below turns push back on, so the test leaves push running.
		assertTrue(JPushInterface.isPushStopped(a));
		push.performClick();
		assertEquals("消息推送已打开", lastToast());
		assertFalse(JPushInterface.isPushStopped(a));

		a.findViewById(R.id.app_set_clean_cache).performClick();
		assertEquals("清除完毕", lastToast());
		assertEquals("缓存大小：0KB", text(a.getWindow(), R.id.app_set_clean_cache));
		assertEquals("版本更新(1.0)", text(a.getWindow(), R.id.app_version));
	}

	@Test
	public void versionCheckSaysLatestUnlessTheServerOffersANewerOne() throws Exception {
		SettingsActivity a = open();
		Dialog latest = checkVersion(a);
		assertEquals("当前已是最新版本", text(latest.getWindow(), R.id.vienna_dialog_content));
		latest.findViewById(R.id.vienna_dialog_confirmbtn).performClick();
		assertFalse(latest.isShowing());

		// Changing the store's android app record changes what the next version check answers; the
		// same dialog flow runs three times against growing data.
		JSONObject app = server.store.data.getJSONObject("app").getJSONObject("android");
		// The pipe-separated parts of the tip become separate lines in the dialog content, as the
		// assertion two lines on expects.
		app.put("Version", "1.1").put("Tip", "新增在线客服|修复已知问题");
		Dialog update = checkVersion(a);
		assertEquals("升级内容", text(update.getWindow(), R.id.vienna_dialog_title));
		assertEquals("新增在线客服\n修复已知问题", text(update.getWindow(), R.id.vienna_dialog_content));
		update.findViewById(R.id.vienna_dialog_cancelbtn).performClick();
		assertFalse(update.isShowing());

		// Once ForceCode is set, cancel only shows a toast and the dialog stays up.
		app.put("ForceCode", "11");
		Dialog forced = checkVersion(a);
		forced.findViewById(R.id.vienna_dialog_cancelbtn).performClick();
		assertEquals("当前版本过旧,请升级后使用APP", lastToast());
		assertTrue(forced.isShowing());
	}

	@Test
	public void logoutIsOfferedToAMemberAndAsksFirst() {
		// Without a login the logout button is gone; this is a separate screen instance from the
		// one built after loginMember.
		assertEquals(View.GONE, open().findViewById(R.id.btn_logout).getVisibility());

		SPHelper sp = loginMember();
		// An alias is set here so the last assertion can see logout clear it to an empty string in
		// the jpush preferences.
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "13800138000", null);
		SettingsActivity a = open();
		a.findViewById(R.id.btn_logout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否确定退出登录", text(ask.getWindow(), R.id.vienna_dialog_content));
		ask.findViewById(R.id.vienna_dialog_cancelbtn).performClick();
		assertTrue(sp.isLogin());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.vienna_dialog_confirmbtn).performClick();
		assertFalse(sp.isLogin());
		assertTrue(a.isFinishing());
		assertEquals("", a.getSharedPreferences("jpush", 0).getString("alias", null));
	}
}
