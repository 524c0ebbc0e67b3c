/*
 * Stand-in for the hotel chain's API server (which can't be had): its member methods (login,
 * registration with SMS codes, profile, third-party relation, agreement units) and the app's small
 * calls (server time, version check, tips, feedback, behaviour record, hour-room right).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

class MemberMethods {

	/** what vienna.member.login, .add and .relate answer of a member */
	static final String[] LOGIN = { "MemberNo", "Name", "Gender", "IdType", "IdNumber", "Mobile", "Email", "CardType",
			"CardNumber", "Token" };
	static final SecureRandom RANDOM = new SecureRandom();

	/** a method body that may throw anything: faults other than ApiError become the server's error reply */
	interface Body {
		Object call(ApiServer.Call c) throws Exception;
	}

	static ApiServer.Method method(Body body) {
		return c -> {
			try {
				return body.call(c);
			} catch (ApiServer.ApiError e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}

	/** fails with code 44 and this message unless ok */
	static void check(boolean ok, String message) throws ApiServer.ApiError {
		if (!ok) {
			throw new ApiServer.ApiError("44", message);
		}
	}

	/** a parameter that must match a pattern: code 2 otherwise */
	static String valid(ApiServer.Call c, String name, String regex, String message) throws ApiServer.ApiError {
		String v = c.required(name);
		if (!v.matches(regex)) {
			throw new ApiServer.ApiError("2", message);
		}
		return v;
	}

	static String mobile(ApiServer.Call c, String name) throws ApiServer.ApiError {
		return valid(c, name, "1\\d{10}", "手机号格式不正确");
	}

	static String password(String v) throws ApiServer.ApiError {
		if (!v.matches("[0-9A-Za-z]{6,16}")) {
			throw new ApiServer.ApiError("2", "密码由6~16位数字字母组成");
		}
		return v;
	}

	/** these keys of o, each as a string */
	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject();
		for (String k : keys) {
			Store.set(r, k, o.optString(k));
		}
		return r;
	}

	/** gives the member a new token (the older one stops working) and answers these keys */
	static JSONObject login(JSONObject member, String... keys) {
		Store.set(member, "Token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		return pick(member, keys);
	}

	static boolean has(JSONArray a, String value) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** removes an object from a list of the store */
	static void remove(Store s, String list, JSONObject o) {
		JSONArray a = s.list(list);
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == o) {
				a.remove(i);
				return;
			}
		}
	}

	/** the member related to this third-party account, or null */
	static JSONObject related(Store s, String from, String id) {
		JSONArray members = s.list("members");
		for (int i = 0; i < members.length(); i++) {
			JSONArray rel = members.optJSONObject(i).optJSONArray("Relations");
			for (int j = 0; rel != null && j < rel.length(); j++) {
				if (from.equals(rel.optJSONObject(j).optString("RelateFrom")) && id.equals(rel.optJSONObject(j).optString("RelateId"))) {
					return members.optJSONObject(i);
				}
			}
		}
		return null;
	}

	/** checks the SMS code last sent to a mobile (list "smscodes"); use marks it used */
	static void code(Store s, String mobile, String code, boolean use) throws ApiServer.ApiError {
		JSONObject sent = s.find("smscodes", "Mobile", mobile);
		check(sent != null && !sent.optBoolean("Used") && sent.optString("Code").equals(code), "验证码错误");
		Store.set(sent, "Used", use);
	}

	/** the place of a member's card in list "cardlevels" (lowest first); 0 when it has none */
	static int level(Store s, JSONObject member) {
		JSONArray levels = s.list("cardlevels");
		for (int i = 0; i < levels.length(); i++) {
			if (levels.optJSONObject(i).optString("CardType").equals(member.optString("CardType"))) {
				return i;
			}
		}
		return 0;
	}

	/** whether the member's points reach the next card level (a level without Points is by invitation only) */
	static boolean canUpgrade(Store s, JSONObject member) {
		JSONObject next = s.list("cardlevels").optJSONObject(level(s, member) + 1);
		return member.has("CardType") && next != null && next.has("Points")
				&& s.points(member.optString("MemberNo")) >= next.optInt("Points");
	}

	static void register(Map<String, ApiServer.Method> m) {
		m.put("vienna.member.login", method(c -> {
			JSONObject member = c.store.find("members", "Mobile", c.required("mobile"));
			check(member != null && member.optString("Password").equals(c.decoded("password")), "手机号或密码错误");
			return login(member, LOGIN);
		}));
		m.put("vienna.sms.checkcode.send", method(c -> {
			String mobile = mobile(c, "mobile");
			JSONObject sent = c.store.find("smscodes", "Mobile", mobile);
			if (sent == null) {
				c.store.list("smscodes").put(sent = Store.obj("Mobile", mobile));
			}
			Store.set(sent, "Code", String.format("%06d", RANDOM.nextInt(1000000)), "Used", false);
			return null;
		}));
		m.put("vienna.sms.checkcode.check", method(c -> {
			code(c.store, mobile(c, "mobile"), c.required("verifycode"), false);
			return null;
		}));
		m.put("vienna.member.check", method(c -> {
			check(c.store.find("members", "Mobile", mobile(c, "mobile")) == null, "该手机号已注册");
			return null;
		}));
		m.put("vienna.member.add", method(c -> {
			String mobile = mobile(c, "mobile");
			String password = password(c.decoded("password"));
			check(c.store.find("members", "Mobile", mobile) == null, "该手机号已注册");
			code(c.store, mobile, c.required("verifycode"), true);
			int n = c.store.next("member");
			JSONObject member = Store.obj("MemberNo", String.valueOf(200000 + n), "Name", c.param("name"), "Gender",
					c.param("gender"), "IdType", "", "IdNumber", "", "Mobile", mobile, "Email", "", "Password", password,
					"CardType", "01", "CardNumber", String.valueOf(8002000000L + n), "RedPacket", "0", "HasModify", "0",
					"TopicId", c.param("stopicid"), "Relations", new JSONArray());
			c.store.list("members").put(member);
			return login(member, LOGIN);
		}));
		m.put("vienna.member.info.get", method(c -> {
			JSONObject member = c.member();
			JSONObject r = pick(member, "MemberNo", "Name", "Gender", "IdType", "IdNumber", "Mobile", "Email", "CardType",
					"CardNumber", "RedPacket", "HasModify");
			JSONArray coupons = c.store.of("coupons", "MemberNo", member.optString("MemberNo"));
			int usable = 0;
			for (int i = 0; i < coupons.length(); i++) {
				usable += "0".equals(coupons.optJSONObject(i).optString("Status")) ? 1 : 0;
			}
			return Store.set(r, "Point", String.valueOf(c.store.points(member.optString("MemberNo"))), "CouponNumber",
					String.valueOf(usable));
		}));
		m.put("vienna.member.update", method(c -> {
			JSONObject member = c.member();
			String name = c.params.containsKey("name") ? c.required("name") : null;
			String email = c.params.containsKey("email") ? valid(c, "email", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "邮箱格式不正确") : null;
			String password = null;
			if (c.params.containsKey("password")) {
				check(member.optString("Password").equals(c.decoded("password")), "原密码错误");
				password = password(c.decoded("newpassword"));
			}
			if (c.params.containsKey("idnumber")) {
				if (!c.param("idtype").matches("B[0-9A-Z]")) {
					throw new ApiServer.ApiError("2", "请选择证件类型");
				}
				Store.set(member, "IdType", c.param("idtype"), "IdNumber", c.decoded("idnumber"), "HasModify", "1");
			}
			if (name != null && !name.equals(member.optString("Name"))) {
				Store.set(member, "HasModify", "1");
			}
			Store.set(member, "Name", name != null ? name : member.optString("Name"), "Email",
					email != null ? email : member.optString("Email"), "Password",
					password != null ? password : member.optString("Password"));
			return null;
		}));
		m.put("vienna.member.resetpassword", method(c -> {
			String mobile = mobile(c, "mobile");
			JSONObject member = c.store.find("members", "Mobile", mobile);
			check(member != null, "该手机号未注册");
			String password = password(c.decoded("newpassword"));
			code(c.store, mobile, c.required("verifycode"), true);
			Store.set(member, "Password", password);
			return null;
		}));
		m.put("vienna.member.resetmobile", method(c -> {
			JSONObject member = c.member();
			String mobile = mobile(c, "newmobile");
			check(c.store.find("members", "Mobile", mobile) == null, "该手机号已注册");
			// a login by SMS code stores no password: it sends an empty one
			String password = c.param("password").length() == 0 ? "" : c.decoded("password");
			check(password.length() == 0 || member.optString("Password").equals(password), "密码错误");
			code(c.store, mobile, c.required("verifycode"), true);
			Store.set(member, "Mobile", mobile);
			return null;
		}));
		m.put("vienna.member.relate", method(c -> {
			String from = c.required("relatefrom"), id = c.required("relateid");
			JSONObject member = related(c.store, from, id);
			if (c.params.containsKey("mobile")) {
				JSONObject owner = c.store.find("members", "Mobile", mobile(c, "mobile"));
				check(owner != null && owner.optString("Password").equals(c.decoded("password")), "手机号或密码错误");
				check(member == null || member == owner, "该账号已关联其他会员");
				if (member == null) {
					owner.optJSONArray("Relations").put(Store.obj("RelateFrom", from, "RelateId", id));
				}
				member = owner;
			}
			if (member == null) {
				throw new ApiServer.ApiError("21", "该账号未关联会员，请绑定手机号");
			}
			return login(member, LOGIN);
		}));
		m.put("vienna.appalipay.login2", method(c -> {
			JSONObject member = related(c.store, "alipay", c.required("app_userid"));
			if (member == null) {
				throw new ApiServer.ApiError("21", "该支付宝账户未关联会员，请绑定手机号");
			}
			return login(member, LOGIN);
		}));
		// "1": the member has a card, so the online service logs it into the chat with that number
		m.put("vienna.elitegeneral.callprocedure", method(c -> c.member().optString("CardNumber").length() > 0 ? "1" : "0"));
		m.put("vienna.companymember.login", method(c -> {
			JSONObject unit = c.store.find("companies", "AgreeNo", c.decoded("agreeno"));
			check(unit != null && unit.optString("Mobile").equals(c.required("mobile")), "协议编号或手机号错误");
			return login(unit, "AgreeNo", "AgreeType", "Linkman", "Mobile", "UnitName", "Address", "Tel", "Fax", "Token");
		}));
		m.put("vienna.member.dynamiclogin", method(c -> {
			String mobile = mobile(c, "mobile");
			JSONObject member = c.store.find("members", "Mobile", mobile);
			check(member != null, "该手机号未注册");
			code(c.store, mobile, c.required("checkcode"), true);
			return login(member, LOGIN);
		}));
		m.put("vienna.appalipay.auth", method(c -> "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&product_id=APP_FAST_LOGIN"
				+ "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + UUID.randomUUID().toString().replace("-", "")));
		m.put("vienna.member.cardlevel.get", method(c -> {
			JSONArray levels = c.store.list("cardlevels"), rows = new JSONArray();
			for (int i = level(c.store, c.member()); i < levels.length(); i++) {
				rows.put(pick(levels.optJSONObject(i), "CardType", "CardName"));
			}
			return Store.obj("Rows", rows);
		}));
		m.put("vienna.member.level.get", method(c -> {
			JSONObject member = c.member();
			JSONArray levels = c.store.list("cardlevels");
			int at = level(c.store, member);
			return Store.obj("LevelCode", member.optString("CardType"), "LevelName", levels.optJSONObject(at).optString("CardName"),
					"Point", String.valueOf(c.store.points(member.optString("MemberNo"))), "CanUpgrade",
					String.valueOf(canUpgrade(c.store, member)), "DiamondPoints", levels.optJSONObject(1).optString("Points"),
					"SupremePoints", levels.optJSONObject(2).optString("Points"));
		}));
		m.put("vienna.member.upgrade", method(c -> {
			JSONObject member = c.member();
			check(canUpgrade(c.store, member), "积分不足，无法升级");
			JSONObject next = c.store.list("cardlevels").optJSONObject(level(c.store, member) + 1);
			Store.set(member, "CardType", next.optString("CardType"));
			return "已升级为" + next.optString("CardName");
		}));
		m.put("vienna.time.get", method(c -> Store.now()));
		m.put("vienna.app.check", method(c -> {
			JSONObject app = c.store.data.optJSONObject("app").optJSONObject(c.required("type"));
			if (app == null) {
				throw new ApiServer.ApiError("2", "未知的客户端类型");
			}
			return app;
		}));
		m.put("vienna.app.tip.get", method(c -> c.store.list("tips")));
		m.put("vienna.advise.add", method(c -> {
			c.store.list("advises").put(Store.obj("MemberNo", c.param("memberno"), "Content", c.required("content"), "Type",
					c.param("type"), "CreateTime", Store.now()));
			return null;
		}));
		m.put("vienna.member.behavior.add", method(c -> {
			c.store.list("behaviors").put(Store.obj("MemberNo", c.member().optString("MemberNo"), "Os", c.param("os"), "Type",
					c.required("type"), "Device", c.param("device"), "Other", c.param("other"), "CreateTime", Store.now()));
			return null;
		}));
		m.put("vienna.hourroom.auth", method(c -> Store.obj("HourRoom", has(c.store.list("hourRoomSids"), c.param("sid")) ? "1" : "0",
				"Sid", c.param("sid"))));
	}
}
