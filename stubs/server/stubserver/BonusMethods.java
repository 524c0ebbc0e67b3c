/*
 * Stand-in for the hotel chain's API server (which can't be had): its coupon, points, gift, message
 * and share/invite methods.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Call;

/**
 * coupon.*, groupcoupon.*, point.*, gift.*, sms.push.*, special.*: the member's rows of each list carry
 * its MemberNo (share codes MEMBER_ID); a member's invite code is "YQ" and its MemberNo
 */
class BonusMethods {

	static void register(Map<String, ApiServer.Method> m) {
		m.put("vienna.coupon.get2", c -> {
			JSONArray mine = c.store.of("coupons", "MemberNo", no(c.member())), rows = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				JSONObject cp = mine.optJSONObject(i), t = type(c.store, cp);
				String st = "0".equals(status(cp)) ? "1" : "1".equals(status(cp)) ? "2" : "4";
				rows.put(Store.obj("CouponTitle", t.optString("Title"), "CouponId", cp.optString("CouponId"), "CouponCode", cp.optString("CouponCode"),
						"CouponFee", t.optString("Fee"), "BeginTime", cp.optString("BeginTime"), "EndTime", cp.optString("EndTime"),
						"CouponTypeId", t.optString("CouponTypeId"), "Status", st, "StatusText", "1".equals(st) ? "未使用" : "2".equals(st) ? "已使用" : "已过期",
						"CouponType", t.optString("CouponType"), "CouponCategory", t.optString("CouponCategory")));
			}
			return Store.obj("Total", rows.length() + "", "Rows", Store.page(rows, num(c.param("pageindex"), 1), num(c.param("pagesize"), 10)));
		});
		m.put("vienna.coupon.new.get", c -> {
			JSONArray mine = c.store.of("coupons", "MemberNo", no(c.member()));
			String typeId = c.param("coupontypeid"), in30 = LocalDate.now().plusDays(30).toString();
			Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
			for (int i = 0; i < mine.length(); i++) {
				JSONObject cp = mine.optJSONObject(i), t = type(c.store, cp);
				String st = status(cp), end = cp.optString("EndTime");
				if (typeId.length() == 0 || typeId.equals(t.optString("CouponTypeId"))) {
					JSONObject g = groups.computeIfAbsent(typeId.length() == 0 ? t.optString("CouponTypeId") + st : cp.optString("CouponId"),
							k -> Store.obj("CouponTypeId", t.optString("CouponTypeId"), "Title", t.optString("Title"), "Fee", t.optString("Fee"),
									"Status", st, "TotalCount", 0, "Day30ExpireCount", 0, "LatestExpireDay", end));
					Store.set(g, "TotalCount", g.optInt("TotalCount") + 1, "LatestExpireDay", end.compareTo(g.optString("LatestExpireDay")) > 0 ? end : g.optString("LatestExpireDay"),
							"Day30ExpireCount", g.optInt("Day30ExpireCount") + ("0".equals(st) && end.compareTo(in30) <= 0 ? 1 : 0));
				}
			}
			List<JSONObject> sorted = new ArrayList<JSONObject>(groups.values());
			sorted.sort(Comparator.comparing(g -> g.optString("Status")));
			return Store.obj("Total", sorted.size(), "Rows", Store.page(new JSONArray(sorted), num(c.param("pageindex"), 1), num(c.param("pagesize"), 20)));
		});
		m.put("vienna.coupon.select", c -> {
			JSONArray mine = c.store.of("coupons", "MemberNo", no(c.member())), rows = new JSONArray();
			String typeId = c.param("coupontypeid");
			for (int i = 0; i < mine.length(); i++) {
				JSONObject cp = mine.optJSONObject(i), t = type(c.store, cp);
				if ("0".equals(status(cp)) && (typeId.length() == 0 || ("0".equals(typeId) ? "Cash".equals(t.optString("CouponCategory")) : typeId.equals(t.optString("CouponTypeId"))))) {
					rows.put(Store.obj("CouponTitle", t.optString("Title"), "CouponId", cp.optString("CouponId"), "CouponCode", cp.optString("CouponCode"),
							"CouponFee", t.optString("Fee"), "EndTime", cp.optString("EndTime")));
				}
			}
			return rows;
		});
		m.put("vienna.coupon.partinhotel.get", c -> {
			JSONObject me = c.member(), t = c.store.find("coupontypes", "CouponTypeId", c.required("coupontypeid"));
			if (t == null) {
				throw new ApiError("2", "没有该优惠券类型");
			}
			JSONArray hotels = c.store.list("hotels"), rows = new JSONArray();
			for (int i = 0; i < hotels.length(); i++) {
				JSONObject h = hotelOk(t, hotels.optJSONObject(i).optString("HotelNo")) ? hotelRow(c.store, hotels.optJSONObject(i), me) : null;
				if (h != null) {
					rows.put(Store.obj("HotelNo", h.optString("HotelNo"), "HotelName", h.optString("HotelName"), "LowPrice", h.optString("LowPrice"),
							"Distance", h.optString("Distance"), "Score", h.optString("Score"), "Rank", h.optString("Rank")));
				}
			}
			return rows;
		});
		m.put("vienna.coupon.bind", c -> {
			JSONObject me = c.member(), cp = c.store.find("coupons", "CouponCode", c.required("couponcode"));
			if (cp == null || cp.optString("MemberNo").length() > 0 || !"0".equals(status(cp))) {
				throw new ApiError("44", cp == null ? "券码不存在" : cp.optString("MemberNo").length() > 0 ? "该券已被领取" : "该券已失效");
			}
			Store.set(cp, "MemberNo", no(me));
			return "绑定成功";
		});
		m.put("vienna.coupon.check", c -> {
			JSONObject me = c.member(), cp = c.store.find("coupons", "CouponCode", c.required("couponcode"));
			if (cp == null || !(cp.optString("MemberNo").length() == 0 || cp.optString("MemberNo").equals(no(me))) || !"0".equals(status(cp))) {
				throw new ApiError("44", "该券不可用");
			}
			return type(c.store, cp).optString("Title") + "，面值" + type(c.store, cp).optString("Fee") + "元，有效期至" + cp.optString("EndTime");
		});
		m.put("vienna.groupcoupon.from.get", c -> c.store.list("groupcouponfroms"));
		m.put("vienna.groupcoupon.check", c -> {
			c.member();
			JSONObject g = group(c.store, c.required("couponcode"), c.required("fromsid"), c.param("hotelno"));
			if (g.optInt("FaceValue") != (int) Double.parseDouble("0" + c.param("facevalue").replaceAll("[^0-9.]", ""))) {
				throw new ApiError("44", "团购券面值不符");
			}
			return "团购券有效，面值" + g.optInt("FaceValue") + "元";
		});
		m.put("vienna.point.get", c -> {
			JSONObject me = c.member();
			JSONArray rows = c.store.of("points", "MemberNo", no(me)), orders = c.store.of("giftorders", "MemberNo", no(me));
			int used = 0, gifts = 0;
			for (int i = 0; i < rows.length(); i++) {
				used -= Math.min(rows.optJSONObject(i).optInt("PointNum"), 0);
			}
			for (int i = 0; i < orders.length(); i++) {
				gifts += orders.optJSONObject(i).optInt("Num");
			}
			int valid = c.store.points(no(me));
			return Store.obj("ValidPoint", valid + "", "TotalPoint", valid + used + "", "UsedPoint", used + "", "GiftDetail", "已兑换" + gifts + "件礼品");
		});
		m.put("vienna.point.details.get", c -> {
			JSONObject me = c.member();
			JSONArray all = c.store.of("points", "MemberNo", no(me)), rows = new JSONArray();
			String type = c.param("type");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject p = all.optJSONObject(i);
				int n = p.optInt("PointNum");
				if (!("1".equals(type) && n > 0 || "2".equals(type) && n < 0)) {
					rows.put(Store.obj("CardNumber", me.optString("CardNumber"), "PointType", n > 0 ? "增加积分" : "扣减积分", "PointNum", Math.abs(n) + "",
							"Remark", p.optString("Remark"), "EffectDateTime", p.optString("EffectDateTime"), "ExpireDateTime", p.optString("ExpireDateTime"),
							"HotelName", p.optString("HotelName")));
				}
			}
			return Store.obj("Total", rows.length() + "", "Rows", Store.page(rows, num(c.param("pageindex"), 1), num(c.param("pagesize"), 10)));
		});
		m.put("vienna.gift.get", c -> {
			JSONObject me = c.store.memberByToken(c.param("token"));
			JSONArray all = c.store.list("gifts");
			String field = c.param("field"), gifttype = c.param("gifttype");
			List<JSONObject> gifts = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				if (gifttype.length() == 0 || gifttype.equals(all.optJSONObject(i).optString("GiftType"))) {
					gifts.add(gift(c.store, me, all.optJSONObject(i)));
				}
			}
			if (gifts.size() > 0 && gifts.get(0).has(field)) {
				gifts.sort(Comparator.comparingDouble(g -> g.optDouble(field, 0)));
			}
			return Store.obj("Total", gifts.size() + "", "Rows", new JSONArray(gifts));
		});
		m.put("vienna.gift.detail.get", c -> gift(c.store, c.store.memberByToken(c.param("token")), giftById(c)));
		m.put("vienna.gift.order.submit", c -> {
			JSONObject me = c.member(), g = giftById(c);
			int n = num(c.param("num"), 0), cost = point(me, g) * n;
			if (n < 1 || c.param("name").trim().length() == 0 || c.param("mobile").trim().length() == 0
					|| !"virtual".equals(g.optString("ProductAttribute")) && c.param("address").trim().length() == 0) {
				throw new ApiError("2", "请填写兑换数量、联系人、电话和地址");
			}
			if (g.optInt("Stock") < n) {
				throw new ApiError("44", "礼品库存不足");
			}
			if (c.store.points(no(me)) < cost) {
				throw new ApiError("44", "您的积分不足");
			}
			Store.set(g, "Stock", g.optInt("Stock") - n);
			addPoints(c.store, no(me), -cost, "兑换礼品" + g.optString("Name"));
			c.store.list("giftorders").put(Store.obj("OrderId", c.store.list("giftorders").length() + 1 + "", "MemberNo", no(me), "GiftId", g.optString("Id"),
					"Num", n, "Point", cost, "Name", c.param("name"), "Mobile", c.param("mobile"), "Address", c.param("address"),
					"Remark", c.param("remark"), "CreateTime", Store.now(), "State", "virtual".equals(g.optString("ProductAttribute")) ? "3" : "1"));
			return "兑换成功，已扣除" + cost + "积分";
		});
		m.put("vienna.gift.order.detail.get", c -> giftOrder(c.store, giftOrder(c)));
		m.put("vienna.gift.order.edit", c -> {
			JSONObject o = giftOrder(c);
			String op = c.param("optype"), st = o.optString("State");
			if (!"1".equals(op) && !"2".equals(op)) {
				throw new ApiError("2", "optype应为1(确认收货)或2(删除)");
			}
			if ("1".equals(op) ? !"4".equals(st) : !"3".equals(st) && !"5".equals(st) && !"6".equals(st)) {
				throw new ApiError("44", "1".equals(op) ? "该订单尚未发货" : "该订单不能删除");
			}
			return giftOrder(c.store, Store.set(o, "State", "1".equals(op) ? "5" : st, "Deleted", "2".equals(op)));
		});
		m.put("vienna.sms.push.get", c -> {
			JSONObject me = c.member();
			JSONArray mine = c.store.of("smspush", "MemberNo", no(me)), rows = new JSONArray();
			for (int i = mine.length() - 1; i >= 0; i--) {
				JSONObject p = mine.optJSONObject(i);
				rows.put(Store.obj("SMSPushId", p.optString("SMSPushId"), "CardNo", me.optString("CardNumber"), "PushCategory", p.optString("PushCategory"),
						"PushContent", p.optString("PushContent"), "ImageUrl", p.optString("ImageUrl"), "PushTitle", p.optString("PushTitle"),
						"CreateTime", p.optString("CreateTime"), "Status", p.optString("Status"), "AppView", p.optString("AppView"),
						"AppPamram", p.optString("AppParam"), "IndexUrl", p.optString("IndexUrl")));
			}
			return rows;
		});
		m.put("vienna.sms.push.edit", c -> {
			JSONObject p = c.store.find("smspush", "SMSPushId", c.required("smspushid"));
			if (p == null || !p.optString("MemberNo").equals(no(c.member()))) {
				throw new ApiError("2", "消息不存在");
			}
			if ("1".equals(c.param("optype"))) {
				Store.set(p, "Status", "1");
				return "已读";
			}
			if (!"2".equals(c.param("optype"))) {
				throw new ApiError("2", "optype应为1(已读)或2(删除)");
			}
			JSONArray all = c.store.list("smspush");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.optJSONObject(i) == p) {
					all.remove(i);
				}
			}
			return "已删除";
		});
		m.put("vienna.special.sharelist.get", c -> {
			JSONArray mine = c.store.of("sharecodes", "MEMBER_ID", no(c.member())), rows = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				if (!"1".equals(mine.optJSONObject(i).optString("DELETE_FLAG"))) {
					rows.put(shareCode(mine.optJSONObject(i)));
				}
			}
			return Store.obj("Total", rows.length(), "Rows", Store.page(rows, num(c.param("pageindex"), 1), num(c.param("pagesize"), 20)));
		});
		m.put("vienna.special.sharecode.del", c -> {
			Store.set(shareCode(c), "DELETE_FLAG", "1", "MODIFY_DT", Store.now());
			return "删除成功";
		});
		m.put("vienna.special.share.get", c -> {
			JSONObject code = shareCode(c);
			return Store.obj("RuleText", text(c.store, "ShareRule"), "ShareTitle", "送你" + code.optString("HOTEL_NAME") + "的优惠礼包",
					"ShareText", "领取我分享的优惠礼包，分享码" + code.optString("SHARE_CODE"), "ShareImageUrl", "",
					"ShareUrl", System.getProperty(ApiServer.ADDRESS_PROPERTY, "") + "share/" + code.optString("SHARE_CODE"), "CouponsShareCode", code);
		});
		m.put("vienna.special.sharenum.update", c -> {
			JSONObject code = shareCode(c);
			Store.set(code, "SHARE_NUM", code.optInt("SHARE_NUM") + 1 + "", "MODIFY_DT", Store.now());
			return "分享次数" + code.optString("SHARE_NUM");
		});
		m.put("vienna.special.inviterecd", c -> {
			JSONObject me = c.member();
			String code = INVITE + no(me);
			JSONArray mine = c.store.of("inviterecords", "INVITE_CODE", code), rows = new JSONArray();
			int points = 0, stayed = stayedInvitees(c.store, me).size();
			for (int i = mine.length() - 1; i >= 0; i--) {
				rows.put(mine.optJSONObject(i));
				points += mine.optJSONObject(i).optInt("GIVE_POINT");
			}
			return Store.obj("InviteCode", code, "LevelCode", me.optString("CardType"), "CanUpgrade", MemberMethods.canUpgrade(c.store, me) + "",
					"CanReceiveCoupon", (inviteCoupons(c.store, me) > 0) + "", "TotalPoint", points + "",
					"InviteSummary", mine.length() + "人|已邀请" + mine.length() + "位好友注册,其中" + stayed + "位已入住",
					"Message", "好友注册时填写您的邀请码，您得" + INVITER_POINT + "积分", "IsAllowExchange", c.store.find("inviterecords", "MEMBER_ID", no(me)) == null ? "true" : "false",
					"RuleItem", text(c.store, "InviteRule"), "ShareTitle", "邀请你加入会员", "ShareText", "注册时填写我的邀请码" + code + "，送你积分",
					"ShareImageUrl", "", "ShareUrl", System.getProperty(ApiServer.ADDRESS_PROPERTY, "") + "invite/" + code,
					"InviteRecd", Store.obj("Rows", Store.page(rows, num(c.param("pageindex"), 1), 10)));
		});
		m.put("vienna.special.invitecheckin.get", c -> {
			JSONObject me = c.member();
			List<JSONObject> stays = stayedInvitees(c.store, me);
			return Store.obj("TypeCode", me.optString("CardType"), "RocketHot", MemberMethods.canUpgrade(c.store, me) + "",
					"GiftHot", (inviteCoupons(c.store, me) > 0) + "", "Count", stays.size() + "",
					"Message", "每位好友首次入住，您可领取一张" + INVITE_COUPON_FEE + "元现金券", "Rows", Store.page(new JSONArray(stays), num(c.param("pageindex"), 1), 10));
		});
		m.put("vienna.special.invitecoupon.receive", c -> {
			JSONObject me = c.member(), t = c.store.find("coupontypes", "Fee", INVITE_COUPON_FEE + "");
			if (inviteCoupons(c.store, me) <= 0 || t == null) {
				throw new ApiError("44", "暂无可领取的现金券，邀请的好友入住后可领取");
			}
			int n = c.store.next("invitecoupon");
			c.store.list("coupons").put(Store.obj("CouponId", "YQ" + n, "CouponCode", "YQXJ" + no(me) + n, "CouponTypeId", t.optString("CouponTypeId"),
					"MemberNo", no(me), "Status", "0", "BeginTime", Store.today(), "EndTime", LocalDate.now().plusYears(1).toString(), "OrderNo", "",
					"Source", "invite"));
			return "领取成功，" + t.optString("Title") + "已放入您的优惠券";
		});
		m.put("vienna.special.inviteexchange", c -> {
			JSONObject me = c.member(), inviter = null;
			String code = c.required("invitecode").trim();
			JSONArray members = c.store.list("members");
			for (int i = 0; i < members.length(); i++) {
				inviter = code.equals(INVITE + no(members.optJSONObject(i))) ? members.optJSONObject(i) : inviter;
			}
			if (c.store.find("inviterecords", "MEMBER_ID", no(me)) != null) {
				throw new ApiError("44", "您已兑换过邀请码");
			}
			if (inviter == null || inviter == me) {
				throw new ApiError("44", inviter == null ? "邀请码不存在" : "不能填写自己的邀请码");
			}
			c.store.list("inviterecords").put(Store.obj("EXCH_ID", c.store.next("invite") + "", "MEMBER_ID", no(me), "MEMBER_NAME", me.optString("Name"),
					"INVITE_CODE", code, "POINT", INVITEE_POINT + "", "GIVE_POINT", INVITER_POINT + "", "DELETE_FLAG", "0",
					"CREATE_DT", Store.now(), "MODIFY_DT", Store.now()));
			addPoints(c.store, no(me), INVITEE_POINT, "填写邀请码奖励");
			addPoints(c.store, no(inviter), INVITER_POINT, "邀请好友奖励");
			return new ApiServer.Reply("100", "兑换成功", "兑换成功，您获得" + INVITEE_POINT + "积分");
		});
		m.put("vienna.special.recommendrecd.get", c -> {
			JSONObject me = c.member();
			JSONArray mine = c.store.of("recommendrecords", "MemberNo", no(me)), rows = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				rows.put(Store.obj("Day", mine.optJSONObject(i).optString("Day"), "RoomDayNum", mine.optJSONObject(i).optString("RoomDayNum")));
			}
			int page = num(c.param("pageindex"), 1);
			return Store.obj("CurrentPageIndex", page + "", "PageSize", "10", "TotalCount", rows.length() + "", "RuleText", text(c.store, "RecommendRule"),
					"TotalRoomDayNum", roomNights(c.store, me, "recommendrecords") + "", "List", Store.page(rows, page, 10));
		});
		m.put("vienna.special.recommendgiftlist.get", c -> {
			JSONObject me = c.member();
			int left = roomNights(c.store, me, "recommendrecords") - roomNights(c.store, me, "recommendexchanges");
			JSONArray all = c.store.list("recommendgifts"), rows = new JSONArray(), done = c.store.of("recommendexchanges", "MemberNo", no(me));
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.optJSONObject(i);
				if (!"1".equals(g.optString("DELETE_FLAG"))) {
					rows.put(Store.set(g, "IS_ALLOW_EXCHANGE", left >= g.optInt("CONVERT_ROOM_NUM") && g.optInt("GIFT_NUM") >= g.optInt("CONVERT_GIFT_NUM") ? "true" : "false"));
				}
			}
			return Store.obj("Title", text(c.store, "RecommendGiftTitle"), "RecommendRoomNum", left + "",
					"LastExchangeTime", done.length() == 0 ? "" : done.optJSONObject(done.length() - 1).optString("CREATE_DT"),
					"GiftList", Store.page(rows, num(c.param("pageindex"), 1), 10));
		});
		m.put("vienna.special.testexchangegift", c -> {
			JSONObject g = recommendGift(c);
			return Store.obj("GiftName", g.optString("GIFT_NAME"), "UserName", c.param("username"), "Tel", c.param("tel"), "Address", c.param("address"),
					"ExchangeTips", "兑换" + g.optString("CONVERT_GIFT_NUM") + g.optString("GIFT_UNIT") + g.optString("GIFT_NAME") + "将使用" + g.optString("CONVERT_ROOM_NUM") + "间夜推荐房量");
		});
		m.put("vienna.special.exchangegift", c -> {
			JSONObject g = recommendGift(c);
			Store.set(g, "GIFT_NUM", g.optInt("GIFT_NUM") - g.optInt("CONVERT_GIFT_NUM") + "", "MODIFY_DT", Store.now());
			c.store.list("recommendexchanges").put(Store.obj("MemberNo", no(c.member()), "GIFT_ID", g.optString("GIFT_ID"), "RoomDayNum", g.optInt("CONVERT_ROOM_NUM"),
					"UserName", c.param("username"), "Tel", c.param("tel"), "Address", c.param("address"), "CREATE_DT", Store.now()));
			return "兑换成功，" + g.optString("GIFT_NAME") + "将寄往" + c.param("address");
		});
	}

	static final String INVITE = "YQ";
	static final int INVITEE_POINT = 100, INVITER_POINT = 200, INVITE_COUPON_FEE = 20;

	/** the members the caller invited who have stayed: a row each of their first stay (MEMBER_NAME, HOTEL_NAME, CHECKIN_DT) */
	static List<JSONObject> stayedInvitees(Store s, JSONObject me) {
		JSONArray invited = s.of("inviterecords", "INVITE_CODE", INVITE + no(me));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < invited.length(); i++) {
			JSONArray orders = s.of("orders", "MemberNo", invited.optJSONObject(i).optString("MEMBER_ID"));
			JSONObject first = null;
			for (int j = 0; j < orders.length(); j++) {
				JSONObject o = orders.optJSONObject(j);
				first = "checkin".equals(o.optString("Status")) && (first == null || o.optString("InDate").compareTo(first.optString("InDate")) < 0) ? o : first;
			}
			if (first != null) {
				rows.add(Store.obj("MEMBER_NAME", invited.optJSONObject(i).optString("MEMBER_NAME"), "HOTEL_NAME",
						s.hotel(first.optString("HotelNo")).optString("HotelName"), "CHECKIN_DT", first.optString("InDate")));
			}
		}
		return rows;
	}

	/** how many invitation cash coupons the caller may still receive: one for each invitee who stayed */
	static int inviteCoupons(Store s, JSONObject me) {
		JSONArray got = s.of("coupons", "MemberNo", no(me));
		int n = stayedInvitees(s, me).size();
		for (int i = 0; i < got.length(); i++) {
			n -= "invite".equals(got.optJSONObject(i).optString("Source")) ? 1 : 0;
		}
		return n;
	}

	/** the key of a caller's rows: a member's MemberNo, an agreement unit's AgreeNo */
	static String no(JSONObject member) {
		return member.has("MemberNo") ? member.optString("MemberNo") : member.optString("AgreeNo");
	}

	/** a number parameter, or dflt when it is not one */
	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static JSONObject type(Store s, JSONObject coupon) {
		JSONObject t = s.find("coupontypes", "CouponTypeId", coupon.optString("CouponTypeId"));
		return t == null ? new JSONObject() : t;
	}

	/** a coupon's Status: 0 unused, 1 used, 2 expired (an unused one past its EndTime too) */
	static String status(JSONObject coupon) {
		String st = coupon.optString("Status");
		return "0".equals(st) && coupon.optString("EndTime").compareTo(Store.today()) < 0 ? "2" : st;
	}

	/** whether a coupon type holds in a hotel: its "Hotels", or every hotel when it has none */
	static boolean hotelOk(JSONObject type, String hotelNo) {
		JSONArray hotels = type.optJSONArray("Hotels");
		for (int i = 0; hotels != null && i < hotels.length(); i++) {
			if (hotelNo.equals(hotels.optString(i))) {
				return true;
			}
		}
		return hotels == null || hotels.length() == 0;
	}

	/** an unused group-buying coupon of this channel that holds in the hotel ("" for any) */
	static JSONObject group(Store s, String code, String fromsid, String hotelNo) throws ApiError {
		JSONObject g = s.find("groupcoupons", "CouponCode", code);
		if (g == null || !fromsid.equals(g.optString("FromSid"))) {
			throw new ApiError("44", "团购券码不存在");
		}
		if (g.optString("OrderNo").length() > 0) {
			throw new ApiError("44", "该团购券已使用");
		}
		if (g.optString("HotelNo").length() > 0 && hotelNo.length() > 0 && !hotelNo.equals(g.optString("HotelNo"))) {
			throw new ApiError("44", "该团购券不适用于此酒店");
		}
		return g;
	}

	/**
	 * what a coupon code (a group-buying one when fromsid is given) takes off an order in a hotel, 0 for
	 * no code; with an order number the coupon is spent on that order
	 */
	static int coupon(Store s, JSONObject me, String code, String fromsid, String hotelNo, String orderNo) throws ApiError {
		if (code.length() == 0) {
			return 0;
		}
		JSONObject cp = fromsid.length() > 0 ? group(s, code, fromsid, hotelNo) : s.find("coupons", "CouponCode", code);
		if (fromsid.length() == 0 && (cp == null || !no(me).equals(cp.optString("MemberNo")) || !"0".equals(status(cp))
				|| !hotelOk(type(s, cp), hotelNo))) {
			throw new ApiError("44", "该优惠券不可用");
		}
		if (orderNo != null) {
			Store.set(cp, "OrderNo", orderNo);
			if (fromsid.length() == 0) {
				Store.set(cp, "Status", "1");
			}
		}
		return fromsid.length() > 0 ? cp.optInt("FaceValue") : type(s, cp).optInt("Fee");
	}

	/** gives back the coupons spent on a cancelled order */
	static void release(Store s, String orderNo) {
		JSONArray a = s.of("coupons", "OrderNo", orderNo), g = s.of("groupcoupons", "OrderNo", orderNo);
		for (int i = 0; i < a.length(); i++) {
			Store.set(a.optJSONObject(i), "Status", "0", "OrderNo", "");
		}
		for (int i = 0; i < g.length(); i++) {
			Store.set(g.optJSONObject(i), "OrderNo", "");
		}
	}

	static void addPoints(Store s, String memberNo, int n, String remark) {
		s.list("points").put(Store.obj("MemberNo", memberNo, "PointType", n > 0 ? "100" : "200", "PointNum", n, "Remark", remark,
				"EffectDateTime", Store.now(), "ExpireDateTime", LocalDate.now().plusYears(2) + " 23:59:59", "HotelName", ""));
	}

	/** a hotel as hotel.search shows it to this caller (low price, score) */
	static JSONObject hotelRow(Store s, JSONObject h, JSONObject me) {
		try {
			return HotelMethods.row(s, h, me, "", "", "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a gift's price for the caller's card level (01 to 04: PointGB, PointZS, PointZZ, PointSS), else its Point */
	static int point(JSONObject me, JSONObject g) {
		int level = Arrays.asList("01", "02", "03", "04").indexOf(me == null ? "" : me.optString("CardType"));
		return g.optInt(level < 0 ? "Point" : new String[] { "PointGB", "PointZS", "PointZZ", "PointSS" }[level]);
	}

	/** a gift as gift.get and gift.detail.get show it to a member (or a guest, with no points), priced for their card level */
	static JSONObject gift(Store s, JSONObject me, JSONObject g) {
		return Store.obj("Id", g.optString("Id"), "Name", g.optString("Name"), "Pic", g.optString("Pic"), "Point", point(me, g) + "",
				"Summary", g.optString("Summary"), "PointGB", g.optString("PointGB"), "PointZS", g.optString("PointZS"), "PointZZ", g.optString("PointZZ"),
				"PointSS", g.optString("PointSS"), "ProductAttribute", g.optString("ProductAttribute"),
				"Mobile", me == null ? "" : me.optString("Mobile"), "Email", me == null ? "" : me.optString("Email"),
				"ValidPoint", me == null ? "0" : s.points(no(me)) + "");
	}

	static JSONObject giftById(Call c) throws ApiError {
		JSONObject g = c.store.find("gifts", "Id", c.required("giftid"));
		if (g == null) {
			throw new ApiError("2", "礼品不存在");
		}
		return g;
	}

	static final String[] GIFT_ORDER_STATES = { "", "待审核", "待发货", "已完成", "已发货", "已收货", "已取消" };

	/** the caller's undeleted gift order named by "orderid" */
	static JSONObject giftOrder(Call c) throws ApiError {
		JSONObject o = c.store.find("giftorders", "OrderId", c.required("orderid"));
		if (o == null || !o.optString("MemberNo").equals(no(c.member())) || o.optBoolean("Deleted")) {
			throw new ApiError("2", "订单不存在");
		}
		return o;
	}

	/** a gift order as gift.order.detail.get shows it: its "Point" is the total, shown per gift and in all */
	static JSONObject giftOrder(Store s, JSONObject o) {
		JSONObject g = s.find("gifts", "Id", o.optString("GiftId"));
		int n = Math.max(o.optInt("Num"), 1), st = num(o.optString("State"), 0);
		return Store.obj("OrderId", o.optString("OrderId"), "GiftName", g.optString("Name"), "Pic", g.optString("Pic"), "Point", o.optInt("Point") / n + "",
				"Num", o.optString("Num"), "TotalPoint", o.optString("Point"), "State", st + "", "StateName", GIFT_ORDER_STATES[st],
				"Name", o.optString("Name"), "Mobile", o.optString("Mobile"), "Address", o.optString("Address"), "Remark", o.optString("Remark"));
	}

	/** a share code with IS_ALLOW_SHARE worked out: unexpired and with bags left */
	static JSONObject shareCode(JSONObject code) {
		boolean live = code.optString("END_DT").compareTo(Store.today()) >= 0 && code.optInt("A_BAG_NUM") + code.optInt("B_BAG_NUM") > 0;
		return Store.set(code, "IS_ALLOW_SHARE", live ? "true" : "false");
	}

	/** the caller's undeleted share code named by "codeid" */
	static JSONObject shareCode(Call c) throws ApiError {
		JSONObject code = c.store.find("sharecodes", "CODE_ID", c.required("codeid"));
		if (code == null || !code.optString("MEMBER_ID").equals(no(c.member())) || "1".equals(code.optString("DELETE_FLAG"))) {
			throw new ApiError("2", "分享码不存在");
		}
		return shareCode(code);
	}

	/** a text of the seed's "specialtexts" */
	static String text(Store s, String name) {
		JSONObject t = s.data.optJSONObject("specialtexts");
		return t == null ? "" : t.optString(name);
	}

	/** the room nights (RoomDayNum) of a member's rows of a list */
	static int roomNights(Store s, JSONObject me, String list) {
		JSONArray rows = s.of(list, "MemberNo", no(me));
		int sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			sum += rows.optJSONObject(i).optInt("RoomDayNum");
		}
		return sum;
	}

	/** a recommend gift that the caller may exchange now, with the delivery fields given */
	static JSONObject recommendGift(Call c) throws ApiError {
		JSONObject me = c.member(), g = c.store.find("recommendgifts", "GIFT_ID", c.required("giftid"));
		if (c.param("username").trim().length() == 0 || c.param("tel").trim().length() == 0 || c.param("address").trim().length() == 0) {
			throw new ApiError("2", "请填写姓名、电话和地址");
		}
		if (g == null || "1".equals(g.optString("DELETE_FLAG"))) {
			throw new ApiError("2", "礼品不存在");
		}
		if (roomNights(c.store, me, "recommendrecords") - roomNights(c.store, me, "recommendexchanges") < g.optInt("CONVERT_ROOM_NUM")) {
			throw new ApiError("44", "推荐房晚数不足");
		}
		if (g.optInt("GIFT_NUM") < g.optInt("CONVERT_GIFT_NUM")) {
			throw new ApiError("44", "礼品已兑完");
		}
		return g;
	}
}
