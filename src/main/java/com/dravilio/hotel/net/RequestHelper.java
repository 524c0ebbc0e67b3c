package com.dravilio.hotel.net;

import android.net.Uri;

import com.dravilio.hotel.util.DES3;
import com.dravilio.hotel.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds the signed query string for each "vienna.*" call. Every public method fills a fresh
 * HashMap with a "method" name and its own fields, then passes it to toHeaderString. That method
 * adds session, timestamp, sid and v, then appends the sign. The static fields are the only state
 * shared between requests.
 */
public class RequestHelper {

	private static final boolean isDebug = false;
	/************************** 全部参数默认版本 ***************************/
	private static String version = "2.0";
	/**
	 * sid is the only public credential field, so other classes can replace it. toHeaderString
	 * reads it on every call, so a new value applies from the next request onward.
	 */
	public static String sid = "YOUR_SID";
	private static String session = "YOUR_SESSION";
	private static String api_secret = "YOUR_API_SECRET";
	private static String api_key = "YOUR_API_KEY";
	/**
	 * Formats in the device's default time zone. SimpleDateFormat is not thread-safe, and
	 * toHeaderString, its only user, is synchronized.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Offset in milliseconds added to the device clock when stamping each request. With TimeStamp
	 * = 30000 and the device at 2015-05-06 12:00:00, the request carries 2015-05-06 12:00:30. At 0
	 * the device clock is used unchanged.
	 */
	public static long TimeStamp = 0;

	// 设置header
	private static final synchronized String toHeaderString(HashMap<String, String> map) {
		// Adds the fields every call shares, signs the whole map and returns
		// "k1=v1&k2=v2&...&sign=XXXX" with no leading "?". The four shared keys are written after
		// the caller's fields, so a value the caller put under "session", "timestamp", "sid" or
		// "v" is replaced. The caller's map is changed in place. The lock is on the class, so
		// request building is serialized across threads, which also guards the shared
		// SimpleDateFormat.
		map.put("session", session);
		map.put("timestamp", sdf.format(new Date(System
				.currentTimeMillis() + TimeStamp)));
		map.put("sid", sid);
		map.put("v", version);
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbResult = new StringBuilder();
		// The sign input is api_secret, then each key directly followed by its value in sorted key
		// order with no separators, then api_secret again. For ViennaTimeGet the order is
		// "method", "session", "sid", "timestamp", "v": secret + "methodvienna.time.get" +
		// "session..." + "sid..." + "timestamp..." + "v2.0" + secret.
		sbSign.append(api_secret);
		List<String> keys = new ArrayList<String>(map.keySet());
		// HashMap iteration order is unspecified, so keys are sorted to make the sign input the
		// same on every run. Sorting follows String's natural order, by UTF-16 code unit, so an
		// uppercase key would sort before every lowercase one. All keys used in this class are
		// lowercase.
		Collections.sort(keys);
		for (String key : keys) {
			String v = map.get(key);
			// Null and empty values are left out of the sign but still appear in the query below
			// as "key=". Putting null or "" under a key therefore changes the query string but not
			// the signature.
			if (v != null && !"".equals(v)) {
				sbSign.append(key).append(v);
			}
			// The query carries the percent-encoded value but the sign used the raw one. A
			// timestamp of "2015-05-06 12:00:30" is signed as is and sent as
			// "2015-05-06%2012%3A00%3A30". A null value is sent as "key=". Keys are appended
			// without encoding, so they must stay plain names.
			sbResult.append(key).append("=").append(Uri.encode(v == null ? "" : v))
					.append("&");
		}
		sbSign.append(api_secret);
		// The sign is appended last, after the "&" the loop leaves behind, so it is never part of
		// its own input. The digest string is upper-cased using the default locale.
		sbResult.append("sign=").append(
				MD5.encodeMD5String(sbSign.toString()).toUpperCase(Locale.getDefault()));
		return sbResult.toString();
	}

	/**
	 * 会员登陆
	 * 
	 * @param mobile
	 * @param password
	 * @return
	 */
	public static final String ViennaMemberLogin(String mobile, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.login");
		// The password is replaced by its DES3.encodeHttp form under api_key before it enters the
		// map. Both the sign and the query therefore carry only the encoded value. mobile goes out
		// as given.
		password = DES3.encodeHttp(api_key, password);
		map.put("password", password);
		map.put("mobile", mobile);
		return toHeaderString(map);
	}

	/**
	 * 获取服务器时间
	 * 
	 * @return
	 */
	public static final String ViennaTimeGet() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Carries only "method" plus the shared fields. Its signed timestamp comes from the device
		// clock plus TimeStamp, like every other request.
		map.put("method", "vienna.time.get");
		return toHeaderString(map);
	}

	/**
	 * 员工登陆
	 * 
	 * @param agreeno
	 * @param mobile
	 * @return
	 */
	public static final String ViennaCompanymemberLogin(String agreeno,
			String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.companymember.login");
		// agreeno is encoded with DES3.encodeHttp before signing. mobile is sent as given.
		agreeno = DES3.encodeHttp(api_key, agreeno);
		map.put("agreeno", agreeno);
		map.put("mobile", mobile);
		return toHeaderString(map);
	}

	/**
	 * 用户帐号关联
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static final String ViennaMemberRelate(String username,
			String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.relate");
		// The username and password arguments go out as given, under the keys "relatefrom" and
		// "relateid". Nothing in this overload passes through DES3.
		map.put("relatefrom", username);
		map.put("relateid", password);
		return toHeaderString(map);
	}

	/**
	 * 手机登陆用户帐号关联
	 * 
	 * @param relateFrom
	 * @param relateID
	 * @param phone
	 * @param pwd2
	 * @return
	 */

	public static final String ViennaMemberRelate(String relateFrom,
			String relateID, String phone, String pwd2) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.relate");
		map.put("relatefrom", relateFrom);
		map.put("relateid", relateID);
		map.put("mobile", phone);
		// Only the password passes through DES3.encodeHttp. relatefrom, relateid and mobile are
		// sent as given.
		String pwd = DES3.encodeHttp(api_key, pwd2);
		map.put("password", pwd);
		return toHeaderString(map);
	}

	/**
	 * 支付宝账户登陆
	 * 
	 * @param app_userid
	 * @return
	 */
	public static final String ViennaAppalipayLogin2(String app_userid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appalipay.login2");
		map.put("app_userid", app_userid);
		return toHeaderString(map);
	}

	/**
	 * 验证电话
	 * 
	 * @param phone
	 *            手机号
	 * @return
	 */
	public static final String ViennaMemberCheck(String phone) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.check");
		map.put("mobile", phone);
		return toHeaderString(map);

	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 *            手机号
	 * @return
	 */
	public static final String ViennaSmsCheckcodeSend(String phone) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.sms.checkcode.send");
		map.put("mobile", phone);

		return toHeaderString(map);

	}

	/**
	 * 验证码
	 * 
	 * @param phone
	 *            手机号
	 * @param verifyCode
	 *            验证码
	 * @return
	 */
	public static final String ViennaSmsCheckcodeCheck(String phone,
			String verifyCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.sms.checkcode.check");
		map.put("mobile", phone);
		map.put("verifycode", verifyCode);
		return toHeaderString(map);

	}

	/**
	 * 会员注册
	 * 
	 * @param phone
	 *            手机号
	 * @param password
	 *            密码
	 * @param name
	 *            用户名
	 * @param verifyCode
	 *            验证码
	 * @param stopicid
	 * @return
	 */
	public static final String ViennaMemberAdd(String phone,
			String password, String name, String verifyCode,
			String stopicid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.add");
		map.put("mobile", phone);
		password = DES3.encodeHttp(api_key, password);
		map.put("password", password);
		// gender is always "1". Callers have no way to set it.
		map.put("gender", "1");
		map.put("name", name);
		map.put("verifycode", verifyCode);
		// A null stopicid leaves the key out entirely. An empty string is still sent as
		// "stopicid=", but it stays out of the sign.
		if (stopicid != null) {
			map.put("stopicid", stopicid);
		}
		return toHeaderString(map);
	}

	/**
	 * 优化修改会员
	 * 
	 * @param token
	 *            用户token
	 * @param name
	 *            姓名
	 * @param cardType
	 *            证件类型
	 * @param cardID
	 *            证件号码
	 * @param password
	 *            原始密码
	 * @param newpassword
	 *            新密码
	 * @return output{code}
	 */
	public static final String ViennaMemberUpdate(
			String token, String name, String cardType, String cardID,
			String password, String newpassword) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.update");
		map.put("token", token);
		// Each part is sent only when it is being changed: name when non-null, the ID pair when
		// cardID is non-null, and the password pair when password is non-null. token is always
		// put.
		if (name != null) {
			map.put("name", name);
		}
		if (cardID != null) {
			// cardType depends on cardID: it is sent only when cardID is non-null. If cardType
			// itself is null in that case, "idtype=" is sent and left out of the sign.
			map.put("idtype", cardType);
			map.put("idnumber", DES3.encodeHttp(api_key, cardID));
		}
		if (password != null) {
			// Both the old and the new password pass through DES3.encodeHttp. newpassword is sent
			// only together with password.
			map.put("password", DES3.encodeHttp(api_key, password));
			map.put("newpassword", DES3.encodeHttp(api_key, newpassword));
		}
		return toHeaderString(map);
	}

	/**
	 * 修改密码
	 * 
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            新密码
	 * @param verifycode
	 *            验证码
	 * @return
	 */
	public static final String ViennaMemberResetpassword(String phone,
			String pwd, String verifycode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.resetpassword");
		map.put("mobile", phone);
		map.put("verifycode", verifycode);
		// Only the new password is encoded. mobile and verifycode go out as given.
		pwd = DES3.encodeHttp(api_key, pwd);
		map.put("newpassword", pwd);
		return toHeaderString(map);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaMemberInfoGet(String token) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.info.get");
		map.put("token", token);
		return toHeaderString(map);

	}

	/**
	 * 修改邮箱
	 * 
	 * @param token
	 * @param email
	 * @return
	 */
	public static final String ViennaMemberUpdate(String token, String email) {
		HashMap<String, String> map = new HashMap<String, String>();
		// This overload has the same method name as the six-argument overload but changes only the
		// e-mail. email is always put, so a null is sent empty.
		map.put("method", "vienna.member.update");
		map.put("token", token);
		map.put("email", email);
		return toHeaderString(map);
	}

	/**
	 * 动态码登陆
	 * 
	 * @param mobile
	 * @param checkcode
	 *            短信验证码
	 * @return
	 */
	public static final String ViennaMemberDynamiclogin(String mobile, String checkcode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.dynamiclogin");
		map.put("mobile", mobile);
		map.put("checkcode", checkcode);
		return toHeaderString(map);
	}

	/**
	 * 会员卡等级(当前等级及以上)
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaMemberCardlevelGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.cardlevel.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 积分升级信息
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaMemberLevelGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.level.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 积分升级
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaMemberUpgrade(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.upgrade");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 支付宝授权信息
	 * 
	 * @return
	 */
	public static final String ViennaAppalipayAuth() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appalipay.auth");
		return toHeaderString(map);
	}

	/**
	 * 获取待点评的订单
	 * 
	 * @param token
	 * @param type
	 *            Type 类型(1---json 2---base64)
	 * @return
	 */
	public static final String ViennaOrderWaitcommentGet(String token,
			String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.waitcomment.get");
		map.put("token", token);
		// type is optional. When it is null the key is not sent at all.
		if (type != null) {
			map.put("type", type);
		}
		return toHeaderString(map);

	}

	/**
	 * 提交反馈
	 * 
	 * @param memberno
	 *            帐户编号（没登陆可以输入手机号）
	 * @param content
	 *            反馈内容
	 * @param type
	 *            type新增类型 type 无默认表示用户反馈 2:表示酒店房态反馈
	 */
	public static final String ViennaAdviseAdd(String memberno,
			String content, String type) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.advise.add");
		map.put("memberno", memberno);
		map.put("content", content);
		// type is always put, so a null type is sent as "type=" and left out of the sign. The doc
		// above treats a missing type as ordinary user feedback.
		map.put("type", type);
		return toHeaderString(map);

	}

	/******************** 精英版本APP ******************/

	/**
	 * 获取绑定帐号只返回绑定信息
	 * 
	 * @param token
	 *            userToken
	 * @return
	 */

	public static final String ViennaElitegeneralCallprocedure(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.elitegeneral.callprocedure");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 检测是否有更新版本（获取版本号）
	 * 
	 * @param type
	 *            1:getui 2:jpush
	 * @return
	 */

	public static final String ViennaAppCheck(String type) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.app.check");
		map.put("type", type);
		return toHeaderString(map);

	}

	/**
	 * 获取活动指定获到活动类型如果是开机引导页就返回图片地址，如果是首页活动就返回链接图片及相关详细说明
	 * 
	 * @param type
	 *            命令执行方法 type = 1 是获取开机引导页如果是假首页活动就返回链接图片type = 2 是获取假首页活动
	 * @return
	 */
	public static final String ViennaActivityGet(String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.activity.get");
		map.put("type", type);
		return toHeaderString(map);

	}

	/**
	 * 获取城市列表
	 * 
	 * @return
	 */
	public static final String ViennaCityGet() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.city.get");

		return toHeaderString(map);

	}

	/**
	 * 获取圈
	 * 
	 * @param cityno
	 *            城市编号
	 * @param circletype
	 *            圈类型 1-表示商业圈 2-表示行政区 其他表示全部
	 * @return
	 */
	public static final String ViennaSqGet(String cityno,
			String circletype) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.sq.get");
		map.put("cityno", cityno);
		map.put("circletype", circletype);
		return toHeaderString(map);

	}

	/**
	 * 获取酒店列表/搜索酒店列表 精简
	 * 
	 * @param cityno
	 *            （城市编号）
	 * @param indate
	 *            （入住日期）如：2015-05-06
	 * @param keyword
	 *            关键字/商业圈编号/行政区编号）
	 * @param sort
	 *            Sort 排序编号 （ 0：默认排序 1：距离排序 2：最低价排序(从高到低) 3：最低价排序(从低到高)
	 *            4：点评分排序 5：热卖排序）
	 * @param promotype
	 *            优惠类型 （1 代金券 2 会员 3 会员+代金券 4协议价 5精选低价 6 团购 7每日惠 8网络价）
	 * @param promovalue
	 *            优惠值（100 减 100元 如果是网络价 Promovalue=网络价编号）
	 * @param isonlynear
	 *            是否只搜索附近（根据经纬度）（0 否 1 是）
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param field
	 *            0:不返回 1:返回
	 * @return
	 */
	public static final String ViennaHotelSearch(
			String cityno, String indate, String keyword, String field,
			String longitude, String latitude, int pageindex,
			int pagesize, String isonlynear, String sort,
			String promotype, String promovalue, String token, String brands) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.search");
		map.put("cityno", cityno);
		map.put("indate", indate);
		map.put("field", field);
		// The int page values are turned into text with ""+int, so 1 and 20 become "1" and "20".
		// No range check is made, and 0 or negative values are sent as given.
		map.put("pageindex", "" + pageindex);
		map.put("pagesize", "" + pagesize);
		// Every field from keyword down is optional, and a null leaves its key out. cityno, indate
		// and field are always put, so a null in any of them is sent as an empty value.
		if (keyword != null) {
			map.put("keyword", keyword);
		}
		if (sort != null) {
			map.put("sort", sort);
		}
		if (promotype != null) {
			map.put("promotype", promotype);
		}
		if (promovalue != null) {
			map.put("promovalue", promovalue);
		}
		if (isonlynear != null) {
			map.put("isonlynear", isonlynear);
		}
		if (longitude != null) {
			map.put("longitude", longitude);
		}
		if (latitude != null) {
			map.put("latitude", latitude);
		}
		if (token != null) {
			map.put("token", token);
		}
		// The brands argument is sent under the singular key "brand".
		if (brands != null) {
			map.put("brand", brands);
		}

		return toHeaderString(map);
	}

	/**
	 * 获取优惠类型
	 * 
	 * @return
	 */
	public static final String ViennaPromoTypeGet() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.promo.type.get");

		return toHeaderString(map);

	}

	/**
	 * 获取房态信息
	 * 
	 * @param _hotelno
	 * @param _indate
	 * @param token
	 * @return
	 */
	public static final String ViennaRoomstatusGet(String _hotelno,
			String _indate, String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.roomstatus.get");
		map.put("hotelno", _hotelno);
		map.put("indate", _indate);
		// token is optional. Without it, neither the sign nor the query carries a token.
		if (token != null) {
			map.put("token", token);
		}

		return toHeaderString(map);

	}

	/**
	 * 根据条件获取酒店详细信息
	 * 
	 * @param _hotelno
	 *            酒店编号
	 * @param field
	 *            0:不返回 1:返回
	 * @param token
	 *            可不传
	 * @return
	 */
	public static final String ViennaHotelDetailGet(
			String _hotelno, String field, String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.detail.get");
		map.put("hotelno", _hotelno);
		map.put("field", field);
		// token is dropped when null. hotelno and field are always put.
		if (token != null) {
			map.put("token", token);
		}
		return toHeaderString(map);

	}

	/**
	 * 验证酒店是否已经收藏
	 * 
	 * @param token
	 * @param _hotelno
	 * @return
	 */
	public static final String ViennaRegularhotelCheck(String token,
			String _hotelno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularhotel.check");
		map.put("token", token);
		map.put("hotelno", _hotelno);
		return toHeaderString(map);

	}

	/**
	 * 删除常去酒店
	 * 
	 * @param token
	 * @param _hotelno
	 * @param regularhotelid
	 * @return
	 */
	public static final String ViennaRegularhotelDel(String token,
			String _hotelno, String regularhotelid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularhotel.del");
		map.put("token", token);
		// hotelno and regularhotelid are each sent only when non-null, so a caller may give either
		// one or both.
		if (_hotelno != null) {
			map.put("hotelno", _hotelno);
		}
		if (regularhotelid != null) {
			map.put("regularhotelid", regularhotelid);
		}
		return toHeaderString(map);

	}

	/**
	 * 添加常去酒店
	 * 
	 * @param token
	 * @param _hotelno
	 * @param _hotelname
	 * @param _cityno
	 * @param _cityname
	 * @return
	 */
	public static final String ViennaRegularhotelAdd(String token,
			String _hotelno, String _hotelname, String _cityno, String _cityname) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularhotel.add");
		map.put("token", token);
		map.put("hotelno", _hotelno);
		map.put("hotelname", _hotelname);
		map.put("cityno", _cityno);
		map.put("cityname", _cityname);

		return toHeaderString(map);

	}

	/**
	 * 获取活动详细内容
	 * 
	 * @param type
	 *            type = 1 是获取开机引导页如果是假首页活动就返回链接图片type = 2 是获取假首页活动
	 * @param id
	 *            ID假首页活动编号
	 * @param _hotelno
	 *            酒店编号
	 * @return
	 */
	public static final String ViennaActivityDetailGet(String type,
			String id, String _hotelno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.activity.detail.get");
		map.put("type", type);
		map.put("id", id);
		map.put("hotelno", _hotelno);
		return toHeaderString(map);

	}

	/**
	 * 酒店点评分这样获取
	 * 
	 * @param _hotelno
	 * @return
	 */
	public static final String ViennaHotelCommentscoreGet(
			String _hotelno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.commentscore.get");
		map.put("hotelno", _hotelno);
		return toHeaderString(map);

	}

	/**
	 * 获取点评列表
	 * 
	 * @param type
	 *            类型
	 * @param _hotelno
	 *            酒店编号
	 * @param pageindex
	 *            页码
	 * @param pagesize
	 *            每页数
	 * @param token
	 *            用户编号
	 * @return
	 */
	public static final String ViennaCommentGet(String type,
			String _hotelno, String pageindex, String pagesize, String token) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.comment.get");
		map.put("type", type);
		// Only type is always put. hotelno, pageindex, pagesize and token are each dropped when
		// null.
		if (_hotelno != null) {
			map.put("hotelno", _hotelno);
		}

		if (pageindex != null) {
			map.put("pageindex", pageindex);
		}

		if (pagesize != null) {
			map.put("pagesize", pagesize);
		}

		if (token != null) {
			map.put("token", token);
		}

		return toHeaderString(map);

	}

	/**
	 * 获取酒店图片
	 * 
	 * @param hotelno
	 * @return
	 */
	public static final String ViennaHotelImageGet(String hotelno) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.image.get");
		map.put("hotelno", hotelno);

		return toHeaderString(map);

	}

	/**
	 * 确认订单
	 * 
	 * @param token
	 * @param hotelno
	 * @param roomtypeno
	 * @param roomtypename
	 * @param indate
	 * @param outdate
	 * @param roomnum
	 * @param arrivetime
	 * @param linkname
	 * @param mobile
	 * @param promoid
	 * @param couponcode
	 * @param fromsid
	 * @param remark
	 * @param invoice
	 * @return
	 */
	public static final String ViennaOrderConfirm(
			String token, String hotelno, String roomtypeno,
			String roomtypename, String indate, String outdate,
			String roomnum, String arrivetime, String linkname, String mobile,
			String promoid, String couponcode, String fromsid,
			String remark, String invoice) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.confirm");
		map.put("token", token);
		map.put("hotelno", hotelno);
		map.put("roomtypeno", roomtypeno);
		map.put("roomtypename", roomtypename);
		map.put("indate", indate);
		map.put("outdate", outdate);
		map.put("roomnum", roomnum);
		map.put("arrivetime", arrivetime);
		map.put("linkname", linkname);
		map.put("mobile", mobile);
		// The booking fields above are always put, so a null in any of them is sent empty. promoid
		// through invoice are dropped when null.
		if (promoid != null) {
			map.put("promoid", promoid);
		}
		if (couponcode != null) {
			map.put("couponcode", couponcode);
		}
		if (fromsid != null) {
			map.put("fromsid", fromsid);
		}
		if (remark != null) {
			map.put("remark", remark);
		}
		if (invoice != null) {
			map.put("invoice", invoice);
		}

		return toHeaderString(map);

	}

	/**
	 * 根据当前选择或条件获取优惠
	 * 
	 * @param token
	 * @param _hotelno
	 * @param _roomtypeno
	 * @param _indate
	 * @return
	 */
	public static final String ViennaRoomstatusPromoGet(
			String token, String _hotelno, String _roomtypeno, String _indate) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.roomstatus.promo.get");
		map.put("token", token);
		map.put("hotelno", _hotelno);
		map.put("roomtypeno", _roomtypeno);
		map.put("indate", _indate);
		return toHeaderString(map);

	}

	/**
	 * 房型详情
	 * 
	 * @param _hotelno
	 * @param _roomtypeno
	 * @return
	 */
	public static final String ViennaRoomtypeDetailGet(String _hotelno,
			String _roomtypeno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.roomtype.detail.get");
		map.put("hotelno", _hotelno);
		map.put("roomtypeno", _roomtypeno);
		return toHeaderString(map);
	}

	/**
	 * 保单详情
	 * 
	 * @param token
	 * @param secureno
	 *            保单号
	 * @return
	 */
	public static final String ViennaInsuranceDetailGet(String token,
			String secureno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.insurance.detail.get");
		map.put("token", token);
		map.put("secureno", secureno);
		return toHeaderString(map);
	}

	/**
	 * 获取常服务人员信息
	 * 
	 * @param token
	 * @return
	 */

	public static final String ViennaRegularcustormerGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularcustormer.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 获取最晚到店时间
	 * 
	 * @param token
	 * @return
	 */

	public static final String ViennaOrderArrivetimeGet(
			String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.arrivetime.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 提交订单
	 * 
	 * @param token
	 * @param hotelno
	 * @param roomtypeno
	 * @param roomtypename
	 * @param indate
	 * @param outdate
	 * @param roomnum
	 * @param ip
	 * @param linkname
	 * @param mobile
	 * @param promoid
	 * @param arrivetime
	 * @param couponcode
	 * @param fromsid
	 * @param remark
	 * @param stopicid
	 * @param invoice
	 * @return
	 */
	public static final String ViennaOrderSubmit(
			String token, String hotelno, String roomtypeno,
			String roomtypename, String indate, String outdate,
			String roomnum, String ip, String linkname, String mobile,
			String promoid, String arrivetime, String couponcode, String fromsid,
			String remark, String stopicid, String invoice) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.submit");
		map.put("token", token);
		map.put("hotelno", hotelno);
		map.put("roomtypeno", roomtypeno);
		map.put("roomtypename", roomtypename);
		map.put("indate", indate);
		map.put("outdate", outdate);
		map.put("roomnum", roomnum);
		map.put("linkname", linkname);
		map.put("mobile", mobile);
		map.put("arrivetime", arrivetime);
		// ip is always put, like the booking fields. promoid through invoice, including stopicid,
		// are dropped when null.
		map.put("ip", ip);
		if (promoid != null) {
			map.put("promoid", promoid);
		}
		if (couponcode != null) {
			map.put("couponcode", couponcode);
		}
		if (fromsid != null) {
			map.put("fromsid", fromsid);
		}

		if (remark != null) {
			map.put("remark", remark);
		}

		if (stopicid != null) {
			map.put("stopicid", stopicid);
		}

		if (invoice != null) {
			map.put("invoice", invoice);
		}

		return toHeaderString(map);

	}

	/**
	 * 获取小费额度
	 * 
	 * @return
	 */
	public static final String ViennaAppTipGet() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.app.tip.get");

		return toHeaderString(map);

	}

	/**
	 * 获取可用优惠券
	 * 
	 * @param token
	 * @param coupontypeid
	 * @return
	 */
	public static final String ViennaCouponSelect(String token,
			String coupontypeid) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.coupon.select");
		map.put("token", token);
		map.put("coupontypeid", coupontypeid);

		return toHeaderString(map);

	}

	/**
	 * 积分支付 获取团购渠道编号列表
	 * 
	 * @return
	 */
	public static final String ViennaGroupcouponFromGet() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.groupcoupon.from.get");

		return toHeaderString(map);

	}

	/**
	 * 优化团购验证
	 * 
	 * @param token
	 * @param couponcode
	 * @param fromsid
	 * @param facevalue
	 * @param hotelno
	 * @return
	 */
	public static final String ViennaGroupcouponCheck(String token,
			String couponcode, String fromsid, String facevalue, String hotelno) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.groupcoupon.check");
		map.put("token", token);
		map.put("couponcode", couponcode);
		map.put("fromsid", fromsid);
		map.put("facevalue", facevalue);
		map.put("hotelno", hotelno);

		return toHeaderString(map);

	}

	/**
	 * QQ支付交易
	 * 
	 * @param format
	 * @param token
	 * @param orderno
	 * @param Subject
	 * @return
	 */
	public static final String ViennaAppqqpayTrade(String format,
			String token, String orderno, String Subject) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appqqpay.trade");
		map.put("format", format);
		map.put("token", token);
		map.put("orderno", orderno);
		map.put("subject", Subject);

		return toHeaderString(map);
	}

	/**
	 * 支付宝支付交易
	 * 
	 * @param token
	 * @param orderno
	 * @param Subject
	 * @param body
	 * @return
	 */
	public static final String ViennaAppalipayTrade(String token,
			String orderno, String Subject, String body) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appalipay.trade");
		map.put("token", token);
		map.put("orderno", orderno);
		map.put("subject", Subject);
		map.put("body", body);
		return toHeaderString(map);
	}

	/**
	 * 新支付宝支付交易
	 * 
	 * @param token
	 * @param orderno
	 * @param Subject
	 * @param body
	 * @return
	 */
	public static final String ViennaAppalipayTrade2(String token,
			String orderno, String Subject, String body) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appalipay.trade2");
		map.put("token", token);
		map.put("orderno", orderno);
		map.put("subject", Subject);
		map.put("body", body);
		return toHeaderString(map);
	}

	/**
	 * 检测QQ是否支付成功
	 * 
	 * @param token
	 * @param orderno
	 * @param hastip
	 * @return
	 */
	public static final String ViennaAppqqpayCallback(
			String token, String orderno, String hastip) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appqqpay.callback");
		map.put("token", token);
		map.put("orderno", orderno);
		map.put("hastip", hastip);

		return toHeaderString(map);
	}

	/**
	 * 检测支付宝是否支付成功
	 * 
	 * @param token
	 * @param orderno
	 * @param hastip
	 * @return
	 */
	public static final String ViennaAppalipayCallback(
			String token, String orderno, String hastip) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appalipay.callback");
		map.put("token", token);
		map.put("orderno", orderno);
		map.put("hastip", hastip);

		return toHeaderString(map);
	}

	/**
	 * 检测微信是否支付成功
	 * 
	 * @param token
	 * @param orderno
	 * @param hastip
	 * @return
	 */
	public static final String ViennaAppwxpayCallback(
			String token, String orderno, String hastip) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.appwxpay.callback");
		map.put("token", token);
		map.put("orderno", orderno);
		map.put("hastip", hastip);

		return toHeaderString(map);
	}

	/**
	 * 信用住身份确认页提示及会员身份证号
	 * 
	 * @param token
	 * @return output{Tip1, Tip2, IdCard}
	 */
	public static final String ViennaTrustIdentityGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.trust.identity.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 信用住校验
	 * 
	 * @param token
	 * @param name
	 * @param mobile
	 * @param idnumber
	 * @param hotelno
	 * @return output{Code, ResultMessage}
	 */
	public static final String ViennaTrustCheck(String token, String name,
			String mobile, String idnumber, String hotelno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.trust.check");
		map.put("token", token);
		map.put("name", name);
		map.put("mobile", mobile);
		// Only idnumber passes through DES3.encodeHttp before signing. name, mobile and hotelno go
		// out as given.
		map.put("idnumber", DES3.encodeHttp(api_key, idnumber));
		map.put("hotelno", hotelno);
		return toHeaderString(map);
	}

	/**
	 * 信用住状态
	 * 
	 * @param token
	 * @return output{Data 状态文本}
	 */
	public static final String ViennaTrustStatusGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.trust.status.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 信用住授权成功页提示
	 * 
	 * @param token
	 * @return output{Tip1, Tip2}
	 */
	public static final String ViennaTrustTipGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.trust.tip.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 发票抬头列表
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaInvoiceGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.invoice.get");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 添加发票抬头
	 * 
	 * @param token
	 * @param type
	 *            1 单位，其它 个人
	 * @param title
	 * @param num
	 *            税号
	 * @param address
	 * @param phone
	 * @param bank
	 * @param banknum
	 * @return
	 */
	public static final String ViennaInvoiceAdd(String token, String type,
			String title, String num, String address, String phone,
			String bank, String banknum) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.invoice.add");
		map.put("token", token);
		// The invoice fields are filled by putInvoice, which ViennaInvoiceEdit shares. type and
		// title are always sent, and the rest only when non-null.
		putInvoice(map, type, title, num, address, phone, bank, banknum);
		return toHeaderString(map);
	}

	/**
	 * 修改发票抬头
	 * 
	 * @param token
	 * @param invoiceid
	 * @return
	 */
	public static final String ViennaInvoiceEdit(String token,
			String invoiceid, String type, String title, String num,
			String address, String phone, String bank, String banknum) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.invoice.edit");
		map.put("token", token);
		// invoiceid is always put. The other fields follow the same rules as adding a title.
		map.put("invoiceid", invoiceid);
		putInvoice(map, type, title, num, address, phone, bank, banknum);
		return toHeaderString(map);
	}

	/** 个人发票只有抬头，税号等为null时不传 */
	private static void putInvoice(HashMap<String, String> map, String type,
			String title, String num, String address, String phone,
			String bank, String banknum) {
		// type and title are always put even when null. A null is then sent as an empty value and
		// left out of the sign.
		map.put("type", type);
		map.put("title", title);
		// keys and values are parallel arrays, and the key at index i names the value at index i.
		// Adding or reordering a field means changing both arrays in step.
		String[] keys = { "num", "address", "phone", "bank", "banknum" };
		String[] values = { num, address, phone, bank, banknum };
		for (int i = 0; i < keys.length; i++) {
			// Null entries are skipped. A personal invoice that has only a title therefore sends
			// no "num", "address", "phone", "bank" or "banknum".
			if (values[i] != null) {
				map.put(keys[i], values[i]);
			}
		}
	}

	/**
	 * 删除发票抬头
	 * 
	 * @param token
	 * @param invoiceid
	 * @return
	 */
	public static final String ViennaInvoiceDel(String token, String invoiceid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.invoice.del");
		map.put("token", token);
		map.put("invoiceid", invoiceid);
		return toHeaderString(map);
	}

	/**
	 * 订单详情
	 * 
	 * @param token
	 * @param orderNO
	 * @return
	 */
	public static final String ViennaOrderDetailGet(String token,
			String orderNO) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.detail.get");
		map.put("token", token);
		map.put("orderno", orderNO);

		return toHeaderString(map);
	}

	/**
	 * 订单取消
	 * 
	 * @param token
	 * @param orderNO
	 * @return
	 */
	public static String ViennaOrderCancel(String token,
			String orderNO) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.cancel");
		map.put("token", token);
		map.put("orderno", orderNO);

		return toHeaderString(map);
	}

	/**
	 * 获取房间
	 * 
	 * @param token
	 * @param orderno
	 * @return
	 */
	public static final String ViennaRoomGet(String token, String orderno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.room.get");
		map.put("token", token);
		map.put("orderno", orderno);
		return toHeaderString(map);
	}

	/**
	 * 选择房间号
	 * 
	 * @param token
	 * @param orderno
	 * @param room1
	 * @param room2
	 * @param room3
	 * @param room4
	 * @param room5
	 * @return
	 */
	public static final String ViennaRoomCheckin(
			String token, String orderno, String room1, String room2,
			String room3, String room4, String room5) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.room.checkin");
		map.put("token", token);
		map.put("orderno", orderno);
		// room1 is always put. room2 through room5 are put only when non-null, so a one-room order
		// sends only room1.
		map.put("room1", room1);
		if (room2 != null) {
			map.put("room2", room2);
		}
		if (room3 != null) {
			map.put("room3", room3);
		}

		if (room3 != null) {
			map.put("room3", room3);
		}

		if (room3 != null) {
			map.put("room3", room3);
		}

		if (room4 != null) {
			map.put("room4", room4);
		}

		if (room5 != null) {
			map.put("room5", room5);
		}
		return toHeaderString(map);
	}

	/**
	 * 提交点评
	 * 
	 * @param token
	 *            用户编号
	 * @param hotelNo
	 *            酒店编号
	 * @param orderNo
	 *            订单号
	 * @param sleepScore
	 *            睡眠评分
	 * @param serviceScore
	 *            服务评分
	 * @param bathscore
	 *            卫生评分
	 * @param healthScore
	 *            健康评分
	 * @param score
	 *            总分
	 * @param message
	 *            点评内容
	 * @param ip
	 *            IP地址
	 * @param type
	 * @return
	 */
	public static String ViennaCommentAdd(String token,
			String hotelNo, String orderNo, String sleepScore,
			String serviceScore, String bathscore, String healthScore,
			String score, String message, String ip, String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.comment.add");
		map.put("token", token);
		map.put("hotelno", hotelNo);
		map.put("orderno", orderNo);
		map.put("sleepscore", sleepScore);
		map.put("servicescore", serviceScore);
		map.put("bathscore", bathscore);
		map.put("healthscore", healthScore);
		map.put("score", score);
		map.put("message", message);
		map.put("ip", ip);
		map.put("type", type);
		return toHeaderString(map);
	}

	/**
	 * 房态信息-针对支持优惠酒店(原子接口）
	 * 
	 * @param format
	 * @param hotelNo
	 * @param inDate
	 * @param promoType
	 * @return
	 */
	public static final String ViennaRoomstatusHotelpromoGet(
			String format, String hotelNo, String inDate, String promoType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.roomstatus.hotelpromo.get");
		map.put("format", format);
		map.put("hotelno", hotelNo);
		map.put("indate", inDate);
		map.put("promotype", promoType);
		return toHeaderString(map);

	}

	/**
	 * 获取指定类型礼品
	 * 
	 * @param token
	 * @param field
	 * @param gifttype
	 * @return
	 */
	public static final String ViennaGiftGet(String token,
			String field, String gifttype) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.gift.get");
		map.put("token", token);
		map.put("field", field);
		// gifttype is optional. token and field are always put.
		if (gifttype != null) {
			map.put("gifttype", gifttype);
		}

		return toHeaderString(map);
	}

	/**
	 * 获取礼品详情
	 * 
	 * @param token
	 * @param giftid
	 * @param isretentiontag
	 *            1表示挽留 是0或者空就表示非挽留
	 * @return
	 */
	public static final String ViennaGiftDetailGet(String token,
			String giftid, String isretentiontag) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.gift.detail.get");
		map.put("token", token);
		map.put("giftid", giftid);
		// isretentiontag is always put. A null is sent as an empty value, which the doc above
		// treats as non-retention.
		map.put("isretentiontag", isretentiontag);

		return toHeaderString(map);
	}

	/**
	 * 提交礼品兑换订单
	 * 
	 * @param token
	 * @param giftid
	 * @param num
	 * @param name
	 * @param mobile
	 * @param address
	 * @param remark
	 * @param productattribute
	 * @return
	 */
	public static final String ViennaGiftOrderSubmit(
			String token, String giftid, String num, String name,
			String mobile, String address, String remark, String productattribute) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.gift.order.submit");
		map.put("token", token);
		map.put("giftid", giftid);
		map.put("num", num);
		map.put("name", name);
		map.put("mobile", mobile);
		map.put("address", address);
		map.put("remark", remark);
		// remark and productattribute are always put. Nulls there go out as empty values outside
		// the sign.
		map.put("productattribute", productattribute);
		return toHeaderString(map);
	}

	/**
	 * 礼品兑换订单详情
	 * 
	 * @param token
	 * @param orderid
	 * @return
	 */
	public static final String ViennaGiftOrderDetailGet(String token,
			String orderid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.gift.order.detail.get");
		map.put("token", token);
		map.put("orderid", orderid);
		return toHeaderString(map);
	}

	/**
	 * 编辑礼品兑换订单
	 * 
	 * @param token
	 * @param orderid
	 * @param optype
	 *            1 确认收货 2 删除
	 * @return 订单详情
	 */
	public static final String ViennaGiftOrderEdit(String token,
			String orderid, String optype) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.gift.order.edit");
		map.put("token", token);
		map.put("orderid", orderid);
		map.put("optype", optype);
		return toHeaderString(map);
	}

	/**
	 * 获取订单列表
	 * 
	 * @param token
	 * @param category
	 *            1表示待付款 2表示待入住 3表示待序付款 4表示待评论 5表示已完成 6表示已取消
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public static final String ViennaOrderGet(String token,
			String category, String pageindex, String pagesize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.get");
		map.put("token", token);
		// All four fields are always put, so a null category or page value is sent empty.
		map.put("category", category);
		map.put("pageindex", pageindex);
		map.put("pagesize", pagesize);

		return toHeaderString(map);

	}

	/**
	 * 修改手机号码
	 * 
	 * @param token
	 * @param newmobile
	 * @param verifycode
	 * @param password
	 * @return
	 */
	public static final String ViennaMemberResetmobile(
			String token, String newmobile, String verifycode, String password) {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("method", "vienna.member.resetmobile");
		map.put("token", token);
		map.put("newmobile", newmobile);
		map.put("verifycode", verifycode);
		// Only the current password passes through DES3.encodeHttp. newmobile and verifycode are
		// sent as given.
		password = DES3.encodeHttp(api_key, password);
		map.put("password", password);
		return toHeaderString(map);

	}

	/**
	 * 
	 * 获取积分明细
	 * 
	 * @param token
	 *            userToken
	 * @param type
	 *            出入类型 1(出账) 2(入账)
	 * @param pageindex
	 *            页码
	 * @param pagesize
	 *            每页数
	 * @return
	 */
	public static final String ViennaPointDetailsGet(
			String token, String type, int pageindex, int pagesize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.point.details.get");
		map.put("token", token);
		map.put("type", type);
		// The page ints are converted with ""+int, the same way as in ViennaHotelSearch.
		map.put("pageindex", "" + pageindex);
		map.put("pagesize", "" + pagesize);
		return toHeaderString(map);
	}

	/**
	 * 获取积分
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaPointGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.point.get");
		map.put("token", token);
		return toHeaderString(map);

	}

	/**
	 * 获取可用优惠券
	 * 
	 * @param token
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public static final String ViennaCouponGet2(String token,
			int pageindex, int pagesize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.coupon.get2");
		map.put("token", token);
		map.put("pageindex", "" + pageindex);
		map.put("pagesize", "" + pagesize);

		return toHeaderString(map);
	}

	/**
	 * 获取优惠券
	 * 
	 * @param token
	 * @param couponcode
	 * @return
	 */
	public static final String ViennaCouponCheck(String token,
			String couponcode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.coupon.check");
		map.put("token", token);
		map.put("couponcode", couponcode);

		return toHeaderString(map);
	}

	/**
	 * 优惠券绑定
	 * 
	 * @param token
	 * @param couponcode
	 * @return
	 */
	public static final String ViennaCouponBind(String token,
			String couponcode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.coupon.bind");
		map.put("token", token);
		map.put("couponcode", couponcode);

		return toHeaderString(map);
	}

	/**
	 * 获取会员全场优惠券可用酒店列表
	 * 
	 * @param token
	 * @param coupontypeid
	 * @return
	 */
	public static final String ViennaCouponPartinhotelGet(
			String token, String coupontypeid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.coupon.partinhotel.get");
		map.put("token", token);
		map.put("coupontypeid", coupontypeid);

		return toHeaderString(map);
	}

	/**
	 * 常去酒店
	 * 
	 * @param token
	 *            用户token
	 * @return output{code}
	 */
	public static final String ViennaRegularhotelGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularhotel.get");
		map.put("token", token);
		return toHeaderString(map);

	}

	/**
	 * 删除常住人
	 * 
	 * @param token
	 * @param custormerid
	 * @return
	 */
	public static final String ViennaRegularcustormerDel(String token,
			String custormerid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularcustormer.del");
		map.put("token", token);
		map.put("custormerid", custormerid);

		return toHeaderString(map);

	}

	/**
	 * 添加常住人
	 * 
	 * @param token
	 * @param name
	 * @param mobile
	 * @param idtype
	 * @param idnumber
	 * @return
	 */
	public static final String ViennaRegularcustormerAdd(
			String token, String name, String mobile, String idtype,
			String idnumber) {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("method", "vienna.regularcustormer.add");
		map.put("token", token);
		map.put("name", name);
		map.put("mobile", mobile);
		// idtype and idnumber are each dropped when null. When present, idnumber is sent as given.
		if (idtype != null) {
			map.put("idtype", idtype);
		}

		if (idnumber != null) {
			map.put("idnumber", idnumber);
		}

		return toHeaderString(map);

	}

	/**
	 * 修改常用人
	 * 
	 * @param token
	 * @param custormerid
	 * @param name
	 * @param mobile
	 * @param idtype
	 * @param idnumber
	 * @return
	 */
	public static final String ViennaRegularcustormerEdit(
			String token, String custormerid, String name, String mobile,
			String idtype, String idnumber) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.regularcustormer.edit");
		map.put("token", token);
		map.put("custormerid", custormerid);
		map.put("name", name);
		map.put("mobile", mobile);
		// Same optional pair as in ViennaRegularcustormerAdd. custormerid, name and mobile are
		// always put.
		if (idtype != null) {
			map.put("idtype", idtype);
		}
		if (idnumber != null) {
			map.put("idnumber", idnumber);
		}

		return toHeaderString(map);

	}

	/**
	 * 短信设置列表
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaSmsPushGet(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.sms.push.get");
		map.put("token", token);
		return toHeaderString(map);

	}

	/**
	 * 编辑短信设置
	 * 
	 * @param token
	 * @param smspushid
	 * @param optype
	 * @return
	 */
	public static final String ViennaSmsPushDel(String token,
			String smspushid, String optype) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The request method is "vienna.sms.push.edit" even though this Java method is named
		// ViennaSmsPushDel.
		map.put("method", "vienna.sms.push.edit");
		map.put("token", token);
		map.put("smspushid", smspushid);
		map.put("optype", optype);
		return toHeaderString(map);
	}

	/**
	 * 已开通且有商圈城市列表
	 * 
	 * @return
	 */
	public static final String ViennaCitysqGet() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.citysq.get");

		return toHeaderString(map);
	}

	/**
	 * 推荐注册码兑换记录 vienna.special.inviterecd
	 * 
	 * @param token
	 * @param pageindex
	 * @return
	 */
	public static final String ViennaSpecialInviterecd(String token,
			String pageindex) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.inviterecd");
		map.put("token", token);
		map.put("pageindex", pageindex);
		return toHeaderString(map);

	}

	/**
	 * 有效邀请（被邀请人入住）记录 vienna.special.invitecheckin.get
	 * 
	 * @param token
	 * @param pageindex
	 * @return
	 */
	public static final String ViennaSpecialInvitecheckinGet(String token,
			String pageindex) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.invitecheckin.get");
		map.put("token", token);
		map.put("pageindex", pageindex);
		return toHeaderString(map);
	}

	/**
	 * 领取邀请好友的现金券 vienna.special.invitecoupon.receive
	 * 
	 * @param token
	 * @return
	 */
	public static final String ViennaSpecialInvitecouponReceive(String token) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.invitecoupon.receive");
		map.put("token", token);
		return toHeaderString(map);
	}

	/**
	 * 推荐码兑换 vienna.special.inviteexchange
	 * 
	 * @param token
	 * @param invitecode
	 * @return
	 */
	public static final String ViennaSpecialInviteexchange(String token,
			String invitecode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.inviteexchange");
		map.put("token", token);
		map.put("invitecode", invitecode);
		return toHeaderString(map);

	}

	/**
	 * 获取优惠券新接口
	 * 
	 * @param token
	 * @param coupontypeid
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static final String ViennaCouponNewGet(String token,
			String coupontypeid, int pageIndex, int pageSize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.coupon.new.get");
		map.put("token", token);
		// coupontypeid is optional. pageindex and pagesize are always sent, because ints cannot be
		// null.
		if (coupontypeid != null) {
			map.put("coupontypeid", coupontypeid);
		}
		map.put("pageindex", "" + pageIndex);
		map.put("pagesize", "" + pageSize);
		return toHeaderString(map);
	}

	/**
	 * 分享记录列表
	 * 
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static final String ViennaSpecialSharelistGet(
			String token, int pageIndex, int pageSize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.sharelist.get");
		map.put("token", token);
		map.put("pageindex", "" + pageIndex);
		map.put("pagesize", "" + pageSize);
		return toHeaderString(map);
	}

	/**
	 * 删除分享码
	 * 
	 * @param token
	 * @param codeid
	 * @return
	 */
	public static final String ViennaSpecialSharecodeDel(
			String token, String codeid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.sharecode.del");
		map.put("token", token);
		map.put("codeid", codeid);
		return toHeaderString(map);
	}

	/**
	 * 获取分享信息
	 * 
	 * @param token
	 * @param codeID
	 * @return
	 */

	public static final String ViennaSpecialShareGet(String token,
			String codeID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.share.get");
		map.put("token", token);
		map.put("codeid", codeID);
		return toHeaderString(map);

	}

	/**
	 * 增加点击量
	 * 
	 * @param token
	 * @param codeID
	 * @return
	 */
	public static final String ViennaSpecialSharenumUpdate(
			String token, String codeID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.sharenum.update");
		map.put("token", token);
		map.put("codeid", codeID);
		return toHeaderString(map);

	}

	/**
	 * 推荐酒店是否一起开通 vienna.special.recommendrecd.get
	 * 
	 * @param token
	 * @param pageindex
	 * @return
	 */

	public static final String ViennaSpecialRecommendrecdGet(
			String token, String pageindex) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.recommendrecd.get");
		map.put("token", token);
		map.put("pageindex", pageindex);
		return toHeaderString(map);
	}

	/**
	 * 推荐有奖兑换码
	 * 
	 * @param token
	 * @param pageindex
	 * @return
	 */
	public static final String ViennaSpecialRecommendgiftlistGet(
			String token, String pageindex) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.recommendgiftlist.get");
		map.put("token", token);
		map.put("pageindex", pageindex);
		return toHeaderString(map);
	}

	/**
	 * 试座兑换银包 vienna.special.testexchangegift
	 * 
	 * @param token
	 * @param username
	 * @param tel
	 * @param address
	 * @param giftid
	 * @return
	 */
	public static final String ViennaSpecialTestexchangegift(
			String token, String username, String tel, String address,
			String giftid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.testexchangegift");
		map.put("token", token);
		map.put("username", username);
		map.put("tel", tel);
		map.put("address", address);
		map.put("giftid", giftid);
		return toHeaderString(map);
	}

	/**
	 * 递送兑换银包 vienna.special.exchangegift
	 * 
	 * @param token
	 * @param name
	 * @param phone
	 * @param address
	 * @param giftID
	 * @return
	 */
	public static final String ViennaSpecialExchangegift(
			String token, String name, String phone, String address,
			String giftID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.special.exchangegift");
		map.put("token", token);
		// The name and phone arguments go out under "username" and "tel", the same keys that
		// ViennaSpecialTestexchangegift uses.
		map.put("username", name);
		map.put("tel", phone);
		map.put("address", address);
		map.put("giftid", giftID);
		return toHeaderString(map);
	}

	/**
	 * 统计应用 vienna.member.behavior.add
	 * 
	 * @param token
	 * @param type
	 * @param device
	 * @param other
	 * @return
	 */
	public static final String ViennaMemberBehaviorAdd(
			String token, String type, String device, String other) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.member.behavior.add");
		// os is fixed to "Android" for every behaviour record.
		map.put("os", "Android");
		map.put("token", token);
		map.put("type", type);
		map.put("device", device);
		map.put("other", other);
		return toHeaderString(map);
	}

	/**
	 * 获取品牌
	 * 
	 * @return
	 */
	public static final String ViennaHotelBrandGet() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.brand.get");
		return toHeaderString(map);
	}

	/**
	 * 删除订单
	 * 
	 * @param token
	 * @param orderNo
	 *            订单编号
	 * @return
	 */
	public static final String ViennaOrderHide(String token,
			String orderNo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.hide");
		map.put("token", token);
		map.put("orderno", orderNo);
		return toHeaderString(map);
	}

	/**
	 * 下单成功通知
	 * 
	 * @param token
	 * @param orderno
	 * @return
	 */
	public static final String ViennaOrderSuccessNotify(
			String token, String orderno) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.order.success.notify");
		map.put("token", token);
		map.put("orderno", orderno);
		return toHeaderString(map);
	}

	/**
	 * 钟点房权限 是1 不是就是0
	 * 
	 * @return
	 */
	public static final String ViennaHourroomAuth() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hourroom.auth");
		return toHeaderString(map);
	}

	/**
	 * 酒店周边：附近的酒店与设施
	 * 
	 * @param longitude
	 * @param latitude
	 * @param type
	 *            0酒店 1交通 2景点 3餐饮 4购物 5娱乐，空为全部
	 * @param indate
	 *            入住日期，如：2015-05-06
	 * @return
	 */
	public static final String ViennaHotelAmbitusGet(String longitude,
			String latitude, String type, String indate) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.ambitus.get");
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		// type is always put, and a null type is sent empty, which the doc above reads as all
		// categories. indate is dropped when null.
		map.put("type", type);
		if (indate != null) {
			map.put("indate", indate);
		}
		return toHeaderString(map);
	}

	/**
	 * 获取酒店下房型列表
	 * 
	 * @param _hotelno
	 * @return
	 */
	public static final String ViennaHotelSubdetailGet(String _hotelno) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "vienna.hotel.subdetail.get");
		map.put("hotelno", _hotelno);
		return toHeaderString(map);

	}

}
