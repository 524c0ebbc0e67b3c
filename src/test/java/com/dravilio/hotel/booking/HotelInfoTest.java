/*
 * Opens a hotel's side screens directly with intents and checks them against the stub server's
 * data: the introduction with score, facilities and paged comments, the picture pager and list, a
 * room type's detail and a gift rule. Each test waits for the screen's loaded text or list before
 * asserting, since loading finishes after the screen opens.
 */
package com.dravilio.hotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelImagesActivity;
import com.dravilio.hotel.activity.HotelImgActivity;
import com.dravilio.hotel.activity.HotelIntroductionActivity;
import com.dravilio.hotel.activity.RoomDetailActivity;
import com.dravilio.hotel.activity.RoomGiftRule;

import org.junit.Test;

import stubserver.Store;

/** what a hotel shows besides its rooms: introduction, facilities, comments, pictures, a room type, a rule */
public class HotelInfoTest extends BookingTestCase {

	private static ListAdapter comments(ListView list) {
		// The comment list has header or footer views, so its adapter is a HeaderViewListAdapter;
		// the wrapped adapter counts comments alone, and the cast fails on a list without them.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void introductionShowsScoresFacilitiesAndNewestCommentsFirst() {
		HotelIntroductionActivity intro = open(HotelIntroductionActivity.class, intent(HotelIntroductionActivity.class, "HotelID", HOTEL));
		ListView list = (ListView) intro.findViewById(R.id.listview);
		// Waits for both the three comments and the count label, which arrive separately.
		waitFor(() -> comments(list).getCount() == 3 && text(intro, R.id.tv_count).length() > 0);
		assertEquals("4.7", text(intro, R.id.tv_score));
		assertEquals("3条评论", text(intro, R.id.tv_count));
		assertTrue(text(intro, R.id.hotel_introduce).startsWith("酒店位于华强北商圈"));
		assertEquals("wi-fi", text(intro, R.id.service_1_tv));
		assertEquals("停车场", text(intro, R.id.service_3_tv));
		assertEquals("商务中心", text(intro, R.id.service_4_tv));
		assertEquals(View.GONE, intro.findViewById(R.id.service_5).getVisibility());
		assertEquals("隔音一般，其他都好。", text(comments(list).getView(0, null, list), R.id.comments_content));
	}

	@Test
	public void commentsComeAPageAtATime() {
		// Twenty extra comments for hotel 4403002; the day part 10 + i runs from 10 to 29, always
		// two digits.
		for (int i = 0; i < 20; i++) {
			server.store.list("comments").put(Store.obj("HotelNo", "4403002", "MemberNo", "100002", "CommentTime",
					"2016-01-" + (10 + i) + " 10:00:00", "CommentMessage", "不错" + i, "Score", "4"));
		}
		HotelIntroductionActivity intro = open(HotelIntroductionActivity.class, intent(HotelIntroductionActivity.class, "HotelID", "4403002"));
		ListView list = (ListView) intro.findViewById(R.id.listview);
		// The first page holds twenty comments.
		waitFor(() -> comments(list).getCount() == 20);
		intro.onLoadMore();
		waitFor(() -> comments(list).getCount() == 22);
		// Loading more appends the hotel's two other comments, 20 + 2 = 22, and item 20, the first
		// of them, is not one of the added ones, so the added, newer comments filled page one.
		assertEquals("前台办理入住较慢。", text(comments(list).getView(20, null, list), R.id.comments_content));
	}

	@Test
	public void picturesShowInAPagerAndAList() {
		HotelImagesActivity pager = open(HotelImagesActivity.class, intent(HotelImagesActivity.class, "HotelID", HOTEL));
		waitFor(() -> text(pager, R.id.indicator).length() > 0);
		assertEquals("1/3", text(pager, R.id.indicator));
		assertEquals("酒店外观", text(pager, R.id.tv_img_name));

		HotelImgActivity list = open(HotelImgActivity.class, intent(HotelImgActivity.class, "HotelID", HOTEL));
		ListView lv = (ListView) list.findViewById(R.id.hotel_picture_list);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("大堂", text(row(lv, 1), R.id.tv_hotel_img_memo));
	}

	private RoomDetailActivity room(String hotelNo, String roomTypeNo) {
		RoomDetailActivity room = open(RoomDetailActivity.class, intent(RoomDetailActivity.class, RoomDetailActivity.ROOM_NO_KEY, hotelNo,
				RoomDetailActivity.ROOM_TYPE_KEY, roomTypeNo));
		// A missing room type leaves the code empty but toasts, so either ends the wait.
		waitFor(() -> text(room, R.id.tv_code_room).length() > 0 || lastToast() != null);
		return room;
	}

	@Test
	public void roomDetailShowsTheRoomTypeFromTheServer() {
		RoomDetailActivity twin = room(HOTEL, "02");
		assertEquals("1/2", text(twin, R.id.tv_code_room));
		assertEquals("双床", text(twin, R.id.tv_room_detail_bed_type));
		assertEquals("1.2米", text(twin, R.id.tv_bed_size));
		assertEquals("3楼", text(twin, R.id.tv_room_detail_hight));
		assertEquals("28平方米", text(twin, R.id.tv_room_detail_size));
		assertEquals("有窗", text(twin, R.id.tv_room_detail_haswindow));
		assertEquals("是", text(twin, R.id.tv_room_smoke));
		assertEquals("2人(可加床)", text(twin, R.id.tv_room_people));

		RoomDetailActivity inner = room("4403003", "02");
		assertEquals("1/1", text(inner, R.id.tv_code_room));
		assertEquals("无窗", text(inner, R.id.tv_room_detail_haswindow));

		RoomDetailActivity none = room(HOTEL, "09");
		assertEquals("房型不存在", lastToast());
		// An unknown type toasts an error and fills nothing.
		assertEquals("", text(none, R.id.tv_code_room));
	}

	@Test
	public void giftRuleShowsItsText() {
		RoomGiftRule rule = open(RoomGiftRule.class, intent(RoomGiftRule.class, "RULE", "入住满3晚赠送早餐"));
		// The rule text arrives through the RULE extra and is shown as given.
		assertEquals("入住满3晚赠送早餐", text(rule, R.id.tv_context));
		assertEquals("活动规则", text(rule, R.id.tv_head_title));
	}
}
