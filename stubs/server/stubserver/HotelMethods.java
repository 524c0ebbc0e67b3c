/*
 * Stand-in for the hotel chain's API server (which can't be had): its hotel methods (cities and
 * keywords, hotel search and detail, pictures, comments, room status with prices, free rooms and
 * promotions, regular hotels and guests, activities).
 */
package stubserver;

import static stubserver.MemberMethods.check;
import static stubserver.MemberMethods.method;
import static stubserver.MemberMethods.pick;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class HotelMethods {

	/** insurance: the sum insured per room of an order, and where its notice and claim pages are */
	static final int INSURED_PER_ROOM = 100000;
	static final String INSURANCE_URL = "http://m.hotel.example/Statics/Insurance/";

	/** how near (km) vienna.hotel.search's isonlynear looks */
	static final double NEAR_KM = 10;

	/** {full pinyin, initials} of a name, upper case */
	static String[] pinyin(String name) {
		StringBuilder full = new StringBuilder(), first = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] p = PinyinHelper.toHanyuPinyinStringArray(ch);
			String s = p == null ? String.valueOf(ch) : p[0].replaceAll("[^a-z]", "");
			full.append(s);
			first.append(s.charAt(0));
		}
		return new String[] { full.toString().toUpperCase(Locale.US), first.toString().toUpperCase(Locale.US) };
	}

	/** the caller's member when the call carries a token (code 1 if stale), else null */
	static JSONObject caller(ApiServer.Call c) throws ApiServer.ApiError {
		return c.param("token").length() == 0 ? null : c.member();
	}

	static JSONObject hotel(ApiServer.Call c) throws ApiServer.ApiError {
		JSONObject h = c.store.hotel(c.required("hotelno"));
		if (h == null) {
			throw new ApiServer.ApiError("2", "酒店不存在");
		}
		return h;
	}

	static String date(ApiServer.Call c, String name) throws ApiServer.ApiError {
		return MemberMethods.valid(c, name, "\\d{4}-\\d{2}-\\d{2}", "日期格式应为yyyy-MM-dd");
	}

	static String oneDecimal(double d) {
		return String.format(Locale.US, "%.1f", d);
	}

	static double avg(JSONArray rows, String key) {
		double sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			sum += rows.optJSONObject(i).optDouble(key, 0);
		}
		return rows.length() == 0 ? 0 : sum / rows.length();
	}

	/** the distinct values of a key (a string or an array) over a city's hotels */
	static Set<String> names(Store s, String cityNo, String key) {
		Set<String> names = new LinkedHashSet<String>();
		JSONArray hotels = s.of("hotels", "City", cityNo);
		for (int i = 0; i < hotels.length(); i++) {
			Object v = hotels.optJSONObject(i).opt(key);
			for (int j = 0; v instanceof JSONArray && j < ((JSONArray) v).length(); j++) {
				names.add(((JSONArray) v).optString(j));
			}
			if (v instanceof String) {
				names.add((String) v);
			}
		}
		return names;
	}

	/** the promotions (list "promos") of a hotel; with a room type, those for it (RoomTypeNo "" is for all) */
	static List<JSONObject> promos(Store s, String hotelNo, String roomTypeNo) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = s.of("promos", "HotelNo", hotelNo);
		for (int i = 0; i < a.length(); i++) {
			String rt = a.optJSONObject(i).optString("RoomTypeNo");
			if (roomTypeNo == null || rt.length() == 0 || rt.equals(roomTypeNo)) {
				rows.add(a.optJSONObject(i));
			}
		}
		return rows;
	}

	static JSONArray promoTypes(List<JSONObject> promos) {
		Set<Integer> types = new LinkedHashSet<Integer>();
		for (JSONObject p : promos) {
			types.add(p.optInt("PromoType"));
		}
		return new JSONArray(types);
	}

	/** rooms a promotion still sells on a date: its Stock less those of live orders under it, at most the free rooms */
	static int canOrder(Store s, JSONObject promo, String roomTypeNo, String date) {
		int left = promo.optInt("Stock");
		JSONArray orders = s.of("orders", "PromoId", promo.optString("PromoId"));
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			left -= Store.holdsRooms(o) && date.equals(o.optString("InDate")) ? o.optInt("RoomCount", 1) : 0;
		}
		return Math.max(0, Math.min(left, s.freeRooms(promo.optString("HotelNo"), roomTypeNo, date)));
	}

	/** a night's price under a promotion: type 2 takes PromoValue off, 1/5/11/101 sell at PromoValue */
	static int promoPrice(JSONObject promo, int price) {
		String type = promo.optString("PromoType");
		return "2".equals(type) ? price - promo.optInt("PromoValue")
				: Arrays.asList("1", "5", "11", "101").contains(type) ? promo.optInt("PromoValue") : price;
	}

	/**
	 * a hotel as search and detail answer it, for this caller (null: a guest), position ("" when unknown)
	 * and night: its free rooms that night and the lowest price of the room types with one (of all, when sold out)
	 */
	static JSONObject row(Store s, JSONObject h, JSONObject member, String lat, String lng, String date) throws Exception {
		JSONObject r = new JSONObject(h.toString());
		r.remove("RoomTypes");
		r.remove("Images");
		r.remove("Subways");
		JSONArray types = h.optJSONArray("RoomTypes"), images = h.optJSONArray("Images");
		JSONArray comments = s.of("comments", "HotelNo", h.optString("HotelNo"));
		int rooms = 0, low = Integer.MAX_VALUE, lowFree = Integer.MAX_VALUE;
		for (int i = 0; i < types.length(); i++) {
			int free = s.freeRooms(h.optString("HotelNo"), types.optJSONObject(i).optString("RoomTypeNo"), date);
			rooms += free;
			int price = Store.price(member, types.optJSONObject(i));
			low = Math.min(low, price);
			lowFree = free == 0 ? lowFree : Math.min(lowFree, price);
		}
		double score = avg(comments, "Score");
		JSONObject city = s.find("cities", "CityNo", h.optString("City"));
		return Store.set(r, "CityName", city == null ? "" : city.optString("CityName"), "RoomCount", String.valueOf(rooms),
				"LowPrice", String.valueOf(rooms > 0 ? lowFree : low), "CommentCount", String.valueOf(comments.length()), "Score", oneDecimal(score),
				"HaoPing", score >= 4.5 ? "1" : "0", "ImageUrl", images.optJSONObject(0).optString("ImageUrl"),
				"ImageCount", String.valueOf(images.length()), "PromoTypes", promoTypes(promos(s, h.optString("HotelNo"), null)),
				"Distance", lat.length() == 0 || lng.length() == 0 ? "" : String.format(Locale.US, "%.2f", km(h, lat, lng)));
	}

	/** great-circle distance in km from a position to a hotel */
	static double km(JSONObject h, String lat, String lng) {
		double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(h.optDouble("Latitude"));
		double dLng = Math.toRadians(h.optDouble("Longitude") - Double.parseDouble(lng));
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** only the keys the "field" parameter lists ("" or "*": all) */
	static JSONObject fields(JSONObject r, String field) {
		if (field.length() == 0 || "*".equals(field)) {
			return r;
		}
		JSONObject p = new JSONObject();
		for (String k : field.split(",")) {
			if (r.has(k.trim())) {
				Store.set(p, k.trim(), r.opt(k.trim()));
			}
		}
		return p;
	}

	/** a row of one of the member's lists (MemberNo) whose key holds this (non-empty) value, or null */
	static JSONObject mine(Store s, String list, JSONObject member, String key, String value) {
		JSONArray rows = s.of(list, "MemberNo", member.optString("MemberNo"));
		for (int i = 0; i < rows.length(); i++) {
			if (value.length() > 0 && value.equals(rows.optJSONObject(i).optString(key))) {
				return rows.optJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject custormer(ApiServer.Call c) throws ApiServer.ApiError {
		JSONObject row = mine(c.store, "regularcustormers", c.member(), "CustormerId", c.required("custormerid"));
		if (row == null) {
			throw new ApiServer.ApiError("2", "常住人不存在");
		}
		return row;
	}

	static JSONObject total(List<JSONObject> rows, int pageIndex, int pageSize, String... keys) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) {
			a.put(keys.length == 0 ? r : pick(r, keys));
		}
		return Store.obj("Total", String.valueOf(rows.size()), "Rows", pageSize > 0 ? Store.page(a, pageIndex, pageSize) : a);
	}

	static List<JSONObject> listOf(JSONArray a) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			rows.add(a.optJSONObject(i));
		}
		return rows;
	}

	static int number(ApiServer.Call c, String name) throws ApiServer.ApiError {
		return Integer.parseInt(MemberMethods.valid(c, name, "[1-9]\\d{0,4}", name + "有误"));
	}

	static void register(Map<String, ApiServer.Method> m) {
		m.put("vienna.city.get", method(c -> {
			JSONArray rows = new JSONArray(), cities = c.store.list("cities");
			for (int i = 0; i < cities.length(); i++) {
				String[] p = pinyin(cities.optJSONObject(i).optString("CityName"));
				rows.put(Store.set(pick(cities.optJSONObject(i), "CityNo", "CityName"), "PinSim", p[1].substring(0, 1),
						"PinFirst", p[1], "PinFull", p[0]));
			}
			return rows;
		}));
		m.put("vienna.citysq.get", method(c -> {
			JSONArray rows = new JSONArray(), cities = c.store.list("cities");
			for (int i = 0; i < cities.length(); i++) {
				String no = cities.optJSONObject(i).optString("CityNo");
				if (c.store.of("hotels", "City", no).length() > 0) {
					rows.put(Store.set(pick(cities.optJSONObject(i), "CityNo", "CityName"), "Areas",
							new JSONArray(names(c.store, no, "AreaName")), "Bussiness", new JSONArray(names(c.store, no, "DistrictName")),
							"Subways", new JSONArray(names(c.store, no, "Subways"))));
				}
			}
			return rows;
		}));
		m.put("vienna.sq.get", method(c -> {
			String city = c.required("cityno"), type = c.param("circletype");
			if (c.store.find("cities", "CityNo", city) == null) {
				throw new ApiServer.ApiError("2", "城市不存在");
			}
			JSONArray rows = new JSONArray();
			for (String t : new String[] { "1", "2" }) {
				for (String name : ("1".equals(type) || "2".equals(type)) && !t.equals(type) ? new LinkedHashSet<String>()
						: names(c.store, city, "1".equals(t) ? "DistrictName" : "AreaName")) {
					String[] p = pinyin(name);
					rows.put(Store.obj("BussinessCircleType", t, "BussinessCircleName", name, "PinSim", p[1].substring(0, 1),
							"PinFirst", p[1], "PinFull", p[0]));
				}
			}
			return rows;
		}));
		m.put("vienna.hotel.search", method(c -> {
			boolean near = "1".equals(c.param("isonlynear"));
			String city = near ? "" : c.required("cityno"), keyword = c.param("keyword"), brand = c.param("brand");
			String promo = c.param("promotype"), sort = c.param("sort"), lat = c.param("latitude"), lng = c.param("longitude");
			String value = c.param("promovalue").length() == 0 ? "" : MemberMethods.valid(c, "promovalue", "\\d+(\\.\\d+)?", "优惠值有误");
			if ((near || "distance".equals(sort)) && (lat.length() == 0 || lng.length() == 0)) {
				throw new ApiServer.ApiError("2", "缺少经纬度");
			}
			if (sort.length() > 0 && !Arrays.asList("distance", "price", "score").contains(sort)) {
				throw new ApiServer.ApiError("2", "排序方式有误");
			}
			int pageIndex = number(c, "pageindex"), pageSize = number(c, "pagesize");
			JSONObject member = caller(c);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject h : listOf(c.store.list("hotels"))) {
				JSONObject r = row(c.store, h, member, lat, lng, c.param("indate"));
				String text = h.optString("HotelName") + "|" + h.optString("HotelShortName") + "|" + h.optString("Address") + "|"
						+ h.optString("AreaName") + "|" + h.optString("DistrictName") + "|" + h.optJSONArray("Subways");
				if ((near ? r.optDouble("Distance") <= NEAR_KM : city.equals(h.optString("City"))) && text.contains(keyword)
						&& (brand.length() == 0 || Arrays.asList(brand.split(",")).contains(h.optString("Brand")))
						&& (promo.length() == 0 || MemberMethods.has(r.optJSONArray("PromoTypes"), promo))
						&& (value.length() == 0 || promos(c.store, h.optString("HotelNo"), null).stream().anyMatch(p -> promo.equals(
								p.optString("PromoType")) && p.optDouble("PromoValue") == Double.parseDouble(value)))) {
					rows.add(r);
				}
			}
			if (sort.length() > 0) {
				String key = "distance".equals(sort) ? "Distance" : "price".equals(sort) ? "LowPrice" : "Score";
				Comparator<JSONObject> by = Comparator.comparingDouble(r -> r.optDouble(key));
				rows.sort("score".equals(sort) ? by.reversed() : by);
			}
			rows.replaceAll(r -> fields(r, c.param("field")));
			return total(rows, pageIndex, pageSize);
		}));
		m.put("vienna.hotel.detail.get", method(c -> fields(row(c.store, hotel(c), caller(c), c.param("latitude"),
				c.param("longitude"), c.param("indate")), c.param("field"))));
		m.put("vienna.hotel.image.get", method(c -> hotel(c).optJSONArray("Images")));
		m.put("vienna.hotel.subdetail.get", method(c -> {
			JSONObject h = hotel(c);
			return Store.set(pick(h, "HotelNo", "HotelName", "Address"), "Coordinates", new JSONArray().put(
					Store.set(pick(h, "Longitude", "Latitude"), "MapProvider", "baidu")));
		}));
		m.put("vienna.hotel.ambitus.get", method(c -> {
			String lat = c.required("latitude"), lng = c.required("longitude"), type = c.param("type");
			if (!lat.matches("-?\\d+(\\.\\d+)?") || !lng.matches("-?\\d+(\\.\\d+)?")) {
				throw new ApiServer.ApiError("2", "经纬度有误");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject h : listOf(c.store.list("hotels"))) {
				double d = km(h, lat, lng);
				if (d > 0 && d <= NEAR_KM) {
					rows.add(Store.set(pick(h, "Latitude", "Longitude", "Address"), "Type", "0", "Name", h.optString("HotelName"),
							"Distance", String.format(Locale.US, "%.2f", d), "LowPrice", row(c.store, h, null, "", "", c.param("indate")).optString("LowPrice")));
				}
			}
			for (JSONObject p : listOf(c.store.list("pois"))) {
				if (km(p, lat, lng) <= NEAR_KM) {
					rows.add(Store.set(pick(p, "Type", "Name", "Address", "Latitude", "Longitude"), "Distance",
							String.format(Locale.US, "%.2f", km(p, lat, lng)), "LowPrice", ""));
				}
			}
			rows.removeIf(r -> type.length() > 0 && !type.equals(r.optString("Type")));
			rows.sort(Comparator.comparingDouble(r -> r.optDouble("Distance")));
			return new JSONArray(rows);
		}));
		m.put("vienna.hotel.brand.get", method(c -> c.store.list("brands")));
		m.put("vienna.hotel.commentscore.get", method(c -> {
			JSONArray rows = c.store.of("comments", "HotelNo", hotel(c).optString("HotelNo"));
			return Store.obj("Score", oneDecimal(avg(rows, "Score")), "SleepScore", oneDecimal(avg(rows, "SleepScore")), "ServiceScore",
					oneDecimal(avg(rows, "ServiceScore")), "BathScore", oneDecimal(avg(rows, "BathScore")), "HealthScore",
					oneDecimal(avg(rows, "HealthScore")), "CommentNum", String.valueOf(rows.length()));
		}));
		m.put("vienna.comment.get", method(c -> {
			String type = c.required("type");
			if (!"1".equals(type) && !"2".equals(type)) {
				throw new ApiServer.ApiError("2", "type有误");
			}
			List<JSONObject> rows = listOf("1".equals(type) ? c.store.of("comments", "HotelNo", hotel(c).optString("HotelNo"))
					: c.store.of("comments", "MemberNo", c.member().optString("MemberNo")));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("CommentTime")).reversed());
			boolean paged = c.param("pageindex").length() > 0;
			return total(rows, paged ? number(c, "pageindex") : 1, paged ? number(c, "pagesize") : 0, "CardNo", "CommentTime",
					"CommentMessage", "Score", "HotelName", "CheckInDay", "HotelNo", "CheckOutTime");
		}));
		m.put("vienna.comment.add", method(c -> {
			JSONObject member = c.member(), h = hotel(c);
			JSONObject order = c.store.find("orders", "OrderNo", c.required("orderno"));
			check(order != null && order.optString("HotelNo").equals(h.optString("HotelNo"))
					&& order.optString("MemberNo").equals(member.optString("MemberNo")), "订单不存在");
			check("checkin".equals(order.optString("Status")), "入住后才能点评");
			check(c.store.find("comments", "OrderNo", order.optString("OrderNo")) == null, "该订单已点评");
			JSONObject comment = Store.obj("HotelNo", h.optString("HotelNo"), "HotelName", h.optString("HotelName"), "OrderNo",
					order.optString("OrderNo"), "MemberNo", member.optString("MemberNo"), "CardNo", member.optString("CardNumber"),
					"CommentTime", Store.now(), "CommentMessage", c.required("message"), "CheckInDay", order.optString("InDate"),
					"CheckOutTime", order.optString("OutDate"), "Ip", c.param("ip"), "Type", c.param("type"));
			for (String k : new String[] { "Score", "SleepScore", "ServiceScore", "BathScore", "HealthScore" }) {
				Store.set(comment, k, MemberMethods.valid(c, k.toLowerCase(Locale.US), "[0-5]", "评分有误"));
			}
			c.store.list("comments").put(comment);
			return null;
		}));
		m.put("vienna.roomstatus.get", method(c -> {
			JSONObject h = hotel(c), member = caller(c);
			String date = date(c, "indate"), no = h.optString("HotelNo");
			JSONArray rows = new JSONArray();
			for (JSONObject rt : listOf(h.optJSONArray("RoomTypes"))) {
				String type = rt.optString("RoomTypeNo");
				List<JSONObject> promos = promos(c.store, no, type);
				rows.put(Store.set(pick(rt, "RoomTypeName", "RackRate", "YbRate", "ZsRate", "ZzRate", "DisRate"), "BizDay", date,
						"RoomTypeCode", type, "OrderNum", String.valueOf(c.store.freeRooms(no, type, date)), "LowPrice",
						String.valueOf(Store.price(member, rt)), "PromotionId", promos.isEmpty() ? "" : promos.get(0).optString("PromoId"),
						"PromoTypes", promoTypes(promos)));
			}
			return rows;
		}));
		m.put("vienna.roomstatus.promo.get", method(c -> {
			JSONObject h = hotel(c);
			String type = c.required("roomtypeno"), date = date(c, "indate");
			if (c.store.roomType(h.optString("HotelNo"), type) == null) {
				throw new ApiServer.ApiError("2", "房型不存在");
			}
			JSONArray rows = new JSONArray();
			for (JSONObject p : promos(c.store, h.optString("HotelNo"), type)) {
				rows.put(Store.set(pick(p, "PromoId", "PromoType", "PromoTypeName", "PromoValue", "PromoText", "PayCondition",
						"CouponTypeId"), "CanOrderNum", String.valueOf(canOrder(c.store, p, type, date))));
			}
			return Store.set(pick(h, "HotelNo"), "RoomTypeNo", type, "BizDay", date, "Promos", rows);
		}));
		m.put("vienna.roomstatus.hotelpromo.get", method(c -> {
			JSONObject h = hotel(c);
			String date = date(c, "indate"), promoType = c.required("promotype");
			JSONArray rows = new JSONArray();
			for (JSONObject p : promos(c.store, h.optString("HotelNo"), null)) {
				for (JSONObject rt : listOf(h.optJSONArray("RoomTypes"))) {
					String type = rt.optString("RoomTypeNo"), only = p.optString("RoomTypeNo");
					if (promoType.equals(p.optString("PromoType")) && (only.length() == 0 || only.equals(type))) {
						int left = canOrder(c.store, p, type, date);
						int wait = p.optString("BeginTime").length() == 0 ? 0
								: LocalTime.parse(p.optString("BeginTime")).toSecondOfDay() - LocalTime.now().toSecondOfDay();
						rows.put(Store.set(pick(p, "PromoId", "PromoType", "PromoTypeName", "PromoValue", "PromoText", "BeginTime",
								"EndTime"), "HotelNo", h.optString("HotelNo"), "RoomTypeNo", type, "RoomTypeName",
								rt.optString("RoomTypeName"), "BizDay", date, "RackPrice", rt.optString("RackRate"), "DisPrice",
								String.valueOf(promoPrice(p, rt.optInt("RackRate"))), "CanOrderNum", String.valueOf(left),
								"Countdown", String.valueOf(left <= 0 ? -1 : Math.max(wait, 0))));
					}
				}
			}
			return rows;
		}));
		m.put("vienna.promo.type.get", method(c -> c.store.list("promotypes")));
		m.put("vienna.roomtype.detail.get", method(c -> {
			JSONObject rt = c.store.roomType(hotel(c).optString("HotelNo"), c.required("roomtypeno"));
			if (rt == null) {
				throw new ApiServer.ApiError("2", "房型不存在");
			}
			return Store.set(pick(rt, "BedSize", "BedType", "Floor", "Area", "HasWindow", "Smoking", "ExtraBed", "Capacity"),
					"Images", rt.optJSONArray("Images"));
		}));
		m.put("vienna.insurance.detail.get", method(c -> {
			JSONObject member = c.member(), h = c.store.hotel(c.required("secureno")), last = null;
			if (h == null) {
				throw new ApiServer.ApiError("2", "保单不存在");
			}
			// 保单随会员在该酒店最近一张已支付或已入住的订单生效，保至离店日
			for (JSONObject o : listOf(c.store.of("orders", "HotelNo", h.optString("HotelNo")))) {
				if (o.optString("MemberNo").equals(BonusMethods.no(member)) && Arrays.asList("paid", "checkin").contains(o.optString("Status"))
						&& (last == null || o.optString("OrderTime").compareTo(last.optString("OrderTime")) >= 0)) {
					last = o;
				}
			}
			JSONObject r = Store.obj("Status", "未承保", "PolicyNo", "", "InsuredName", "", "Amount", "0", "StartTime", "", "EndTime", "",
					"PayerName", member.optString("Name"), "Phone", member.optString("Mobile"), "PayTime", "",
					"Tip", "您在本店暂无已支付的订单|订单支付后入住保险生效", "NoticeUrl", INSURANCE_URL + "notice.html", "ClaimUrl", INSURANCE_URL + "claim.html");
			return last == null ? r : Store.set(r, "Status", last.optString("OutDate").compareTo(Store.today()) >= 0 ? "已承保" : "已过期",
					"PolicyNo", "BX" + last.optString("OrderNo"), "InsuredName", last.optString("LinkName"), "Amount",
					String.valueOf(INSURED_PER_ROOM * last.optInt("RoomCount", 1)), "StartTime", last.optString("InDate"), "EndTime",
					last.optString("OutDate"), "Phone", last.optString("Mobile"), "PayTime", last.optString("PaidTime", last.optString("OrderTime")),
					"Tip", "保障期间：" + last.optString("InDate") + "至" + last.optString("OutDate") + "|出险后请联系酒店前台申请理赔");
		}));
		m.put("vienna.regularhotel.check", method(c -> mine(c.store, "regularhotels", c.member(), "HotelNo",
				hotel(c).optString("HotelNo")) != null ? "1" : "0"));
		m.put("vienna.regularhotel.add", method(c -> {
			JSONObject member = c.member(), h = hotel(c);
			check(mine(c.store, "regularhotels", member, "HotelNo", h.optString("HotelNo")) == null, "该酒店已是常住酒店");
			JSONObject city = c.store.find("cities", "CityNo", h.optString("City"));
			String id = String.valueOf(c.store.next("regularhotel"));
			c.store.list("regularhotels").put(Store.obj("HotelId", id, "MemberNo", member.optString("MemberNo"), "HotelNo",
					h.optString("HotelNo"), "HotelName", h.optString("HotelName"), "CityNo", h.optString("City"), "CityName",
					city == null ? "" : city.optString("CityName")));
			return id;
		}));
		m.put("vienna.regularhotel.get", method(c -> {
			Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
			for (JSONObject r : listOf(c.store.of("regularhotels", "MemberNo", c.member().optString("MemberNo")))) {
				cities.computeIfAbsent(r.optString("CityNo"), k -> Store.set(pick(r, "CityNo", "CityName"), "Hotels", new JSONArray()))
						.optJSONArray("Hotels").put(pick(r, "HotelId", "HotelNo", "HotelName"));
			}
			return new JSONArray(cities.values());
		}));
		m.put("vienna.regularhotel.del", method(c -> {
			JSONObject member = c.member();
			JSONObject row = mine(c.store, "regularhotels", member, "HotelNo", c.param("hotelno"));
			row = row != null ? row : mine(c.store, "regularhotels", member, "HotelId", c.param("regularhotelid"));
			if (row == null) {
				throw new ApiServer.ApiError("2", "常住酒店不存在");
			}
			MemberMethods.remove(c.store, "regularhotels", row);
			return null;
		}));
		m.put("vienna.regularcustormer.get", method(c -> {
			JSONArray rows = new JSONArray();
			for (JSONObject r : listOf(c.store.of("regularcustormers", "MemberNo", c.member().optString("MemberNo")))) {
				rows.put(pick(r, "CustormerId", "Name", "Mobile", "IdType", "IdNumber"));
			}
			return rows;
		}));
		m.put("vienna.regularcustormer.add", method(c -> {
			JSONObject member = c.member();
			String id = String.valueOf(c.store.next("regularcustormer"));
			c.store.list("regularcustormers").put(Store.obj("CustormerId", id, "MemberNo", member.optString("MemberNo"), "Name",
					c.required("name"), "Mobile", MemberMethods.mobile(c, "mobile"), "IdType", c.param("idtype"), "IdNumber",
					c.param("idnumber")));
			return id;
		}));
		m.put("vienna.regularcustormer.edit", method(c -> {
			JSONObject row = custormer(c);
			Store.set(row, "Name", c.required("name"), "Mobile", MemberMethods.mobile(c, "mobile"), "IdType", c.param("idtype"),
					"IdNumber", c.param("idnumber"));
			return null;
		}));
		m.put("vienna.regularcustormer.del", method(c -> {
			MemberMethods.remove(c.store, "regularcustormers", custormer(c));
			return null;
		}));
		m.put("vienna.activity.get", method(c -> {
			String type = c.required("type");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : listOf(c.store.list("activities"))) {
				if (MemberMethods.has(a.optJSONArray("Os"), type)) {
					rows.add(a);
				}
			}
			return total(rows, 1, 0, "Id", "Title", "ImageUrl", "IndexUrl", "AppView", "PromoType", "IsLogin", "IsAllHotelPartin");
		}));
		m.put("vienna.activity.detail.get", method(c -> {
			JSONObject a = c.store.find("activities", "Id", c.required("id"));
			if (a == null || !MemberMethods.has(a.optJSONArray("Os"), c.required("type"))) {
				throw new ApiServer.ApiError("2", "活动不存在");
			}
			return pick(a, "Id", "Title", "ImageUrl", "IndexUrl", "AppView", "Summary", "IsLogin", "IsAllHotelPartin");
		}));
	}
}
