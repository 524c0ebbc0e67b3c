/*
 * Tests the menu's stand-alone feedback screen and the hotel introduction's call dialog. Feedback
 * sent as a visitor is checked in the store's advises list; when a member is logged in, the same
 * screen shows a list and hides the form. The call dialog's buttons are checked against the
 * hotel's stored phone and the app's service-phone string.
 */
package com.dravilio.hotel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.activity.HotelIntroductionActivity;
import com.dravilio.hotel.activity.menu.FeedbackActivity;
import com.dravilio.hotel.widget.CallPhoneDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** the menu's stand-alone feedback screen and the hotel's call dialog */
public class MenuScreensTest extends AppTestCase {

	@Test
	public void feedbackScreenSendsAsAVisitorAndListsAMembersStays() throws Exception {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty feedback is refused with a toast before anything is sent.
		a.findViewById(R.id.commit_feedback).performClick();
		assertEquals("提交的内容不能为空哦!", lastToast());
		((EditText) a.findViewById(R.id.feedback_edit)).setText("希望增加夜宵");
		a.findViewById(R.id.commit_feedback).performClick();
		waitFor(() -> "意见提交成功".equals(lastToast()));
		// The first entry in the store's advises list must hold the text just sent.
		JSONObject sent = server.store.list("advises").getJSONObject(0);
		assertEquals("希望增加夜宵", sent.getString("Content"));

		loginMember();
		FeedbackActivity b = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		ListView list = (ListView) b.findViewById(R.id.commit_listview);
		// For a logged-in member the screen shows the list instead of the form, which is hidden.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
		assertEquals(View.GONE, b.findViewById(R.id.feedback_layout).getVisibility());
	}

	@Test
	public void hotelCallDialogDialsTheHotelOrTheServiceLine() {
		// The expected title and phone are read from the stored hotel record, so they follow the
		// seeded data.
		JSONObject hotel = server.store.find("hotels", "HotelNo", "4403001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelIntroductionActivity.class)
				.putExtra(HotelIntroductionActivity.Extra_HotelID, "4403001");
		HotelIntroductionActivity a = Robolectric.buildActivity(HotelIntroductionActivity.class, intent).setup().get();
		TextView title = (TextView) a.findViewById(R.id.tv_head_title);
		// The title is filled from a server reply, so the dialog is opened only after it appears.
		waitFor(() -> hotel.optString("HotelShortName").equals(title.getText().toString()));
		a.findViewById(R.id.btn_head_right).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call instanceof CallPhoneDialog);
		Button store = (Button) call.findViewById(R.id.stores_phone);
		assertEquals("门店电话：" + hotel.optString("Tel"), store.getText().toString());
		store.performClick();
		// The store button starts an intent whose data is the hotel's phone as a tel: URI.
		assertEquals("tel:" + hotel.optString("Tel"), shadowOf(a).getNextStartedActivity().getDataString());
		call.findViewById(R.id.customer_service_phone).performClick();
		Intent kefu = shadowOf(a).getNextStartedActivity();
		// The service line uses ACTION_DIAL with the number from the service_phone string
		// resource.
		assertEquals(Intent.ACTION_DIAL, kefu.getAction());
		assertEquals("tel:" + a.getString(R.string.service_phone), kefu.getDataString());
	}
}
