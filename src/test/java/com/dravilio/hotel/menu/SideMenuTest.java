/*
 * Starts the launcher through MenuActivityTest.start, opens its reside menu and taps items by
 * position, then checks what each item shows in the content frame or which screen it starts. Items
 * 1 to 3 swap fragments into fl_menu_activity, while items 4 to 6 start screens or dial and leave
 * MENUFragment in place. The feedback tests read the stub server's store to compare what was sent
 * or listed.
 */
package com.dravilio.hotel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.activity.WebviewSimpleActivity;
import com.dravilio.hotel.activity.menu.ServiceOnlineActivity;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** the side menu's items and the pages they open */
public class SideMenuTest extends AppTestCase {

	/** taps the side menu's item (0 hotel ... 6 online service) */
	static void tapItem(MENUActivity a, int i) {
		((ViewGroup) ((ViewGroup) a.getResideMenu().getChildAt(0)).getChildAt(0)).getChildAt(i).performClick();
		// The condition is true from the start, so waitFor returns on its first check and
		// contributes only what it does before that check.
		waitFor(() -> true);
	}

	/**
	 * The menu is opened first because the item views live inside the reside menu.
	 */
	private static MENUActivity open(int item) {
		MENUActivity a = MenuActivityTest.start(null);
		a.getResideMenu().openMenu(0);
		tapItem(a, item);
		return a;
	}

	/**
	 * Each call consumes the next started intent, so it reports the screen started by the latest
	 * tap.
	 */
	private static String started(MENUActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void joinUsShowsThePartnerPageAndItsBackOpensTheMenu() {
		MENUActivity a = open(1);
		View page = MenuActivityTest.shown(a, R.id.fl_menu_activity).getView();
		// Choosing an item closes the menu.
		assertFalse(a.getResideMenu().isOpened());
		assertEquals("合作加盟", ((TextView) page.findViewById(R.id.tv_head_title)).getText().toString());
		assertEquals("http://api.hotelchain.example/statics/JoinUs.html",
				shadowOf((WebView) page.findViewById(R.id.web_join)).getLastLoadedUrl());
		// The page's back button reopens the menu instead of leaving; tapping item 0 then puts
		// MENUFragment back.
		page.findViewById(R.id.btn_head_left).performClick();
		assertTrue(a.getResideMenu().isOpened());
		tapItem(a, 0);
		assertFalse(a.getResideMenu().isOpened());
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_menu_activity) instanceof MENUFragment);
	}

	@Test
	public void aboutUsOpensTheCompanyAndMeetingPagesAndTheMarket() {
		MENUActivity a = open(2);
		assertTrue(MenuActivityTest.shown(a, R.id.fl_menu_activity) instanceof AboutUsFragment);
		a.findViewById(R.id.btn_company).performClick();
		Intent company = shadowOf(a).getNextStartedActivity();
		assertEquals(WebviewSimpleActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("公司介绍", company.getStringExtra("TITLE"));
		a.findViewById(R.id.btn_meeting).performClick();
		assertEquals("会议宴会", shadowOf(a).getNextStartedActivity().getStringExtra("TITLE"));
		a.findViewById(R.id.btn_pingfen).performClick();
		assertEquals("market://details?id=com.dravilio.android.view", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		MENUActivity a = open(3);
		assertTrue(MenuActivityTest.shown(a, R.id.fl_menu_activity) instanceof FeedbackFragment);
		EditText box = (EditText) a.findViewById(R.id.feedback_edit);
		// An empty box stops at the toast, and nothing reaches the store's advises list.
		a.findViewById(R.id.commit_feedback).performClick();
		assertEquals("提交的内容不能为空哦!", lastToast());
		assertEquals(0, server.store.list("advises").length());

		box.setText("早餐再丰富些");
		a.findViewById(R.id.commit_feedback).performClick();
		// Submission is asynchronous, so the test waits for the success toast; the box is cleared
		// afterwards.
		waitFor(() -> "意见提交成功".equals(lastToast()));
		assertEquals("", box.getText().toString());
		JSONObject sent = server.store.list("advises").getJSONObject(0);
		assertEquals("早餐再丰富些", sent.getString("Content"));
		assertEquals("android", sent.getString("Type"));
	}

	@Test
	public void loggedInFeedbackListsTheStaysWaitingForReview() {
		loginMember();
		MENUActivity a = open(3);
		ListView list = (ListView) a.findViewById(R.id.commit_listview);
		// For a logged-in member the feedback form is hidden and the list of stays awaiting review
		// is shown instead.
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.feedback_layout).getVisibility());
		JSONArray orders = server.store.list("orders");
		// Counts the expected rows by the same rule: orders of member 100001 with status checkin
		// and no stored comment for that order number.
		int waiting = 0;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if ("100001".equals(o.optString("MemberNo")) && "checkin".equals(o.optString("Status"))
					&& server.store.find("comments", "OrderNo", o.optString("OrderNo")) == null) {
				waiting++;
			}
		}
		// Guards against both sides being zero, which would make the count check pass trivially.
		assertTrue(waiting > 0);
		ListAdapter adapter = list.getAdapter();
		assertEquals(waiting, adapter.getCount());
		ViennaOrderWaitcommentGet.WaitComment first = (ViennaOrderWaitcommentGet.WaitComment) adapter.getItem(0);
		// The row's hotel name must match the store's hotel record for that row's HotelNo.
		assertEquals(server.store.find("hotels", "HotelNo", first.HotelNo).optString("HotelName"), first.HotelName);
	}

	@Test
	public void settingsAndOnlineServiceOpenTheirScreensAndTheServiceLineDials() {
		MENUActivity a = open(4);
		assertEquals(SettingsActivity.class.getName(), started(a));
		// started() consumed the settings intent, so this read sees only what item 6 started.
		tapItem(a, 6);
		assertEquals(ServiceOnlineActivity.class.getName(), started(a));
		// Item 5 dials the service_phone string, and the content frame still holds MENUFragment
		// afterwards.
		tapItem(a, 5);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + a.getString(R.string.service_phone), dial.getDataString());
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_menu_activity) instanceof MENUFragment);
	}
}
