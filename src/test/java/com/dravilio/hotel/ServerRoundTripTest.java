package com.dravilio.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.entity.ViennaMemberAdd;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.entity.ViennaOrderSubmit;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DateTimeUtil;

import org.junit.Test;

/** the app's RequestHelper -> HttpHelper -> ResponseHelper round trip against the stand-in server */
public class ServerRoundTripTest extends AppTestCase {

	private static final String TODAY = DateTimeUtil.getInHotelToday();
	private static final String TOMORROW = DateTimeUtil.getInHotelTomorrow();

	private static ViennaMemberLogin login(String mobile, String password) {
		return ResponseHelper.ViennaMemberLogin(HttpHelper.httpGet(RequestHelper.ViennaMemberLogin(mobile, password)));
	}

	private static ViennaOrderSubmit book(String token, String roomType, int rooms) {
		return ResponseHelper.ViennaOrderSubmit(HttpHelper.httpGet(RequestHelper.ViennaOrderSubmit(token, "4403001",
				roomType, "豪华套房", TODAY, TOMORROW, "" + rooms, "127.0.0.1", "张三", "13800138000", null,
				"18:00", null, null, null, null, null)));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSmsCheckcodeSend("13600136000")));
		String code = server.store.find("smscodes", "Mobile", "13600136000").optString("Code");
		ViennaMemberAdd added = ResponseHelper.ViennaMemberAdd(HttpHelper.httpGet(
				RequestHelper.AsyncViennaMemberAdd("13600136000", "pass123", "王小明", code, null)));
		assertEquals("false", added.IsError);

		ViennaMemberLogin in = login("13600136000", "pass123");
		assertEquals("false", in.IsError);
		assertEquals("王小明", in.Name);
		assertNotNull(in.Token);
	}

	@Test
	public void wrongPasswordAndWrongCodeAreRefused() {
		ViennaMemberLogin in = login("13800138000", "wrong");
		assertEquals("true", in.IsError);
		assertEquals("44", in.ErrCode);
		assertTrue(in.ErrMsg.length() > 0);

		Vienna added = ResponseHelper.ViennaMemberAdd(HttpHelper.httpGet(
				RequestHelper.AsyncViennaMemberAdd("13600136000", "pass123", "王小明", "000000", null)));
		assertEquals("true", added.IsError);
	}

	@Test
	public void searchFindsTheCitysHotels() {
		ViennaHotelSearch found = ResponseHelper.ViennaHotelSearch(HttpHelper.httpGet(RequestHelper.ViennaHotelSearch(
				"4401", TODAY, null, "*", null, null, 1, 10, null, null, null, null, null, null)));
		assertEquals("false", found.IsError);
		assertTrue(found.list.size() > 0);
		for (ViennaHotelSearch.Hotel h : found.list) {
			assertTrue(h.HotelNo.startsWith("4401"));
		}
	}

	@Test
	public void anOrderTakesRoomsUntilCancelledAndASoldOutRoomIsRefused() {
		String token = login("13800138000", "abc123").Token;
		int free = server.store.freeRooms("4403001", "03", TODAY);
		ViennaOrderSubmit first = book(token, "03", free);
		assertEquals("false", first.IsError);
		assertEquals(0, server.store.freeRooms("4403001", "03", TODAY));

		ViennaOrderSubmit soldOut = book(token, "03", 1);
		assertEquals("true", soldOut.IsError);

		Vienna cancelled = ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaOrderCancel(token, first.OrderNo)));
		assertEquals("false", cancelled.IsError);
		assertEquals(free, server.store.freeRooms("4403001", "03", TODAY));
	}
}
