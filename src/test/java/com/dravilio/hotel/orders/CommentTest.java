package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelCommentActivity;
import com.dravilio.hotel.activity.MyCommentActivity;

import org.json.JSONObject;
import org.junit.Test;

/** my comments, the stays waiting for one, and writing one */
public class CommentTest extends OrdersTestCase {

	private static void rate(HotelCommentActivity a, int id, int stars) {
		((RatingBar) a.findViewById(id)).setRating(stars);
	}

	private static void write(HotelCommentActivity a, String message) {
		((TextView) a.findViewById(R.id.relase_comments_edit)).setText(message);
		a.findViewById(R.id.tv_head_right).performClick();
	}

	@Test
	public void myCommentsAndAWaitingStayGetCommented() {
		loginMember();
		MyCommentActivity a = open(MyCommentActivity.class);
		ListView mine = (ListView) a.findViewById(R.id.alreadly_review_list), waiting = (ListView) a.findViewById(R.id.no_review_list);
		// The first list loads from the server; the seeded member has 4 comments.
		waitFor(() -> mine.getAdapter().getCount() == 4);
		assertEquals("示例国际酒店(深圳会展中心店)", text(row(mine, 0), R.id.already_review_name));

		// This tab shows the stays still waiting for a comment.
		a.findViewById(R.id.no_review).performClick();
		waitFor(() -> waiting.getAdapter().getCount() == 2);
		assertEquals("示例精选酒店(广州天河城店)", text(row(waiting, 0), R.id.fb_adapter_hotelname));
		assertEquals("离店:2015-08-03", text(row(waiting, 1), R.id.fb_adapter_outdate));
		// The second waiting row is order S0011, which the intent carries as OrderNO.
		clickItem(waiting, 1);
		Intent i = next(a);
		assertEquals(HotelCommentActivity.class.getName(), target(i));
		assertEquals("S0011", i.getStringExtra("OrderNO"));

		HotelCommentActivity c = start(i);
		assertEquals("示例国际酒店(上海人民广场店)", text(c, R.id.relase_comments_name));
		assertEquals("2015-08-03离店", text(c, R.id.relase_comments_indate));
		rate(c, R.id.shower_rating, 4);
		rate(c, R.id.sleep_rating, 5);
		rate(c, R.id.service_rating, 3);
		rate(c, R.id.room_health_rating, 5);
		// Empty text is refused with a toast, and the screen stays open.
		write(c, "");
		assertEquals("请输入内容", lastToast());
		write(c, "套房宽敞，视野很好");
		waitFor(c::isFinishing);
		assertEquals("发布成功", lastToast());
		JSONObject comment = server.store.find("comments", "OrderNo", "S0011");
		assertEquals("套房宽敞，视野很好", comment.optString("CommentMessage"));
		// shower_rating is stored as BathScore and service_rating as ServiceScore.
		assertEquals("4", comment.optString("Score"));
		assertEquals("3", comment.optString("ServiceScore"));
		assertEquals("4", comment.optString("BathScore"));

		MyCommentActivity again = open(MyCommentActivity.class);
		ListView mine2 = (ListView) again.findViewById(R.id.alreadly_review_list);
		// A fresh screen shows 5 comments, with the new one in the first row.
		waitFor(() -> mine2.getAdapter().getCount() == 5);
		assertEquals("套房宽敞，视野很好", text(row(mine2, 0), R.id.already_review_comments));
	}
}
