/*
 * Tests for one coupon's detail screen and the screens it opens (hotels, rules, all coupons of its
 * type), for the two coupon hotel screens, and for the foot coupon detail. The @Before logs a
 * member in, so every test runs as that member. hotels waits until an expandable list has one
 * group with exactly n children and returns its adapter. Each test opens an activity with extras,
 * checks the texts built from them, taps into the lists and checks the next intent.
 */
package com.dravilio.hotel.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.CouponDetailActivity;
import com.dravilio.hotel.activity.CouponExchangeRule;
import com.dravilio.hotel.activity.CouponHotelActivity;
import com.dravilio.hotel.activity.CouponHotelActivityOld;
import com.dravilio.hotel.activity.CouponListAllActivity;
import com.dravilio.hotel.activity.FootCouponDetailActivity;
import com.dravilio.hotel.activity.HotelDetailActivity;
import com.dravilio.hotel.activity.HotelOrderActivity;

import org.junit.Before;
import org.junit.Test;

/** one coupon: its detail, hotels, rules and the coupons of its type; a coupon's hotel list; a foot coupon */
public class CouponDetailTest extends BonusCase {

	/**
	 * Every screen tested here is opened as the logged-in member.
	 */
	@Before
	public void login() {
		loginMember();
	}

	/**
	 * The wait holds until there is exactly one group and that group has exactly n children; more
	 * hotels or a second group keep it waiting.
	 */
	static ExpandableListAdapter hotels(ExpandableListView elv, int n) {
		waitFor(() -> elv.getExpandableListAdapter().getGroupCount() == 1 && elv.getExpandableListAdapter().getChildrenCount(0) == n);
		return elv.getExpandableListAdapter();
	}

	@Test
	public void couponDetailShowsItsHotelsItsRulesAndTheCouponsOfItsType() {
		// The labels are built from these extras: JinE "100" becomes ￥100, and EndTime is appended
		// to the validity prefix.
		CouponDetailActivity a = open(CouponDetailActivity.class, "Type", "3", "CouponCategory", "深圳门店100元券", "JinE", "100",
				"EndTime", "2030-12-31");
		assertEquals("￥100", text(a, R.id.tv_coupon_fee));
		assertEquals("有效期至：2030-12-31", text(a, R.id.tv_coupon_end));
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.elv_couponhotel_list);
		ExpandableListAdapter hotels = hotels(elv, 4);
		// Flat positions count the group header, so child 1 of group 0 sits at position 2 (header
		// 0, child 0 at 1, child 1 at 2), and its id is 1. The hotel at that child is 4403002.
		elv.performItemClick(hotels.getChildView(0, 1, false, null, elv), 2, 1);
		assertEquals("4403002", next(a, HotelDetailActivity.class).getStringExtra("HotelID"));

		click(a, R.id.tv_coupon_rule);
		// The rule screen is opened from the started intent. The test waits on the first rule
		// block, then reads the other two, which by then are filled.
		CouponExchangeRule rule = open(CouponExchangeRule.class, next(a, CouponExchangeRule.class));
		waitFor(() -> text(rule, R.id.tv_coupon_detail_rule_mj).equals("在线支付满300减30\n每单限享一次"));
		assertEquals("优惠券可在预订时抵扣房费\n每笔订单限用一张\n过期作废", text(rule, R.id.tv_coupon_detail_rule_yh));
		assertEquals("现金券可在线支付时抵扣\n不找零、不兑现", text(rule, R.id.tv_coupon_detail_rule_xj));

		click(a, R.id.tv_coupon_all);
		// The list screen's title is the CouponCategory with a list suffix. It shows two coupons
		// of the type, one still valid and one long expired.
		CouponListAllActivity all = open(CouponListAllActivity.class, next(a, CouponListAllActivity.class));
		assertEquals("深圳门店100元券列表", text(all, R.id.tv_head_title));
		ListView list = (ListView) all.findViewById(R.id.xlv);
		rows(list, 2);
		assertEquals("有效期至：2030-12-31", cell(list, 0, R.id.coupons_effective));
		assertEquals("有效期至：2016-12-31", cell(list, 1, R.id.coupons_effective));
	}

	@Test
	public void couponHotelListsShowWhereACouponHoldsAndBookThere() {
		// With the old screen and Type 1, the single group holds every hotel in the store, so the
		// count is taken from the store rather than written as a fixed number.
		CouponHotelActivityOld old = open(CouponHotelActivityOld.class, "Type", "1");
		hotels((ExpandableListView) old.findViewById(R.id.elv_couponhotel_list), server.store.list("hotels").length());

		// no hotel has a coupon promotion of that value
		CouponHotelActivity none = open(CouponHotelActivity.class, "Type", "88.00", CouponHotelActivity.COUPON_TYPE_KEY, "1");
		// The city label is the city name, a newline, "(" and the hotel count: 0 for the value
		// 88.00 and 1 for 50.00 below.
		waitFor(() -> text(none, R.id.coupon_city).equals("深圳市\n(0"));
		CouponHotelActivity a = open(CouponHotelActivity.class, "Type", "50.00", CouponHotelActivity.COUPON_TYPE_KEY, "1");
		ListView list = (ListView) a.findViewById(R.id.xlv_couponhotel_list);
		rows(list, 1);
		assertEquals("深圳市\n(1", text(a, R.id.coupon_city));
		android.view.View hotel = row(list, 0);
		assertEquals("三好酒店科技园店", text(hotel, R.id.four_huodong_hotel_name));
		hotel.findViewById(R.id.four_huodong_extension_arrow).performClick();
		LinearLayout rooms = (LinearLayout) hotel.findViewById(R.id.ll_hotel);
		// This hotel has two rooms. Booking the second one carries room type 02, promotion P005
		// and the coupon type "1" into the order intent.
		waitFor(() -> rooms.getChildCount() == 2);
		assertEquals("高级双床房", text(rooms.getChildAt(1), R.id.four_room_type_name));
		rooms.getChildAt(1).findViewById(R.id.to_snap_up).performClick();
		Intent order = next(a, HotelOrderActivity.class);
		assertEquals("02", order.getStringExtra("roomtypeno"));
		assertEquals("P005", order.getStringExtra("promoid"));
		assertEquals("1", order.getStringExtra(CouponHotelActivity.COUPON_TYPE_KEY));
	}

	@Test
	public void footCouponDrawsItsNumberAsABarcodeAndNeedsOne() {
		FootCouponDetailActivity a = open(FootCouponDetailActivity.class, FootCouponDetailActivity.NUM_KEY, "YH50A001",
				FootCouponDetailActivity.RULE_KEY, "限本人使用|过期作废");
		// The number passed under NUM_KEY is drawn as a barcode image, and the rule text is split
		// at | into separate lines.
		assertNotNull(((ImageView) a.findViewById(R.id.iv_footd_num)).getDrawable());
		assertEquals("限本人使用\n过期作废", ((TextView) a.findViewById(R.id.tv_footd_rule)).getText().toString());
		// Opened with no number, the screen finishes at once.
		assertTrue(open(FootCouponDetailActivity.class).isFinishing());
	}
}
