/*
 * Tests the points screens and the gift mall against the stub Store, with member 100001 logged in
 * before each test. IntegralActivity shows valid, total and used points, pages the point record
 * and has a tab for points spent. The mall, gift detail and exchange screens chain through the
 * Intents each one starts. An exchange deducts points and creates a gift order whose buttons
 * follow its State. GiftListActivity groups every gift by kind in an expandable list.
 */
package com.dravilio.hotel.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.GiftListActivity;
import com.dravilio.hotel.activity.GiftOrderSuccessActivity;
import com.dravilio.hotel.activity.IntegralActivity;
import com.dravilio.hotel.activity.IntegralMallActivity;
import com.dravilio.hotel.activity.IntegralMallDetailActivity;
import com.dravilio.hotel.activity.IntegralMallExchangeActivity;
import com.dravilio.hotel.coupons.BonusCase;
import com.dravilio.hotel.widget.TwoButtonDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

/** my points and their record; the points mall: gifts, a gift, exchanging it, the gift order; all gifts by kind */
public class PointsMallTest extends BonusCase {

	@Before
	public void login() {
		loginMember();
	}

	/**
	 * Looks up a gift order record by OrderId in the stub Store; the tests change an order's State
	 * through the record it returns.
	 */
	static JSONObject order(String id) {
		return server.store.find("giftorders", "OrderId", id);
	}

	@Test
	public void myPointsShowTheTotalsAndTheRecordOfEachWay() {
		// The ten new entries fill the first page, and more() adds the stub's four older entries,
		// the first of which is read at row 10.
		for (int i = 1; i <= 10; i++) {
			server.store.list("points").put(Store.obj("MemberNo", "100001", "PointNum", i, "Remark", "入住积分" + i,
					"EffectDateTime", "2015-07-10 12:00:00", "ExpireDateTime", ""));
		}
		// valid is read after the additions, so the screen's valid figure must match it.
		int valid = server.store.points("100001");
		IntegralActivity a = open(IntegralActivity.class);
		waitFor(() -> text(a, R.id.tv_valid_point).equals(valid + ""));
		// The total is valid plus the 200 already spent, which the used figure and the one
		// exchanged gift also reflect.
		assertEquals("累计积分：" + (valid + 200), text(a, R.id.tv_total_point));
		assertEquals("已用积分：200", text(a, R.id.tv_used_point));
		assertEquals("已兑换1件礼品", text(a, R.id.tv_gift_detail));
		ListView list = (ListView) a.findViewById(R.id.xlv_integral);
		rows(list, 10);
		more(list);
		rows(list, 14);
		View first = row(list, 10);
		assertEquals("积分翻倍活动奖励", text(first, R.id.integral_content));
		assertEquals("+1500", text(first, R.id.integral_num));
		assertEquals("有效期至：2017-06-01 23:59:59", text(first, R.id.integral_date_out));

		// The spent tab lists only the single -200 gift exchange.
		click(a, R.id.rb_out);
		waitFor(() -> rows(list).getCount() == 1 && cell(list, 0, R.id.integral_num).equals("-200"));
		assertEquals("兑换礼品电影兑换券", cell(list, 0, R.id.integral_content));
		click(a, R.id.btn_mall);
		next(a, IntegralMallActivity.class);
	}

	@Test
	public void mallGiftIsExchangedForPointsAndItsOrderShown() {
		// a diamond card (02) member pays the gift's PointZS
		Store.set(server.store.find("members", "MemberNo", "100001"), "CardType", "02");
		IntegralMallActivity mall = open(IntegralMallActivity.class, "GiftType", "6");
		ListView list = (ListView) mall.findViewById(R.id.lv_mall);
		rows(list, 4);
		assertEquals("旅行收纳包", cell(list, 1, R.id.mall_list_item_title));
		assertEquals("720积分", cell(list, 1, R.id.mall_list_item_price));
		row(list, 1).findViewById(R.id.exchange_button).performClick();
		IntegralMallDetailActivity detail = open(IntegralMallDetailActivity.class, next(mall, IntegralMallDetailActivity.class));
		waitFor(() -> text(detail, R.id.mail_detail_title).equals("旅行收纳包"));
		click(detail, R.id.tv_head_right);
		IntegralMallExchangeActivity a = open(IntegralMallExchangeActivity.class, next(detail, IntegralMallExchangeActivity.class));
		assertEquals("张三", text(a, R.id.exchange_contact));
		// Plus doubles the cost to 1440 and minus brings it back to 720; the exchange is sent only
		// after the confirm dialog is accepted.
		click(a, R.id.exchange_add);
		assertEquals("1440", text(a, R.id.exchange_mall_integral));
		click(a, R.id.exchange_reduction);
		assertEquals("720", text(a, R.id.exchange_mall_integral));
		type(a, R.id.exchange_address, "深圳市福田区1号");
		click(a, R.id.exchange_button);
		assertTrue(dialog() instanceof TwoButtonDialog);
		ok();
		waitForToast("兑换成功，已扣除720积分");
		// 720 is deducted from the 3098 start. The new order, found by gift id 2, starts pending
		// review and shows no delete button.
		assertEquals(3098 - 720, server.store.points("100001"));
		JSONObject o = server.store.find("giftorders", "GiftId", "2");

		GiftOrderSuccessActivity order = open(GiftOrderSuccessActivity.class, GiftOrderSuccessActivity.ORDER_ID_KEY, o.optString("OrderId"));
		waitFor(() -> text(order, R.id.tv_gift_order_show_state).equals("待审核"));
		assertEquals("旅行收纳包", text(order, R.id.tv_gift_order_head_show_name));
		assertEquals("720", text(order, R.id.exchange_gift_order_show_integral));
		assertEquals("深圳市福田区1号", text(order, R.id.exchange_gift_order_show_address));
		assertEquals(View.GONE, order.findViewById(R.id.btn_gift_order_show_delete_order).getVisibility());
	}

	@Test
	public void giftOrderIsBoughtAgainReceivedAndDeletedByItsState() {
		// Order 1 is completed, so it shows no receive button, and buying again opens the mall and
		// finishes this screen.
		GiftOrderSuccessActivity a = open(GiftOrderSuccessActivity.class, GiftOrderSuccessActivity.ORDER_ID_KEY, "1");
		waitFor(() -> text(a, R.id.tv_gift_order_show_state).equals("已完成"));
		assertEquals(View.GONE, a.findViewById(R.id.btn_gift_order_show_yes_order).getVisibility());
		click(a, R.id.btn_gift_order_show_agin_order);
		next(a, IntegralMallActivity.class);
		assertTrue(a.isFinishing());

		// State 4 shows as shipped, with a receive button but no delete button. Confirming receipt
		// sets State 5, then delete marks the record Deleted, and reopening it reports that the
		// order does not exist.
		Store.set(order("1"), "State", "4");
		GiftOrderSuccessActivity b = open(GiftOrderSuccessActivity.class, GiftOrderSuccessActivity.ORDER_ID_KEY, "1");
		waitFor(() -> text(b, R.id.tv_gift_order_show_state).equals("已发货"));
		assertEquals(View.GONE, b.findViewById(R.id.btn_gift_order_show_delete_order).getVisibility());
		click(b, R.id.btn_gift_order_show_yes_order);
		ok();
		waitFor(() -> text(b, R.id.tv_gift_order_show_state).equals("已收货"));
		assertEquals("5", order("1").optString("State"));
		click(b, R.id.btn_gift_order_show_delete_order);
		ok();
		waitFor(() -> order("1").optBoolean("Deleted"));
		open(GiftOrderSuccessActivity.class, GiftOrderSuccessActivity.ORDER_ID_KEY, "1");
		waitForToast("订单不存在");
	}

	@Test
	public void exchangeNeedsAnAddressUnlessTheGiftIsVirtual() {
		// A physical (entity) gift needs an address, while a virtual one hides the address block
		// and goes straight to the confirm dialog.
		IntegralMallExchangeActivity a = open(IntegralMallExchangeActivity.class, "Name", "蓝牙音箱", "Point", "5000", "GiftID", "3",
				"ProductAttribute", "entity");
		click(a, R.id.exchange_button);
		assertEquals("联系地址不能为空!", lastToast());

		IntegralMallExchangeActivity b = open(IntegralMallExchangeActivity.class, "Name", "50元话费充值", "Point", "500", "GiftID", "4",
				"ProductAttribute", "virtual");
		assertEquals(View.GONE, b.findViewById(R.id.can_gone_layout).getVisibility());
		click(b, R.id.exchange_button);
		assertTrue(dialog() instanceof TwoButtonDialog);
	}

	@Test
	public void giftListGroupsEveryGiftByKindAndOpensOne() {
		GiftListActivity a = open(GiftListActivity.class);
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.elv_gift_list_show);
		ExpandableListAdapter gifts = elv.getExpandableListAdapter();
		// Two kinds are shown, the first holding three gifts; clicking the second kind's second
		// gift passes its GiftID 3 to the detail screen.
		waitFor(() -> gifts.getGroupCount() == 2);
		assertEquals("虚拟礼品", text(gifts.getGroupView(0, true, null, elv), android.R.id.text1));
		assertEquals(3, gifts.getChildrenCount(0));
		assertEquals("生日早餐券", text(gifts.getChildView(0, 2, false, null, elv), android.R.id.text1));
		elv.performItemClick(gifts.getChildView(1, 1, false, null, elv), 6, 1);
		assertEquals("3", next(a, IntegralMallDetailActivity.class).getStringExtra(IntegralMallDetailActivity.Extra_GiftID));
	}
}
