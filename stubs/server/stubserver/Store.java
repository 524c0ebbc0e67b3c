/*
 * Stand-in for the hotel chain's API server (which can't be had): the store its methods share.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** the stand-in server's in-memory store, seeded from data.json */
public class Store {

	public final JSONObject data;

	Store(JSONObject data) {
		this.data = data;
	}

	/** the seed, with the image host's pictures at images (the server's own /img/) */
	static Store load(String images) throws Exception {
		InputStream in = Store.class.getResourceAsStream("data.json");
		String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		return new Store(new JSONObject(seed.replace("http://img.hotel.example/", images)));
	}

	/** a list of the store by name, created when absent */
	public JSONArray list(String name) {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			try {
				data.put(name, a);
			} catch (Exception ignored) {
			}
		}
		return a;
	}

	/** the rows of list name whose key equals value, in order */
	public JSONArray of(String name, String key, String value) {
		JSONArray rows = list(name);
		JSONArray a = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString(key).equals(value)) {
				a.put(rows.optJSONObject(i));
			}
		}
		return a;
	}

	/** a member's usable points: the sum of their rows in "points" */
	public int points(String memberNo) {
		JSONArray rows = of("points", "MemberNo", memberNo);
		int sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			sum += rows.optJSONObject(i).optInt("PointNum");
		}
		return sum;
	}

	/** today as yyyy-MM-dd */
	public static String today() {
		return java.time.LocalDate.now().toString();
	}

	/** a JSONObject of key/value pairs (org.json's put throws a checked exception) */
	public static JSONObject obj(Object... kv) {
		return set(new JSONObject(), kv);
	}

	/** puts the key/value pairs into o and returns it */
	public static JSONObject set(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** page pageIndex (from 1) of rows, pageSize rows a page */
	public static JSONArray page(JSONArray rows, int pageIndex, int pageSize) {
		JSONArray a = new JSONArray();
		for (int i = Math.max(pageIndex - 1, 0) * pageSize; i < rows.length() && a.length() < pageSize; i++) {
			a.put(rows.opt(i));
		}
		return a;
	}

	/** the member (or agreement unit, list "companies") that logged in with this token, or null */
	public JSONObject memberByToken(String token) {
		if (token == null || token.length() == 0) {
			return null;
		}
		JSONObject m = find("members", "Token", token);
		return m != null ? m : find("companies", "Token", token);
	}

	/** the first object of a list whose key holds this (non-empty) value, or null */
	public JSONObject find(String list, String key, String value) {
		JSONArray a = list(list);
		for (int i = 0; value != null && value.length() > 0 && i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** the next number of a named sequence (kept under "seq"), from 1 */
	public int next(String name) {
		try {
			JSONObject seq = data.optJSONObject("seq");
			if (seq == null) {
				data.put("seq", seq = new JSONObject());
			}
			seq.put(name, seq.optInt(name) + 1);
			return seq.optInt(name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** now as yyyy-MM-dd HH:mm:ss */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** a hotel of list "hotels" by HotelNo, or null */
	public JSONObject hotel(String hotelNo) {
		return find("hotels", "HotelNo", hotelNo);
	}

	/** a room type of a hotel (its "RoomTypes") by RoomTypeNo, or null */
	public JSONObject roomType(String hotelNo, String roomTypeNo) {
		JSONObject h = hotel(hotelNo);
		JSONArray a = h == null ? new JSONArray() : h.optJSONArray("RoomTypes");
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString("RoomTypeNo").equals(roomTypeNo)) {
				return a.optJSONObject(i);
			}
		}
		return null;
	}

	/** whether an order of list "orders" still holds its rooms (any Status but "cancelled") */
	public static boolean holdsRooms(JSONObject order) {
		return !"cancelled".equals(order.optString("Status"));
	}

	/** a room type's free rooms on a date (yyyy-MM-dd): its RoomCount less the rooms of live orders that stay that night */
	public int freeRooms(String hotelNo, String roomTypeNo, String date) {
		JSONObject rt = roomType(hotelNo, roomTypeNo);
		int free = rt == null ? 0 : rt.optInt("RoomCount");
		JSONArray orders = list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (hotelNo.equals(o.optString("HotelNo")) && roomTypeNo.equals(o.optString("RoomTypeNo")) && holdsRooms(o)
					&& o.optString("InDate").compareTo(date) <= 0 && o.optString("OutDate").compareTo(date) > 0) {
				free -= o.optInt("RoomCount", 1);
			}
		}
		return Math.max(free, 0);
	}

	/**
	 * a night's price of a room type for a caller: agreement units (AgreeNo) pay DisRate, members by
	 * card level (CardType 02 ZsRate, 03/04 ZzRate, else YbRate), guests (null) RackRate
	 */
	public static int price(JSONObject member, JSONObject roomType) {
		if (member == null) {
			return roomType.optInt("RackRate");
		}
		if (member.has("AgreeNo")) {
			return roomType.optInt("DisRate");
		}
		String level = member.optString("CardType");
		return roomType.optInt("02".equals(level) ? "ZsRate" : "03".equals(level) || "04".equals(level) ? "ZzRate" : "YbRate");
	}
}
