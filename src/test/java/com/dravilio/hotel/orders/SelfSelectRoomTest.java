/*
 * Drives room self-selection for an order through Robolectric. A paid order's free rooms are
 * picked on a grid, the guests are filled in on the check-in screen, and the result is then
 * checked in the order's JSON record and on both room-plan screens. The helpers pick, checkIn and
 * confirmCheckIn run in that order. checkIn keeps the Intent it launched in the request field, so
 * the test can hand a result back to the picking screen. A second test covers the refusals: a
 * missing guest ID and an unpaid order.
 */
package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.SelfSelectRoomActivity;
import com.dravilio.hotel.activity.SelfSelectRoomCheckInActivity;
import com.dravilio.hotel.activity.SelfSelectRoomLookActivity;
import com.dravilio.hotel.activity.SelfSelectRoomLookActivity2;
import com.dravilio.hotel.widget.ViennaDialog;

import org.json.JSONObject;
import org.junit.Test;

/** picking rooms of a paid order, checking in and seeing the room plan */
public class SelfSelectRoomTest extends OrdersTestCase {

	/**
	 * Returns only after the grid's adapter is set and holds exactly free rooms, so callers can
	 * index grid rows straight away.
	 */
	private SelfSelectRoomActivity pick(JSONObject o, int free) {
		// RoomCount is turned into a String because every extra here is passed as a string pair.
		SelfSelectRoomActivity a = open(SelfSelectRoomActivity.class, "OrderNo", o.optString("OrderNo"), "RoomCount", o.optInt("RoomCount") + "");
		GridView grid = (GridView) a.findViewById(R.id.shcr_grid_view);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == free);
		return a;
	}

	/**
	 * Reads the message of the ViennaDialog now shown; used right after a click to tell which
	 * refusal the picking screen gave.
	 */
	private static String dialogText() {
		return ((TextView) shown(ViennaDialog.class).findViewById(R.id.vienna_dialog_content)).getText().toString();
	}

	/**
	 * The Intent that started the check-in screen, kept so RESULT_OK can later be delivered to the
	 * picking screen under that same request.
	 */
	private Intent request;

	/**
	 * Confirms the selection, asserts the launched Intent targets SelfSelectRoomCheckInActivity,
	 * and then starts that screen from it.
	 */
	private SelfSelectRoomCheckInActivity checkIn(SelfSelectRoomActivity a) {
		click(a, R.id.shcr_confirm_text);
		request = next(a);
		assertEquals(SelfSelectRoomCheckInActivity.class.getName(), target(request));
		return start(request);
	}

	/**
	 * Finds the confirm button by its visible label anywhere under the window's decor view.
	 */
	private static void confirmCheckIn(SelfSelectRoomCheckInActivity c) {
		withText(c.getWindow().getDecorView(), "确认入住").performClick();
	}

	@Test
	public void picksTwoRoomsChecksInAndSeesThePlan() {
		loginMember();
		JSONObject o = order("paid", 2);
		SelfSelectRoomActivity a = pick(o, 10);
		GridView grid = (GridView) a.findViewById(R.id.shcr_grid_view);
		assertEquals("201房", text(row(grid, 0), R.id.shcr_item_floor_code));
		clickItem(grid, 0);
		// With one of the two booked rooms chosen, confirming is refused as too few rooms.
		click(a, R.id.shcr_confirm_text);
		assertEquals("所选房间数不够", dialogText());
		clickItem(grid, 1);
		// A third pick goes over the booked count of 2 and is refused with a dialog, so the
		// selection stays at the first two rooms, 201 and 202.
		clickItem(grid, 2);
		assertEquals("对不起,所选房间数不能超过预订间数,再次点击可取消选择", dialogText());

		SelfSelectRoomCheckInActivity c = checkIn(a);
		assertEquals("201房", text(c, R.id.confirm_room_id));
		assertEquals("202房", text(c, R.id.confirm_room_id_2));
		assertEquals("张三", text(c, R.id.confirm_shcr_name));
		assertTrue(shows(c, R.id.choose_room_2_layout));
		// Only the first guest's ID and the second guest's name and ID are typed; the first
		// guest's name comes prefilled.
		type(c, R.id.confirm_shcr_shenfenzhen_code, "440301199001011234");
		type(c, R.id.confirm_shcr_name_2, "王小明");
		type(c, R.id.confirm_shcr_shenfenzhen_code_2, "440301199202022345");
		confirmCheckIn(c);
		waitFor(c::isFinishing);
		assertEquals("选房成功，房号：201,202", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// The picking screen finishes only after it receives RESULT_OK for the check-in request,
		// so that result is replayed here by hand.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
		// The stub server's order JSON reflects the check-in: its status becomes checkin and room
		// index 1 carries the second guest.
		assertEquals("checkin", o.optString("Status"));
		assertEquals("王小明", o.optJSONArray("Rooms").optJSONObject(1).optString("PersonName"));

		// Both plan screens load the order by its number alone; the second one lists one row per
		// room, with floor and room in one text.
		SelfSelectRoomLookActivity look = open(SelfSelectRoomLookActivity.class, "OrderNo", o.optString("OrderNo"));
		waitFor(() -> "202房".equals(text(look, R.id.confirm_room_id_2)));
		assertEquals("姓名：张三", text(look, R.id.confirm_shcr_name));
		assertEquals("身份证号：440301199202022345", text(look, R.id.confirm_shcr_shenfenzhen_code_2));
		assertTrue(shows(look, R.id.choose_room_2_layout));
		SelfSelectRoomLookActivity2 look2 = open(SelfSelectRoomLookActivity2.class, "OrderNo", o.optString("OrderNo"));
		ListView rooms = (ListView) look2.findViewById(R.id.lv_look_room);
		waitFor(() -> rooms.getAdapter().getCount() == 2);
		assertEquals("2层 202房", text(row(rooms, 1), R.id.tv_look_room));
		assertEquals("姓名：王小明  身份证号：440301199202022345", text(row(rooms, 1), R.id.tv_look_person));
	}

	@Test
	public void guestIdIsNeededAndAnUnpaidOrderShowsNoRooms() {
		loginMember();
		// A one-room order: confirming with no ID typed is refused by toast, and the check-in
		// screen stays open.
		JSONObject o = order("paid", 1);
		SelfSelectRoomActivity a = pick(o, 10);
		clickItem((GridView) a.findViewById(R.id.shcr_grid_view), 0);
		SelfSelectRoomCheckInActivity c = checkIn(a);
		confirmCheckIn(c);
		waitForToast("请填写入住人姓名和身份证号");
		assertFalse(c.isFinishing());

		// An unpaid order is refused on load: a toast appears, the no-data view is shown and the
		// confirm button is hidden.
		SelfSelectRoomActivity unpaid = open(SelfSelectRoomActivity.class, "OrderNo", order("unpaid", 1).optString("OrderNo"), "RoomCount", "1");
		waitForToast("订单未支付或已取消，不能选房");
		assertTrue(shows(unpaid, R.id.no_hava_data_shcr));
		assertFalse(shows(unpaid, R.id.shcr_confirm_text));
	}
}
