/*
 * Stand-in for the hotel chain's API server (which can't be had): its order methods (price, submit,
 * list, cancel, hide, arrival times), self-selected rooms and check-in, the payment trades and
 * callbacks, invoices and credit stay.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;

/** order.*, room.*, appalipay.trade/trade2/callback, appqqpay.*, appwxpay.callback, invoice.*, trust.*: orders live in list "orders" */
class OrderMethods {

	static void register(Map<String, ApiServer.Method> m) {
		m.put("vienna.order.confirm", c -> {
			JSONObject o = price(c, false);
			return Store.obj("TotalRackMoney", o.optString("TotalRackMoney"), "TotalMoney", o.optString("TotalMoney"),
					"FreeMoney", o.optString("FreeMoney"), "PayMoney", o.optString("PayMoney"), "LimitedBeginDate", "",
					"LimitedEndDate", "", "LimitedDay", "", "PrePaymentText", "本订单需在线支付",
					"Tips", "房间保留至" + o.optString("ArriveTime") + "，请按时到店");
		});
		m.put("vienna.order.submit", c -> {
			JSONObject o = price(c, true);
			c.store.list("orders").put(o);
			return Store.obj("OrderNo", o.optString("OrderNo"), "PayMoney", o.optString("PayMoney"),
					"ArrivePayMoney", "0", "NeedShowArrivePayMoney", "0",
					"Tip", "unpaid".equals(o.optString("Status")) ? "预订成功|请尽快完成在线支付" : "预订成功|已用券全额抵扣");
		});
		m.put("vienna.order.get", c -> {
			JSONObject me = c.member();
			String category = c.param("category");
			JSONArray all = c.store.of("orders", "MemberNo", BonusMethods.no(me)), rows = new JSONArray();
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.optJSONObject(i);
				if (!o.optBoolean("Hidden") && ("".equals(category) || "0".equals(category) || category.equals(category(o)))) {
					rows.put(row(c.store, o, false));
				}
			}
			return Store.obj("Total", rows.length() + "", "Rows",
					Store.page(rows, BonusMethods.num(c.param("pageindex"), 1), BonusMethods.num(c.param("pagesize"), 10)));
		});
		m.put("vienna.order.detail.get", c -> row(c.store, order(c), true));
		m.put("vienna.order.cancel", c -> {
			JSONObject o = order(c);
			if (!"1".equals(category(o))) {
				throw new ApiError("44", "该订单不能取消");
			}
			Store.set(o, "Status", "cancelled");
			BonusMethods.release(c.store, o.optString("OrderNo"));
			return "订单已取消";
		});
		m.put("vienna.order.hide", c -> {
			JSONObject o = order(c);
			if (!"1".equals(row(c.store, o, false).optString("FDelete"))) {
				throw new ApiError("44", "该订单不能删除");
			}
			Store.set(o, "Hidden", true);
			return "订单已删除";
		});
		m.put("vienna.order.success.notify", c -> {
			JSONObject o = order(c);
			if ("cancelled".equals(o.optString("Status"))) {
				throw new ApiError("44", "订单已取消");
			}
			Store.set(o, "Notify", "booking");
			return "短信已发送至" + o.optString("Mobile");
		});
		m.put("vienna.order.waitcomment.get", c -> {
			JSONArray all = c.store.of("orders", "MemberNo", BonusMethods.no(c.member())), rows = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.optJSONObject(i);
				if ("checkin".equals(o.optString("Status")) && !commented(c.store, o)) {
					JSONObject h = hotel(c.store, o);
					rows.put(Store.obj("HotelNo", o.optString("HotelNo"), "HotelName", h.optString("HotelName"),
							"OrderNo", o.optString("OrderNo"), "PmsOrderNo", "P" + o.optString("OrderNo"), "OutDate", o.optString("OutDate")));
				}
			}
			return Store.obj("Rows", rows);
		});
		m.put("vienna.order.arrivetime.get", c -> {
			JSONArray times = new JSONArray();
			for (int h = Math.max(14, LocalTime.now().getHour() + 1); h <= 23; h++) {
				times.put(h + ":00");
			}
			return times.put("次日06:00");
		});
		m.put("vienna.room.get", c -> {
			JSONObject o = order(c);
			JSONArray rooms = o.optJSONArray("Rooms");
			if (rooms != null) {
				return rooms;
			}
			if (!"paid".equals(o.optString("Status"))) {
				throw new ApiError("44", "订单未支付或已取消，不能选房");
			}
			return freeRooms(c.store, o);
		});
		m.put("vienna.room.checkin", c -> {
			JSONObject o = order(c);
			if (!"paid".equals(o.optString("Status")) || o.has("Rooms")) {
				throw new ApiError("44", "该订单不能选房");
			}
			JSONArray free = freeRooms(c.store, o), rooms = new JSONArray();
			List<String> taken = new ArrayList<String>();
			for (int i = 1; i <= 5; i++) {
				String[] p = c.param("room" + i).split("-", 3);
				if (p.length < 3 || p[1].trim().length() == 0 || p[2].trim().length() == 0) {
					if (p[0].length() == 0) {
						continue;
					}
					throw new ApiError("2", "请填写入住人姓名和身份证号");
				}
				JSONObject room = null;
				for (int j = 0; j < free.length(); j++) {
					room = p[0].equals(free.optJSONObject(j).optString("RoomNo")) ? free.optJSONObject(j) : room;
				}
				if (room == null || taken.contains(p[0])) {
					throw new ApiError("44", p[0] + "房已被选，请重新选择");
				}
				taken.add(p[0]);
				rooms.put(Store.set(room, "PersonName", p[1].trim(), "PersonCardID", p[2].trim()));
			}
			if (rooms.length() != o.optInt("RoomCount")) {
				throw new ApiError("2", "请选择" + o.optInt("RoomCount") + "间房");
			}
			Store.set(o, "Rooms", rooms, "Status", "checkin");
			return "选房成功，房号：" + String.join(",", taken);
		});
		m.put("vienna.appalipay.trade", OrderMethods::alipayTrade);
		m.put("vienna.appalipay.trade2", OrderMethods::alipayTrade);
		m.put("vienna.appqqpay.trade", c -> {
			JSONObject o = payable(c, "qqpay");
			String tokenId = "QQ" + o.optString("OrderNo") + c.store.next("trade");
			return Store.obj("is_success", "T", "token_id", tokenId, "bargainor_id", BARGAINOR_ID, "appid", QQ_APPID,
					"sign", sign(tokenId + BARGAINOR_ID + QQ_APPID));
		});
		m.put("vienna.appalipay.callback", c -> paid(c, "alipay"));
		m.put("vienna.appqqpay.callback", c -> paid(c, "qqpay"));
		m.put("vienna.appwxpay.callback", c -> paid(c, "wxpay"));
		m.put("vienna.invoice.get", c -> {
			JSONArray mine = c.store.of("invoices", "MemberNo", BonusMethods.no(c.member())), rows = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				JSONObject v = mine.optJSONObject(i);
				rows.put(Store.obj("Id", v.optString("Id"), "Type", v.optString("Type"), "Title", v.optString("Title"), "Num", v.optString("Num"),
						"Address", v.optString("Address"), "Phone", v.optString("Phone"), "Bank", v.optString("Bank"), "BankNum", v.optString("BankNum")));
			}
			return rows;
		});
		m.put("vienna.invoice.add", c -> {
			JSONObject v = Store.obj("Id", 2000 + c.store.next("invoice") + "", "MemberNo", BonusMethods.no(c.member()));
			c.store.list("invoices").put(invoice(c, v));
			return "发票抬头已添加";
		});
		m.put("vienna.invoice.edit", c -> {
			invoice(c, myInvoice(c));
			return "发票抬头已修改";
		});
		m.put("vienna.invoice.del", c -> {
			JSONObject v = myInvoice(c);
			JSONArray all = c.store.list("invoices");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.optJSONObject(i) == v) {
					all.remove(i);
				}
			}
			return "发票抬头已删除";
		});
		m.put("vienna.trust.identity.get", c -> {
			JSONObject me = c.member(), t = c.store.data.optJSONObject("trust");
			return Store.obj("Tip1", t.optString("IdentityTip1"), "Tip2", t.optString("IdentityTip2"),
					"IdCard", "B1".equals(me.optString("IdType")) ? me.optString("IdNumber") : "");
		});
		m.put("vienna.trust.check", c -> {
			JSONObject me = c.member(), t = c.store.data.optJSONObject("trust");
			String name = c.required("name").trim(), mobile = c.required("mobile").trim(), id = c.decoded("idnumber").trim(), hotelNo = c.required("hotelno");
			JSONObject check = Store.obj("MemberNo", BonusMethods.no(me), "HotelNo", hotelNo, "Time", Store.now());
			c.store.list("trustchecks").put(check);
			if (c.store.hotel(hotelNo) == null || !("," + t.optString("Hotels") + ",").contains("," + hotelNo + ",")) {
				Store.set(check, "Result", "该酒店暂不支持信用住");
				throw new ApiError("44", check.optString("Result"));
			}
			boolean passed = "B1".equals(me.optString("IdType")) && id.equalsIgnoreCase(me.optString("IdNumber"))
					&& name.equals(me.optString("Name")) && mobile.equals(me.optString("Mobile"));
			Store.set(check, "Result", passed ? "校验通过" : "姓名、手机号或身份证号与会员资料不符");
			return Store.obj("Code", passed ? "1" : "0", "ResultMessage", check.optString("Result"));
		});
		m.put("vienna.trust.status.get", c -> {
			JSONArray checks = c.store.of("trustchecks", "MemberNo", BonusMethods.no(c.member()));
			JSONObject last = checks.optJSONObject(checks.length() - 1);
			return last == null ? "您尚未进行信用住校验" : "最近一次信用住校验（" + last.optString("Time") + "）：" + last.optString("Result");
		});
		m.put("vienna.trust.tip.get", c -> {
			JSONObject me = c.member(), t = c.store.data.optJSONObject("trust");
			return Store.obj("Tip1", me.optString("Name") + "，" + t.optString("Tip1"), "Tip2", t.optString("Tip2"));
		});
	}

	/** sets an invoice title from the request: a company ("1") needs its tax number, a person has only a name */
	static JSONObject invoice(ApiServer.Call c, JSONObject v) throws ApiError {
		String type = "1".equals(c.param("type")) ? "1" : "2", title = c.required("title").trim();
		if ("1".equals(type) && c.param("num").trim().length() == 0) {
			throw new ApiError("2", "请填写税号");
		}
		return Store.set(v, "Type", type, "Title", title, "Num", c.param("num").trim(), "Address", c.param("address").trim(),
				"Phone", c.param("phone").trim(), "Bank", c.param("bank").trim(), "BankNum", c.param("banknum").trim());
	}

	/** the caller's invoice title named by "invoiceid": error 2 when it is none of theirs */
	static JSONObject myInvoice(ApiServer.Call c) throws ApiError {
		JSONObject v = c.store.find("invoices", "Id", c.required("invoiceid"));
		if (v == null || !v.optString("MemberNo").equals(BonusMethods.no(c.member()))) {
			throw new ApiError("2", "发票抬头不存在");
		}
		return v;
	}

	/** this stand-in's merchant ids for the pay SDKs */
	static final String ALIPAY_PARTNER = "stub-partner", BARGAINOR_ID = "stub-bargainor", QQ_APPID = "stub-qq-app";

	/** checks an order request and prices it; to submit, takes its rooms and coupon and gives it a number */
	static JSONObject price(ApiServer.Call c, boolean submit) throws ApiError {
		JSONObject me = c.member();
		String hotelNo = c.required("hotelno"), roomTypeNo = c.required("roomtypeno");
		JSONObject rt = c.store.roomType(hotelNo, roomTypeNo);
		if (rt == null) {
			throw new ApiError("2", "没有该酒店或房型");
		}
		LocalDate in, out;
		try {
			in = LocalDate.parse(c.required("indate"));
			out = LocalDate.parse(c.required("outdate"));
		} catch (java.time.format.DateTimeParseException e) {
			throw new ApiError("2", "日期格式有误");
		}
		int rooms = BonusMethods.num(c.required("roomnum"), 0), nights = (int) (out.toEpochDay() - in.toEpochDay());
		if (in.isBefore(LocalDate.now()) || nights < 1 || rooms < 1 || rooms > 5) {
			throw new ApiError("2", "入住日期或房间数有误");
		}
		if (submit && (c.param("linkname").trim().length() == 0 || c.param("mobile").trim().length() == 0)) {
			throw new ApiError("2", "请填写联系人和手机号");
		}
		JSONObject promo = c.store.find("promos", "PromoId", c.param("promoid"));
		if (c.param("promoid").length() > 0 && !HotelMethods.promos(c.store, hotelNo, roomTypeNo).contains(promo)) {
			throw new ApiError("2", "该优惠不适用于此房型");
		}
		for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
			if ((promo == null ? c.store.freeRooms(hotelNo, roomTypeNo, d.toString()) : HotelMethods.canOrder(c.store, promo, roomTypeNo, d.toString())) < rooms) {
				throw new ApiError("44", d + "该房型已满房");
			}
		}
		int night = Store.price(me, rt), total = (promo == null ? night : HotelMethods.promoPrice(promo, night)) * nights * rooms;
		String orderNo = submit ? LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%04d", c.store.next("order")) : null;
		int free = Math.min(total, BonusMethods.coupon(c.store, me, c.param("couponcode"), c.param("fromsid"), hotelNo, orderNo));
		return Store.obj("OrderNo", orderNo, "MemberNo", BonusMethods.no(me), "HotelNo", hotelNo, "RoomTypeNo", roomTypeNo,
				"RoomTypeName", rt.optString("RoomTypeName"), "InDate", in.toString(), "OutDate", out.toString(), "RoomCount", rooms,
				"ArriveTime", c.param("arrivetime"), "LinkName", c.param("linkname"), "Mobile", c.param("mobile"),
				"Remark", c.param("remark"), "Invoice", c.param("invoice"), "CouponCode", c.param("couponcode"), "PromoId", c.param("promoid"),
				"TotalRackMoney", rt.optInt("RackRate") * nights * rooms + "", "TotalMoney", total + "", "FreeMoney", free + "",
				"PayMoney", total - free + "", "OrderTime", Store.now(), "OrderType", "APP", "Status", total > free ? "unpaid" : "paid");
	}

	/** the caller's order named by "orderno": error 2 when it is none of theirs */
	static JSONObject order(ApiServer.Call c) throws ApiError {
		JSONObject o = c.store.find("orders", "OrderNo", c.required("orderno"));
		if (o == null || !o.optString("MemberNo").equals(BonusMethods.no(c.member()))) {
			throw new ApiError("2", "订单不存在");
		}
		return o;
	}

	static JSONObject hotel(Store s, JSONObject o) {
		JSONObject h = s.hotel(o.optString("HotelNo"));
		return h == null ? new JSONObject() : h;
	}

	/** the app's order tabs: 1 not checked in, 2 checked in, 3 cancelled */
	static String category(JSONObject o) {
		String status = o.optString("Status");
		return "cancelled".equals(status) ? "3" : "checkin".equals(status) ? "2" : "1";
	}

	static boolean commented(Store s, JSONObject o) {
		return s.find("comments", "OrderNo", o.optString("OrderNo")) != null;
	}

	/** an order as order.get's rows (yyyy-MM-dd dates) or order.detail.get's Data (MM-dd dates) show it */
	static JSONObject row(Store s, JSONObject o, boolean detail) {
		String status = o.optString("Status"), category = category(o);
		boolean done = "checkin".equals(status) && commented(s, o);
		JSONObject h = hotel(s, o);
		String action = "unpaid".equals(status) ? "pay" : "paid".equals(status) && !o.has("Rooms") ? "room"
				: "checkin".equals(status) && !done ? "comment" : "";
		JSONObject r = Store.obj("OrderNo", o.optString("OrderNo"), "InDate", o.optString("InDate"), "OutDate", o.optString("OutDate"),
				"HotelNo", o.optString("HotelNo"), "HotelName", h.optString("HotelName"), "HotelFullName", h.optString("HotelName"),
				"HotelAddress", h.optString("Address"), "HotelTel", h.optString("Tel"), "RoomTypeName", o.optString("RoomTypeName"),
				"RoomNum", o.optString("RoomCount"), "RoomDayNum", nights(o) + "", "TotalPayment", o.optString("PayMoney"),
				"Category", category, "CategoryText", new String[] {"未入住", "已入住", "已取消"}[Integer.parseInt(category) - 1],
				"Action", action, "ActionText", "pay".equals(action) ? "去支付" : "room".equals(action) ? "自助选房" : "comment".equals(action) ? "去点评" : "",
				"OrderTime", o.optString("OrderTime"), "OrderType", o.optString("OrderType"),
				"OrderStatusText", "unpaid".equals(status) ? "待支付" : "paid".equals(status) ? "已支付" : "checkin".equals(status) ? "已入住" : "已取消",
				"FCancel", "1".equals(category) ? "1" : "0", "FDelete", "3".equals(category) || done ? "1" : "0",
				"FPay", "unpaid".equals(status) ? "1" : "0", "FCommnet", "comment".equals(action) ? "1" : "0",
				"FBookingAgain", "1".equals(category) ? "0" : "1", "FRoom", o.has("Rooms") ? "2" : "room".equals(action) ? "1" : "0");
		if (detail) {
			int free = o.optInt("FreeMoney");
			JSONObject city = s.find("cities", "CityNo", h.optString("City"));
			Store.set(r, "InDate", o.optString("InDate").substring(5), "OutDate", o.optString("OutDate").substring(5),
					"DayNum", nights(o) + "", "LinkName", o.optString("LinkName"), "Mobile", o.optString("Mobile"),
					"ArriveTime", o.optString("ArriveTime"), "Remark", o.optString("Remark"), "FreeFee", free + "",
					"RoomTypeCode", o.optString("RoomTypeNo"), "FreePayment", free > 0 ? "已优惠" + free + "元" : "",
					"Latitude", h.optString("Latitude"), "Longitude", h.optString("Longitude"), "Invoice", o.optString("Invoice"),
					"Notify", o.optString("Notify"), "RoomPrice", o.optInt("TotalMoney") / Math.max(nights(o) * o.optInt("RoomCount", 1), 1) + "",
					"CancelInsuranceFlag", o.has("CancelInsurancePrice") ? "1" : "0", "CancelInsurancePrice", o.optString("CancelInsurancePrice"),
					"CityName", city == null ? "" : city.optString("CityName"));
		}
		return r;
	}

	static int nights(JSONObject o) {
		return (int) (LocalDate.parse(o.optString("OutDate")).toEpochDay() - LocalDate.parse(o.optString("InDate")).toEpochDay());
	}

	/**
	 * the rooms of an order's room type that no other live order staying on one of its nights has chosen;
	 * rooms are numbered by floor (the room type's place in the hotel's list, from floor 2) and index
	 */
	static JSONArray freeRooms(Store s, JSONObject o) {
		JSONArray types = hotel(s, o).optJSONArray("RoomTypes"), orders = s.list("orders"), free = new JSONArray();
		List<String> taken = new ArrayList<String>();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject other = orders.optJSONObject(i);
			JSONArray rooms = other.optJSONArray("Rooms");
			if (rooms != null && Store.holdsRooms(other) && other.optString("HotelNo").equals(o.optString("HotelNo"))
					&& other.optString("InDate").compareTo(o.optString("OutDate")) < 0 && other.optString("OutDate").compareTo(o.optString("InDate")) > 0) {
				for (int j = 0; j < rooms.length(); j++) {
					taken.add(rooms.optJSONObject(j).optString("RoomNo"));
				}
			}
		}
		for (int k = 0; types != null && k < types.length(); k++) {
			JSONObject rt = types.optJSONObject(k);
			for (int n = 1; rt.optString("RoomTypeNo").equals(o.optString("RoomTypeNo")) && n <= rt.optInt("RoomCount"); n++) {
				String no = (k + 2) * 100 + n + "";
				if (!taken.contains(no)) {
					free.put(Store.obj("RoomName", no, "RoomNo", no, "RoomTypeNo", rt.optString("RoomTypeNo"), "FloorID", k + 2 + "",
							"HotelNo", o.optString("HotelNo"), "PersonName", "", "PersonCardID", "", "RoomTypeName", rt.optString("RoomTypeName")));
				}
			}
		}
		return free;
	}

	/** the caller's unpaid order named by "orderno", now being paid by way */
	static JSONObject payable(ApiServer.Call c, String way) throws ApiError {
		JSONObject o = order(c);
		if (!"unpaid".equals(o.optString("Status"))) {
			throw new ApiError("44", "该订单无需支付");
		}
		return Store.set(o, "PayWay", way);
	}

	static Object alipayTrade(ApiServer.Call c) throws ApiError {
		JSONObject o = payable(c, "alipay");
		String content = "partner=\"" + ALIPAY_PARTNER + "\"&out_trade_no=\"" + o.optString("OrderNo") + "\"&subject=\"" + c.param("subject")
				+ "\"&body=\"" + c.param("body") + "\"&total_fee=\"" + o.optString("PayMoney")
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		return Store.obj("is_success", "T", "content", content, "sign", sign(content));
	}

	/** what a pay SDK stand-in would check: the MD5 of text and the api secret, Base64 */
	static String sign(String text) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5")
					.digest((text + ApiServer.API_SECRET).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** the app reports that the pay SDK paid the order that it traded by way: the order is paid; an already paid order answers as it is */
	static Object paid(ApiServer.Call c, String way) throws ApiError {
		JSONObject o = order(c);
		String status = o.optString("Status");
		// WeChat pay has no trade call: the app reports to it only an answer of paid
		if ("unpaid".equals(status) && ("wxpay".equals(way) || way.equals(o.optString("PayWay")))) {
			Store.set(o, "Status", "paid", "PaidTime", Store.now(), "PayWay", way);
		} else if ("unpaid".equals(status) || "cancelled".equals(status)) {
			throw new ApiError("44", "未查到该订单的支付");
		}
		return Store.obj("OrderNo", o.optString("OrderNo"), "RoomTypeName", o.optString("RoomTypeName"), "RoomNum", o.optString("RoomCount"),
				"PayMoney", o.optString("PayMoney"), "HotelNo", o.optString("HotelNo"),
				"Tip", "1".equals(c.param("hastip")) ? "支付成功|可在订单中自助选房" : "");
	}
}
