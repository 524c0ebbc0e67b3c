/*
 * Checks which chat address the online-service screen's WebView loads for a visitor, for a member
 * with a card number and for a member without one, and that the page's file input round-trips
 * through a chooser. Each test builds its own screen and reads the URL the WebView last loaded, so
 * the member's login state must be set before the screen is built.
 */
package com.dravilio.hotel.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.activity.menu.ServiceOnlineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** the online service, as the side menu's item starts it */
public class ServiceOnlineTest extends AppTestCase {

	private static final String CHAT = "http://webchat.acmestay.example/EliteWebChat/";

	/** opens the screen and waits for the page it loads */
	private static String page() {
		// setup() drives the activity through resume, so the page load has already been asked for
		// when the wait starts.
		ServiceOnlineActivity a = Robolectric.buildActivity(ServiceOnlineActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.web_join);
		// The load happens asynchronously, so the wait polls until a URL is recorded rather than
		// reading a null too early.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void aVisitorGetsTheVisitorPageAndACardHolderIsLoggedIntoTheChat() {
		assertEquals(CHAT + "jsp/common/visitorMobileEnter.html", page());
		// After logging in, page() builds a fresh screen so it reads the new login state; the
		// first screen is not reused.
		loginMember();
		assertEquals(CHAT + "mobileClientLogin.do?queue=1&loginName=8001000001&password=8001000001", page());
	}

	@Test
	public void theChatsFileInputOpensAChooserAndGetsThePickedFile() {
		ServiceOnlineActivity a = Robolectric.buildActivity(ServiceOnlineActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.web_join);
		// A one-slot array lets the callback lambda hand the picked URIs back to the test.
		Uri[][] picked = new Uri[1][];
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> picked[0] = v, null);
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("content://media/external/images/1");
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, picked[0][0]);
	}

	@Test
	public void aMemberWithoutACardChatsAsVisitor() throws Exception {
		// Blanking the seeded member's card number in the store before login makes the screen fall
		// back to the visitor credentials.
		server.store.find("members", "Mobile", "13800138000").put("CardNumber", "");
		loginMember();
		assertEquals(CHAT + "mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD", page());
	}
}
