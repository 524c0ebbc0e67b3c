/*
 * Converts response strings from the hotel service into entity objects, one static method per
 * response type, and keeps no state between calls. Each typed parser creates its result and passes
 * the string to parseToJSON. That parses the envelope and copies ErrCode, ErrMsg and IsError
 * through the shared Vienna type. The method then reads Data as an object, an array, or an object
 * holding a row list, copying values by key into the result or into inner row objects. Null, empty
 * or unparseable input returns null; later failures are caught, logged through SysoManager, and
 * leave a partly filled result.
 */
package com.dravilio.hotel.net;

import com.dravilio.hotel.activity.ViennaCityGet;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaActivityDetailGet;
import com.dravilio.hotel.entity.ViennaActivityGet;
import com.dravilio.hotel.entity.ViennaAppCheck;
import com.dravilio.hotel.entity.ViennaAppTipGet;
import com.dravilio.hotel.entity.ViennaAppalipayCallback;
import com.dravilio.hotel.entity.ViennaAppqqpayCallback;
import com.dravilio.hotel.entity.ViennaCitysqGet;
import com.dravilio.hotel.entity.ViennaCommentGet;
import com.dravilio.hotel.entity.ViennaCompanymemberLogin;
import com.dravilio.hotel.entity.ViennaCouponGet2;
import com.dravilio.hotel.entity.ViennaCouponNewGet;
import com.dravilio.hotel.entity.ViennaCouponPartinhotelGet;
import com.dravilio.hotel.entity.ViennaCouponSelect;
import com.dravilio.hotel.entity.ViennaGiftDetailGet;
import com.dravilio.hotel.entity.ViennaGiftGet;
import com.dravilio.hotel.entity.ViennaGiftOrderDetailGet;
import com.dravilio.hotel.entity.ViennaGroupcouponFromGet;
import com.dravilio.hotel.entity.ViennaHotelBrandGet;
import com.dravilio.hotel.entity.ViennaHotelAmbitusGet;
import com.dravilio.hotel.entity.ViennaHotelCommentscoreGet;
import com.dravilio.hotel.entity.ViennaHotelDetailGet;
import com.dravilio.hotel.entity.ViennaHotelImageGet;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.entity.ViennaHotelSubdetailGet;
import com.dravilio.hotel.entity.ViennaHourroomAuth;
import com.dravilio.hotel.entity.ViennaInsuranceDetailGet;
import com.dravilio.hotel.entity.ViennaMemberAdd;
import com.dravilio.hotel.entity.ViennaMemberCardlevelGet;
import com.dravilio.hotel.entity.ViennaMemberInfoGet;
import com.dravilio.hotel.entity.ViennaMemberLevelGet;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.entity.ViennaMemberRelate;
import com.dravilio.hotel.entity.ViennaOrderArrivetimeGet;
import com.dravilio.hotel.entity.ViennaOrderConfirm;
import com.dravilio.hotel.entity.ViennaOrderDetailGet;
import com.dravilio.hotel.entity.ViennaOrderGet;
import com.dravilio.hotel.entity.ViennaOrderSubmit;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet;
import com.dravilio.hotel.entity.ViennaPointDetailsGet;
import com.dravilio.hotel.entity.ViennaPointGet;
import com.dravilio.hotel.entity.ViennaPromoTypeGet;
import com.dravilio.hotel.entity.ViennaRegularcustormerGet;
import com.dravilio.hotel.entity.ViennaRegularhotelGet;
import com.dravilio.hotel.entity.ViennaRoomGet;
import com.dravilio.hotel.entity.ViennaRoomstatusGet;
import com.dravilio.hotel.entity.ViennaRoomstatusHotelpromoGet;
import com.dravilio.hotel.entity.ViennaRoomstatusPromoGet;
import com.dravilio.hotel.entity.ViennaRoomtypeDetailGet;
import com.dravilio.hotel.entity.ViennaSmsPushGet;
import com.dravilio.hotel.entity.ViennaSpecialInvitecheckinGet;
import com.dravilio.hotel.entity.ViennaSpecialInviterecd;
import com.dravilio.hotel.entity.ViennaSpecialRecommendgiftlistGet;
import com.dravilio.hotel.entity.ViennaSpecialRecommendrecdGet;
import com.dravilio.hotel.entity.ViennaSpecialShareGet;
import com.dravilio.hotel.entity.ViennaSpecialSharelistGet;
import com.dravilio.hotel.entity.ViennaSpecialTestexchangegift;
import com.dravilio.hotel.entity.ViennaSqGet;
import com.dravilio.hotel.entity.ViennaInvoiceGet;
import com.dravilio.hotel.entity.ViennaTrustCheck;
import com.dravilio.hotel.entity.ViennaTrustIdentityGet;
import com.dravilio.hotel.entity.ViennaTrustTipGet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so parsers can be called in any order. Each public method
 * shares its name with the type it returns, so call sites read as
 * ResponseHelper.ViennaOrderGet(text).
 */
public class ResponseHelper {

	/**
	 * 把字符串转成json，并把ErrCode, ErrMsg, IsError字段设置到返回对象里
	 */
	private static JSONObject parseToJSON(String jsonStr, Vienna result) {
		// Stays null for null or empty input and also when the JSONObject constructor throws,
		// because the assignment never happens. Every typed parser treats this null as "no usable
		// response" and returns null itself.
		JSONObject json = null;
		if(jsonStr != null && !"".equals(jsonStr)) {
			try {
				json = new JSONObject(jsonStr);
				// optString gives an empty string for a missing key, so a parsed envelope without
				// these keys still leaves the three fields non-null. They are written only after
				// parsing succeeds, so a failed parse leaves the result untouched.
				result.ErrCode = json.optString("ErrCode");
				result.ErrMsg = json.optString("ErrMsg");
				result.IsError = json.optString("IsError");
			} catch(Exception e) {
				// The parse error is logged and swallowed; the null return is the only signal the
				// caller receives.
				SysoManager.printStackTrace(e);
			}
		}
		return json;
	}

	//只拆包格式
	public static Vienna Vienna(String jsonStr) {
		// Unlike the typed parsers, this returns null only for null or empty input. An unparseable
		// string still yields a Vienna, with its fields left at whatever the constructor set.
		if(jsonStr == null || "".equals(jsonStr)) return null;
		Vienna result = new Vienna();
		try {
			JSONObject json = new JSONObject(jsonStr);
			result.ErrCode = json.optString("ErrCode");
			result.ErrMsg = json.optString("ErrMsg");
			result.IsError = json.optString("IsError");
			// Data is read as a string whatever its JSON type, so an object or array arrives as
			// its JSON text and any further parsing is left to the caller. A missing Data gives an
			// empty string.
			result.Data = json.optString("Data");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//会员登录
	public final static ViennaMemberLogin ViennaMemberLogin(String jsonStr) {
		// The result is created before parsing so that parseToJSON can write the envelope fields
		// into it. The sequence used here is result, envelope, null check, Data object, field
		// copies, catch, and the parsers below repeat it.
		ViennaMemberLogin result = new ViennaMemberLogin();
		try {
			// Null means empty or unparseable input. A non-null result can still carry IsError and
			// ErrMsg from the server, so callers must check those as well.
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// If Data is absent or not an object, optJSONObject returns null and the first
			// optString below throws NullPointerException. The catch logs it, and the caller
			// receives a result holding only the three envelope fields.
			json = json.optJSONObject("Data");

			// Each key is copied as a string exactly as sent; a missing key becomes an empty
			// string, not null.
			result.MemberNo = json.optString("MemberNo");
			result.Name = json.optString("Name");
			result.Gender = json.optString("Gender");
			result.IdType = json.optString("IdType");
			result.IdNumber = json.optString("IdNumber");
			result.Mobile = json.optString("Mobile");
			result.Email = json.optString("Email");
			result.CardType = json.optString("CardType");
			result.CardNumber = json.optString("CardNumber");
			result.Token = json.optString("Token");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//企业会员登录
	public static ViennaCompanymemberLogin ViennaCompanymemberLogin(String jsonStr) {
		// Follows the member login sequence, but reads company agreement and contact keys. Token
		// is again read last, after the company fields.
		ViennaCompanymemberLogin result = new ViennaCompanymemberLogin();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// A missing Data object makes this first read throw, so every field from AgreeNo to
			// Token stays unset together.
			result.AgreeNo = json.optString("AgreeNo");
			result.AgreeType = json.optString("AgreeType");
			result.Linkman = json.optString("Linkman");
			result.Mobile = json.optString("Mobile");
			result.UnitName = json.optString("UnitName");
			result.Address = json.optString("Address");
			result.Tel = json.optString("Tel");
			result.Fax = json.optString("Fax");
			result.Token = json.optString("Token");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//会员关联
	public static ViennaMemberRelate ViennaMemberRelate(String jsonStr) {
	    // Reads the same ten keys as ViennaMemberLogin, in the same order, into its own result
	    // type.
	    ViennaMemberRelate result = new ViennaMemberRelate();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// As in the login parser, MemberNo through CardNumber are plain strings; nothing
			// checks that IdType and IdNumber agree.
			result.MemberNo = json.optString("MemberNo");
			result.Name = json.optString("Name");
			result.Gender = json.optString("Gender");
			result.IdType = json.optString("IdType");
			result.IdNumber = json.optString("IdNumber");
			result.Mobile = json.optString("Mobile");
			result.Email = json.optString("Email");
			result.CardType = json.optString("CardType");
			result.CardNumber = json.optString("CardNumber");
			result.Token = json.optString("Token");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
    }

	//会员注册
	public final static ViennaMemberAdd ViennaMemberAdd(String jsonStr) {
		// Registration returns the same ten member keys as login, including a Token.
		ViennaMemberAdd result = new ViennaMemberAdd();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			result.MemberNo = json.optString("MemberNo");
			result.Name = json.optString("Name");
			result.Gender = json.optString("Gender");
			result.IdType = json.optString("IdType");
			result.IdNumber = json.optString("IdNumber");
			result.Mobile = json.optString("Mobile");
			result.Email = json.optString("Email");
			result.CardType = json.optString("CardType");
			result.CardNumber = json.optString("CardNumber");
			result.Token = json.optString("Token");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//会员基本信息
	public final static ViennaMemberInfoGet ViennaMemberInfoGet(String jsonStr) {
		// Shares its first nine keys with the login parsers, but reads Point, CouponNumber,
		// RedPacket and HasModify where they read Token.
		ViennaMemberInfoGet result = new ViennaMemberInfoGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			result.MemberNo = json.optString("MemberNo");
			result.Name = json.optString("Name");
			result.Gender = json.optString("Gender");
			result.IdType = json.optString("IdType");
			result.IdNumber = json.optString("IdNumber");
			result.Mobile = json.optString("Mobile");
			result.Email = json.optString("Email");
			result.CardType = json.optString("CardType");
			result.CardNumber = json.optString("CardNumber");
			// Point and CouponNumber stay strings here; arithmetic on them needs parsing by the
			// caller.
			result.Point = json.optString("Point");
			result.CouponNumber = json.optString("CouponNumber");
			result.RedPacket = json.optString("RedPacket");
			result.HasModify = json.optString("HasModify");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//会员卡等级
	public final static ViennaMemberCardlevelGet ViennaMemberCardlevelGet(String jsonStr) {
		ViennaMemberCardlevelGet result = new ViennaMemberCardlevelGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Expects Data to be an object with a Rows array. If Data is missing, this line throws
			// before list is created, so list keeps its default. If only Rows is missing, arr is
			// null and the loop's arr.length() throws after list was set, so the caller sees an
			// empty list.
			JSONArray arr = json.optJSONObject("Data").optJSONArray("Rows");

			// list is replaced, not appended to. Each row is built with result.new because
			// CardLevel is an inner class bound to this result.
			result.list = new ArrayList<ViennaMemberCardlevelGet.CardLevel>();
			for(int i = 0; i < arr.length(); i ++) {
				// json is reused for the current row. An element that is not an object gives null
				// and throws on the next line, leaving list with only the rows before it; for
				// example, Rows [{...}, 5, {...}] yields one row.
				json = arr.optJSONObject(i);
				ViennaMemberCardlevelGet.CardLevel row = result.new CardLevel();
				row.CardType = json.optString("CardType");
				row.CardName = json.optString("CardName");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//积分升级信息
	public final static ViennaMemberLevelGet ViennaMemberLevelGet(String jsonStr) {
		ViennaMemberLevelGet result = new ViennaMemberLevelGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// LevelCode, Point and the two threshold point counts are copied as strings. No
			// comparison between Point and DiamondPoints or SupremePoints happens in this method.
			result.LevelCode = json.optString("LevelCode");
			result.LevelName = json.optString("LevelName");
			result.Point = json.optString("Point");
			result.CanUpgrade = json.optString("CanUpgrade");
			result.DiamondPoints = json.optString("DiamondPoints");
			result.SupremePoints = json.optString("SupremePoints");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//待评论列表
	public final static ViennaOrderWaitcommentGet ViennaOrderWaitcommentGet(String jsonStr) {
		ViennaOrderWaitcommentGet result = new ViennaOrderWaitcommentGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Uses the same Data-then-Rows path as the card level parser, with the same outcomes
			// when Data or Rows is missing.
			JSONArray arr = json.optJSONObject("Data").optJSONArray("Rows");

			result.list = new ArrayList<ViennaOrderWaitcommentGet.WaitComment>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				// WaitComment is an inner class, so each row is created through this result.
				ViennaOrderWaitcommentGet.WaitComment wc = result.new WaitComment();
				wc.HotelNo = json.optString("HotelNo");
				wc.HotelName = json.optString("HotelName");
				wc.OrderNo = json.optString("OrderNo");
				wc.PmsOrderNo = json.optString("PmsOrderNo");
				wc.OutDate = json.optString("OutDate");
				result.list.add(wc);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//版本检测基本信息
	public final static ViennaAppCheck ViennaAppCheck(String jsonStr) {
		ViennaAppCheck result = new ViennaAppCheck();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Version, ForceCode, CityVersion and TipVersion are stored exactly as received; this
			// method makes no comparison against any local version.
			result.Name = json.optString("Name");
			result.Url = json.optString("Url");
			result.Tip = json.optString("Tip");
			result.Version = json.optString("Version");
			result.ForceCode = json.optString("ForceCode");
			result.CityVersion = json.optString("CityVersion");
			result.TipVersion = json.optString("TipVersion");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//活动列表
	public final static ViennaActivityGet ViennaActivityGet(String jsonStr) {
		ViennaActivityGet result = new ViennaActivityGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Total is read before the loop because the loop reassigns json to each row, after
			// which the Data object is no longer reachable through it.
			result.Total = json.optString("Total");
			// If Rows is missing, arr is null and the loop throws after list is set, so Total is
			// filled and the list is empty.
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaActivityGet.ActivityData>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaActivityGet.ActivityData row = result.new ActivityData();
				row.Id = json.optString("Id");
				row.Title = json.optString("Title");
				row.ImageUrl = json.optString("ImageUrl");
				row.IndexUrl = json.optString("IndexUrl");
				row.AppView = json.optString("AppView");
				row.PromoType = json.optString("PromoType");
				row.IsLogin = json.optString("IsLogin");
				row.IsAllHotelPartin = json.optString("IsAllHotelPartin");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//城市列表
	public static final ViennaCityGet ViennaCityGet(String jsonStr) {
		ViennaCityGet result = new ViennaCityGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Here Data is the array itself, not an object holding Rows.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaCityGet.City>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				// City is built with plain new rather than result.new, so it is a static nested
				// type, unlike most row types in this class.
				ViennaCityGet.City row = new ViennaCityGet.City();
				row.CityNo = json.optString("CityNo");
				row.CityName = json.optString("CityName");
				// The pinyin values come from the server here, unlike ViennaCitysqGet, which
				// derives them locally through setPinYin.
				row.PinSim = json.optString("PinSim");
				row.PinFirst = json.optString("PinFirst");
				row.PinFull = json.optString("PinFull");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//关键词列表
	public final static ViennaSqGet ViennaSqGet(String jsonStr) {
		ViennaSqGet result = new ViennaSqGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Data is a bare array, as in the city list.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaSqGet.Keyword>();
			for(int i = 0 ; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				// Keyword is an inner class of ViennaSqGet, created through the result.
				ViennaSqGet.Keyword row = result.new Keyword();
				row.BussinessCircleType = json.optString("BussinessCircleType");
				row.BussinessCircleName = json.optString("BussinessCircleName");
				row.PinSim = json.optString("PinSim");
				row.PinFirst = json.optString("PinFirst");
				row.PinFull = json.optString("PinFull");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店查询
	public final static ViennaHotelSearch ViennaHotelSearch(String jsonStr) {
		ViennaHotelSearch result = new ViennaHotelSearch();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Total uses optInt, so a numeric string such as "37" becomes 37 and a missing or
			// non-numeric value becomes 0. Several other list parsers keep Total as a string.
			result.Total = json.optInt("Total");
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaHotelSearch.Hotel>();
			for(int i = 0; i < arr.length(); i ++) {
				// Rows elements that are not objects throw on the next line and end the list at
				// that point.
				json = arr.optJSONObject(i);
				ViennaHotelSearch.Hotel row = result.new Hotel();
				row.HotelNo = json.optString("HotelNo");
				row.HotelName = json.optString("HotelName");
				row.HotelShortName = json.optString("HotelShortName");
				row.Brand = json.optString("Brand");
				row.StarLevel = json.optString("StarLevel");
				row.City = json.optString("City");
				row.CityName = json.optString("CityName");
				row.Area = json.optString("Area");
				row.AreaName = json.optString("AreaName");
				row.District = json.optString("District");
				row.DistrictName = json.optString("DistrictName");
				row.Tel = json.optString("Tel");
				row.Fax = json.optString("Fax");
				row.Address = json.optString("Address");
				row.Longitude = json.optString("Longitude");
				row.Latitude = json.optString("Latitude");
				row.RoomCount = json.optString("RoomCount");
				row.CommentCount = json.optString("CommentCount");
				row.ImageUrl = json.optString("ImageUrl");
				row.Summary = json.optString("Summary");
				row.Rank = json.optString("Rank");
				row.LowPrice = json.optString("LowPrice");
				row.Distance = json.optString("Distance");
				row.Score = json.optString("Score");
				row.HaoPing = json.optString("HaoPing");
				// A Service object is created for every row but assigned to row.Service only when
				// the row has a Service object. Rows without one keep the field's default value.
				ViennaHotelSearch.Service s = result.new Service();
				JSONObject jsonT = json.optJSONObject("Service");
				if(jsonT != null) {
					s.wifi = jsonT.optString("wifi");
					s.specialRestaurant = jsonT.optString("specialRestaurant");
					s.parking = jsonT.optString("parking");
					s.musicExperience = jsonT.optString("musicExperience");
					s.airportShuttle = jsonT.optString("airportShuttle");
					s.meetingRoom = jsonT.optString("meetingRoom");
					s.businessCenter = jsonT.optString("businessCenter");
					s.breakfast = jsonT.optString("breakfast");
					row.Service = s;
				}
				// ULogo and PromoTypes lists are always created, and stay empty when the key is
				// missing. The null test in each loop condition stops a missing array from
				// throwing.
				JSONArray arrT = json.optJSONArray("ULogo");
				row.ULogo = new ArrayList<String>();
				for(int j = 0; arrT != null && j < arrT.length(); j ++) {
					row.ULogo.add(arrT.optString(j));
				}
				arrT = json.optJSONArray("PromoTypes");
				row.PromoTypes = new ArrayList<Integer>();
				for(int j = 0; arrT != null && j < arrT.length(); j ++) {
					// optInt turns entries that are not numbers into 0, so PromoTypes [1, "x", 3]
					// becomes [1, 0, 3].
					row.PromoTypes.add(arrT.optInt(j));
				}
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店优惠类型下拉列表
	public final static ViennaPromoTypeGet ViennaPromoTypeGet(String jsonStr) {
		ViennaPromoTypeGet result = new ViennaPromoTypeGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Data is a bare array. A missing or non-array Data throws on arr.length() and leaves
			// an empty list.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaPromoTypeGet.Promo>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaPromoTypeGet.Promo row = result.new Promo();
				row.PromoType = json.optString("PromoType");
				row.PromoTypeId = json.optString("PromoTypeId");
				row.Pic = json.optString("Pic");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店房型状态列表
	public final static ViennaRoomstatusGet ViennaRoomstatusGet(String jsonStr) {
		ViennaRoomstatusGet result = new ViennaRoomstatusGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A missing Data array leaves an empty list, for the same reason as in the promo type
			// parser.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaRoomstatusGet.RoomStatus>();
			for(int i = 0; i < arr.length(); i++) {
				json = arr.optJSONObject(i);
				ViennaRoomstatusGet.RoomStatus row = result.new RoomStatus();
				row.BizDay = json.optString("BizDay");
				row.RoomTypeCode = json.optString("RoomTypeCode");
				row.RoomTypeName = json.optString("RoomTypeName");
				// The rate fields, from RackRate to DisRate, are kept as strings; no price is
				// computed here.
				row.RackRate = json.optString("RackRate");
				row.YbRate = json.optString("YbRate");
				row.ZsRate = json.optString("ZsRate");
				row.ZzRate = json.optString("ZzRate");
				row.DisRate = json.optString("DisRate");
				row.OrderNum = json.optString("OrderNum");
				row.PromotionId = json.optString("PromotionId");
				row.LowPrice = json.optString("LowPrice");
				// PromoTypes is built as in the hotel search: empty when missing, with non-numeric
				// entries stored as 0.
				row.PromoTypes = new ArrayList<Integer>();
				JSONArray arrT = json.optJSONArray("PromoTypes");
				for(int j = 0; arrT != null && j < arrT.length(); j ++) {
					row.PromoTypes.add(arrT.optInt(j));
				}
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店详情
	public final static ViennaHotelDetailGet ViennaHotelDetailGet(String jsonStr) {
		ViennaHotelDetailGet result = new ViennaHotelDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// The detail is a flat Data object; a missing Data makes the HotelNo read throw, and
			// only the envelope fields are returned.
			json = json.optJSONObject("Data");
			result.HotelNo = json.optString("HotelNo");
			result.HotelName = json.optString("HotelName");
			result.HotelShortName = json.optString("HotelShortName");
			result.StarLevel = json.optString("StarLevel");
			result.City = json.optString("City");
			result.CityName = json.optString("CityName");
			result.Area = json.optString("Area");
			result.AreaName = json.optString("AreaName");
			result.District = json.optString("District");
			result.DistrictName = json.optString("DistrictName");
			result.Tel = json.optString("Tel");
			result.Fax = json.optString("Fax");
			result.Address = json.optString("Address");
			result.Longitude = json.optString("Longitude");
			result.Latitude = json.optString("Latitude");
			result.RoomCount = json.optString("RoomCount");
			result.CommentCount = json.optString("CommentCount");
			result.ImageUrl = json.optString("ImageUrl");
			result.Summary = json.optString("Summary");
			result.Rank = json.optString("Rank");
			result.LowPrice = json.optString("LowPrice");
			result.Distance = json.optString("Distance");
			result.Score = json.optString("Score");
			result.ImageCount = json.optString("ImageCount");

			JSONObject jsonT = json.optJSONObject("Service");
			// Unlike ViennaHotelSearch, Service is always assigned here. Callers get a non-null
			// Service even when the response lacks one, and its fields then keep their defaults.
			result.Service = result.new Service();
			if(jsonT != null) {
				result.Service.wifi = jsonT.optString("wifi");
				result.Service.specialRestaurant = jsonT.optString("specialRestaurant");
				result.Service.parking = jsonT.optString("parking");
				result.Service.musicExperience = jsonT.optString("musicExperience");
				result.Service.airportShuttle = jsonT.optString("airportShuttle");
				result.Service.meetingRoom = jsonT.optString("meetingRoom");
				result.Service.businessCenter = jsonT.optString("businessCenter");
				result.Service.breakfast = jsonT.optString("breakfast");

			}
			// ULogo and PromoTypes follow the same always-created, null-checked pattern as the
			// per-row lists in the hotel search.
			JSONArray arrT = json.optJSONArray("ULogo");
			result.ULogo = new ArrayList<String>();
			for(int j = 0; arrT != null && j < arrT.length(); j ++) {
				result.ULogo.add(arrT.optString(j));
			}

			arrT = json.optJSONArray("PromoTypes");
			result.PromoTypes = new ArrayList<Integer>();
			for(int j = 0; arrT != null && j < arrT.length(); j ++) {
				result.PromoTypes.add(arrT.optInt(j));
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//营销活动详情
	public final static ViennaActivityDetailGet ViennaActivityDetailGet(String jsonStr) {
		ViennaActivityDetailGet result = new ViennaActivityDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// The same keys as one ViennaActivityGet row, plus Summary; PromoType is not read
			// here.
			result.Id = json.optString("Id");
			result.Title = json.optString("Title");
			result.ImageUrl = json.optString("ImageUrl");
			result.IndexUrl = json.optString("IndexUrl");
			result.AppView = json.optString("AppView");
			result.Summary = json.optString("Summary");
			result.IsLogin = json.optString("IsLogin");
			result.IsAllHotelPartin = json.optString("IsAllHotelPartin");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店评论得分
	public final static ViennaHotelCommentscoreGet ViennaHotelCommentscoreGet(String jsonStr) {
		ViennaHotelCommentscoreGet result = new ViennaHotelCommentscoreGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// All scores and CommentNum stay strings, so no averaging or rounding happens in this
			// parser.
			result.Score = json.optString("Score");
			result.SleepScore = json.optString("SleepScore");
			result.ServiceScore = json.optString("ServiceScore");
			result.BathScore = json.optString("BathScore");
			result.HealthScore = json.optString("HealthScore");
			result.CommentNum = json.optString("CommentNum");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店评论列表
	public final static ViennaCommentGet ViennaCommentGet(String jsonStr) {
		ViennaCommentGet result = new ViennaCommentGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Total is read before json moves to the rows, as in the activity list.
			result.Total = json.optString("Total");
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaCommentGet.Comment>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaCommentGet.Comment row = result.new Comment();
				row.CardNo = json.optString("CardNo");
				row.CommentTime = json.optString("CommentTime");
				row.CommentMessage = json.optString("CommentMessage");
				row.Score = json.optString("Score");
				row.HotelName = json.optString("HotelName");
				row.CheckInDay = json.optString("CheckInDay");
				row.HotelNo = json.optString("HotelNo");
				row.CheckOutTime = json.optString("CheckOutTime");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店图片列表
	public final static ViennaHotelImageGet ViennaHotelImageGet(String jsonStr) {
		ViennaHotelImageGet result = new ViennaHotelImageGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Data is a bare array of image objects with ImageUrl and Memo keys.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaHotelImageGet.HotelImg>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaHotelImageGet.HotelImg row = result.new HotelImg();
				row.ImageUrl = json.optString("ImageUrl");
				row.Memo = json.optString("Memo");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//确认提交订单
	public final static ViennaOrderConfirm ViennaOrderConfirm(String jsonStr) {
		ViennaOrderConfirm result = new ViennaOrderConfirm();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Each amount is copied as its own string. No sum or difference between TotalMoney,
			// FreeMoney and PayMoney is checked here.
			result.TotalRackMoney = json.optString("TotalRackMoney");
			result.TotalMoney = json.optString("TotalMoney");
			result.FreeMoney = json.optString("FreeMoney");
			result.PayMoney = json.optString("PayMoney");
			result.LimitedBeginDate = json.optString("LimitedBeginDate");
			result.LimitedEndDate = json.optString("LimitedEndDate");
			result.LimitedDay = json.optString("LimitedDay");
			result.PrePaymentText = json.optString("PrePaymentText");
			result.Tips = json.optString("Tips");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店房型状态优惠列表
	public final static ViennaRoomstatusPromoGet ViennaRoomstatusPromoGet(String jsonStr) {
		ViennaRoomstatusPromoGet result = new ViennaRoomstatusPromoGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// These three header fields are read from Data before json is reassigned to each
			// Promos row.
			result.HotelNo = json.optString("HotelNo");
			result.RoomTypeNo = json.optString("RoomTypeNo");
			result.BizDay = json.optString("BizDay");
			// The array key is Promos, not Rows. With no null check, a missing Promos throws after
			// list is assigned, leaving an empty list.
			JSONArray arr = json.optJSONArray("Promos");

			result.list = new ArrayList<ViennaRoomstatusPromoGet.Promo>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaRoomstatusPromoGet.Promo row = result.new Promo();
				row.PromoId = json.optString("PromoId");
				row.PromoType = json.optString("PromoType");
				row.PromoTypeName = json.optString("PromoTypeName");
				row.PromoValue = json.optString("PromoValue");
				row.PromoText = json.optString("PromoText");
				row.CanOrderNum = json.optString("CanOrderNum");
				row.PayCondition = json.optString("PayCondition");
				row.CouponTypeId = json.optString("CouponTypeId");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//房型详情
	public final static ViennaRoomtypeDetailGet ViennaRoomtypeDetailGet(String jsonStr) {
		ViennaRoomtypeDetailGet result = new ViennaRoomtypeDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Capitalised JSON keys land in lower-camel fields, so a search for the key name does
			// not find the field.
			result.bedSize = json.optString("BedSize");
			result.bedType = json.optString("BedType");
			result.floor = json.optString("Floor");
			result.area = json.optString("Area");
			result.hasWindow = json.optString("HasWindow");
			result.smoking = json.optString("Smoking");
			result.extraBed = json.optString("ExtraBed");
			result.capacity = json.optString("Capacity");
			JSONArray arr = json.optJSONArray("Images");
			result.images = new ArrayList<ViennaRoomtypeDetailGet.RoomImage>();
			// Images is null-checked, so a room type without images yields an empty list. Each
			// image's ImageUrl goes to url and Memo to title, the keys the hotel image list also
			// uses.
			for(int i = 0; arr != null && i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaRoomtypeDetailGet.RoomImage row = result.new RoomImage();
				row.url = json.optString("ImageUrl");
				row.title = json.optString("Memo");
				result.images.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//保单详情
	public final static ViennaInsuranceDetailGet ViennaInsuranceDetailGet(String jsonStr) {
		ViennaInsuranceDetailGet result = new ViennaInsuranceDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// As with the room type detail, capitalised keys map to lower-camel fields; every
			// value is a string, including Amount and the times.
			result.status = json.optString("Status");
			result.policyNo = json.optString("PolicyNo");
			result.insuredName = json.optString("InsuredName");
			result.amount = json.optString("Amount");
			result.startTime = json.optString("StartTime");
			result.endTime = json.optString("EndTime");
			result.payerName = json.optString("PayerName");
			result.phone = json.optString("Phone");
			result.payTime = json.optString("PayTime");
			result.tip = json.optString("Tip");
			result.noticeUrl = json.optString("NoticeUrl");
			result.claimUrl = json.optString("ClaimUrl");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//常旅客查询
	public final static ViennaRegularcustormerGet ViennaRegularcustormerGet(String jsonStr) {
		ViennaRegularcustormerGet result = new ViennaRegularcustormerGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A bare Data array of traveller records. IdType and IdNumber are copied unvalidated.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaRegularcustormerGet.RegularCustormer>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaRegularcustormerGet.RegularCustormer row = result.new RegularCustormer();
				row.CustormerId = json.optString("CustormerId");
				row.Name = json.optString("Name");
				row.Mobile = json.optString("Mobile");
				row.IdType = json.optString("IdType");
				row.IdNumber = json.optString("IdNumber");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//到店时间列表
	public final static ViennaOrderArrivetimeGet ViennaOrderArrivetimeGet(String jsonStr) {
		ViennaOrderArrivetimeGet result = new ViennaOrderArrivetimeGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Data is an array of plain values, not objects. optString turns each entry into text,
			// so a number such as 18 becomes "18".
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<String>();
			for(int i = 0; i < arr.length(); i ++) {
				result.list.add(arr.optString(i));
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//提交订单
	public final static ViennaOrderSubmit ViennaOrderSubmit(String jsonStr) {
		ViennaOrderSubmit result = new ViennaOrderSubmit();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// PayMoney, ArrivePayMoney and NeedShowArrivePayMoney are kept as strings; no flag is
			// interpreted here.
			result.OrderNo = json.optString("OrderNo");
			result.Tip = json.optString("Tip");
			result.PayMoney = json.optString("PayMoney");
			result.ArrivePayMoney = json.optString("ArrivePayMoney");
			result.NeedShowArrivePayMoney = json.optString("NeedShowArrivePayMoney");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//常住酒店列表
	public final static ViennaRegularhotelGet ViennaRegularhotelGet(String jsonStr) {
		ViennaRegularhotelGet result = new ViennaRegularhotelGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Data is an array of cities, each holding its own Hotels array, giving a two-level
			// list.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaRegularhotelGet.CityHotel>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaRegularhotelGet.CityHotel row = result.new CityHotel();
				row.CityName = json.optString("CityName");
				row.CityNo = json.optString("CityNo");

				// The inner list is created before the Hotels lookup, so a city without Hotels
				// ends with an empty list rather than none.
				row.list = new ArrayList<ViennaRegularhotelGet.CityHotel.Hotels>();
				JSONArray arrArr = json.optJSONArray("Hotels");
				for(int j = 0; arrArr != null && j < arrArr.length(); j ++) {
					// A separate variable holds the hotel object, so json still refers to the city
					// row throughout the inner loop.
					JSONObject jsonJson = arrArr.optJSONObject(j);
					// Hotels is an inner class of CityHotel, so each hotel row is created through
					// its city row, not through result.
					ViennaRegularhotelGet.CityHotel.Hotels rowRow = row.new Hotels();
					rowRow.HotelId = jsonJson.optString("HotelId");
					rowRow.HotelNo = jsonJson.optString("HotelNo");
					rowRow.HotelName = jsonJson.optString("HotelName");
					row.list.add(rowRow);
				}
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//app消息列表
	public final static ViennaSmsPushGet ViennaSmsPushGet(String jsonStr) {
		ViennaSmsPushGet result = new ViennaSmsPushGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// Each pushed message is copied field by field; Status and PushCategory are not
			// interpreted here.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaSmsPushGet.SmsPush>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaSmsPushGet.SmsPush row = result.new SmsPush();
				row.SMSPushId = json.optString("SMSPushId");
				row.CardNo = json.optString("CardNo");
				row.PushCategory = json.optString("PushCategory");
				row.PushContent = json.optString("PushContent");
				row.AppParam = json.optString("AppPamram");
				row.AppView = json.optString("AppView");
				row.CreateTime = json.optString("CreateTime");
				row.ImageUrl = json.optString("ImageUrl");
				row.PushTitle = json.optString("PushTitle");
				row.Status = json.optString("Status");
				row.IndexUrl = json.optString("IndexUrl");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//提示信息列表
	public final static ViennaAppTipGet ViennaAppTipGet(String jsonStr) {
		ViennaAppTipGet result = new ViennaAppTipGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A bare array of tips with TipId, Name and Content.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaAppTipGet.AppTip>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaAppTipGet.AppTip row = result.new AppTip();
				row.TipId = json.optString("TipId");
				row.Name = json.optString("Name");
				row.Content = json.optString("Content");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//优惠券选择
	public final static ViennaCouponSelect ViennaCouponSelect(String jsonStr) {
		ViennaCouponSelect result = new ViennaCouponSelect();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A bare array of coupons. CouponFee and EndTime stay strings, so ordering or expiry
			// checks are left to the caller.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaCouponSelect.Coupon>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaCouponSelect.Coupon row = result.new Coupon();
				row.CouponTitle = json.optString("CouponTitle");
				row.CouponId = json.optString("CouponId");
				row.CouponCode = json.optString("CouponCode");
				row.CouponFee = json.optString("CouponFee");
				row.EndTime = json.optString("EndTime");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//团购券来源查询
	public final static ViennaGroupcouponFromGet ViennaGroupcouponFromGet(String jsonStr) {
		ViennaGroupcouponFromGet result = new ViennaGroupcouponFromGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaGroupcouponFromGet.GroupCoupon>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaGroupcouponFromGet.GroupCoupon row = result.new GroupCoupon();
				// Capitalised keys Name, Fromsid and Pic map to lower-case fields.
				row.name = json.optString("Name");
				row.fromsid = json.optString("Fromsid");
				row.pic = json.optString("Pic");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//订单详情
	public final static ViennaOrderDetailGet ViennaOrderDetailGet(String jsonStr) {
		ViennaOrderDetailGet result = new ViennaOrderDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// A single flat Data object. A missing Data throws at this first read, leaving the
			// result with only envelope fields.
			result.OrderNo = json.optString("OrderNo");
			result.InDate = json.optString("InDate");
			result.OutDate = json.optString("OutDate");
			result.HotelNo = json.optString("HotelNo");
			result.HotelName = json.optString("HotelName");
			result.RoomTypeName = json.optString("RoomTypeName");
			result.RoomNum = json.optString("RoomNum");
			result.RoomDayNum = json.optString("RoomDayNum");
			result.DayNum = json.optString("DayNum");
			result.TotalPayment = json.optString("TotalPayment");
			result.LinkName = json.optString("LinkName");
			result.Mobile = json.optString("Mobile");
			result.ArriveTime = json.optString("ArriveTime");
			result.Remark = json.optString("Remark");
			result.HotelFullName = json.optString("HotelFullName");
			result.HotelAddress = json.optString("HotelAddress");
			result.HotelTel = json.optString("HotelTel");
			result.Category = json.optString("Category");
			result.Action = json.optString("Action");
			result.ActionText = json.optString("ActionText");
			result.FreeFee = json.optString("FreeFee");
			result.OrderTime = json.optString("OrderTime");
			result.RoomTypeCode = json.optString("RoomTypeCode");
			result.FreePayment = json.optString("FreePayment");
			result.Latitude = json.optString("Latitude");
			result.Longitude = json.optString("Longitude");
			result.Invoice = json.optString("Invoice");
			result.Notify = json.optString("Notify");
			result.OrderType = json.optString("OrderType");
			result.OrderStatusText = json.optString("OrderStatusText");
			// The F-prefixed keys, FCancel through FRoom, are copied as strings with no
			// interpretation, so callers decide which values count as enabled.
			result.FCancel = json.optString("FCancel");
			result.FDelete = json.optString("FDelete");
			result.FPay = json.optString("FPay");
			result.FCommnet = json.optString("FCommnet");
			result.FBookingAgain = json.optString("FBookingAgain");
			result.FRoom = json.optString("FRoom");
			result.RoomPrice = json.optString("RoomPrice");
			result.CancelInsuranceFlag = json.optString("CancelInsuranceFlag");
			result.CancelInsurancePrice = json.optString("CancelInsurancePrice");
			result.CityName = json.optString("CityName");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//选择已入住房间
	public final static ViennaRoomGet ViennaRoomGet(String jsonStr) {
		ViennaRoomGet result = new ViennaRoomGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A bare array of occupied rooms; PersonCardID is copied unvalidated.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaRoomGet.RoomGet>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaRoomGet.RoomGet row = result.new RoomGet();
				row.RoomName = json.optString("RoomName");
				row.RoomNo = json.optString("RoomNo");
				row.RoomTypeNo = json.optString("RoomTypeNo");
				row.FloorID = json.optString("FloorID");
				row.HotelNo = json.optString("HotelNo");
				row.PersonName = json.optString("PersonName");
				row.PersonCardID = json.optString("PersonCardID");
				row.RoomTypeName = json.optString("RoomTypeName");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//活动房态
	public final static ViennaRoomstatusHotelpromoGet ViennaRoomstatusHotelpromoGet(String jsonStr) {
		ViennaRoomstatusHotelpromoGet result = new ViennaRoomstatusHotelpromoGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A bare Data array with no Rows wrapper.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaRoomstatusHotelpromoGet.PromoRoomStatus>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaRoomstatusHotelpromoGet.PromoRoomStatus row = result.new PromoRoomStatus();
				row.HotelNo = json.optString("HotelNo");
				row.RoomTypeNo = json.optString("RoomTypeNo");
				row.RoomTypeName = json.optString("RoomTypeName");
				row.BizDay = json.optString("BizDay");
				row.RackPrice = json.optString("RackPrice");
				row.DisPrice = json.optString("DisPrice");
				row.DisPrice2 = json.optString("DisPrice2");
				row.DisPriceText = json.optString("DisPriceText");
				row.PromoId = json.optString("PromoId");
				row.PromoType = json.optString("PromoType");
				row.PromoValue = json.optString("PromoValue");
				row.PromoText = json.optString("PromoText");
				row.CanOrderNum = json.optString("CanOrderNum");
				// Countdown, BeginTime and EndTime are copied as strings; no time arithmetic
				// happens here.
				row.Countdown = json.optString("Countdown");
				row.EndTime = json.optString("EndTime");
				row.PromoTypeName = json.optString("PromoTypeName");
				row.BeginTime = json.optString("BeginTime");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//商城礼品目录
	public final static ViennaGiftGet ViennaGiftGet(String jsonStr) {
		ViennaGiftGet result = new ViennaGiftGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// The same Data-then-Rows chain as the card level parser, so a missing Data leaves
			// list at its default.
			JSONArray arr = json.optJSONObject("Data").optJSONArray("Rows");

			result.list = new ArrayList<ViennaGiftGet.Gift>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaGiftGet.Gift row = result.new Gift();
				row.Id = json.optString("Id");
				row.Name = json.optString("Name");
				row.Pic = json.optString("Pic");
				row.Point = json.optString("Point");
				row.Summary = json.optString("Summary");
				row.PointGB = json.optString("PointGB");
				row.PointZS = json.optString("PointZS");
				row.PointZZ = json.optString("PointZZ");
				row.PointSS = json.optString("PointSS");
				row.ProductAttribute = json.optString("ProductAttribute");
				row.Mobile = json.optString("Mobile");
				row.Email = json.optString("Email");
				row.ValidPoint = json.optString("ValidPoint");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//商城礼品详情
	public final static ViennaGiftDetailGet ViennaGiftDetailGet(String jsonStr) {
		ViennaGiftDetailGet result = new ViennaGiftDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Reads the same thirteen keys as one ViennaGiftGet row, but into the result itself
			// rather than into a row.
			result.Id = json.optString("Id");
			result.Name = json.optString("Name");
			result.Pic = json.optString("Pic");
			result.Point = json.optString("Point");
			result.Summary = json.optString("Summary");
			result.PointGB = json.optString("PointGB");
			result.PointZS = json.optString("PointZS");
			result.PointZZ = json.optString("PointZZ");
			result.PointSS = json.optString("PointSS");
			result.ProductAttribute = json.optString("ProductAttribute");
			result.Mobile = json.optString("Mobile");
			result.Email = json.optString("Email");
			result.ValidPoint = json.optString("ValidPoint");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//订单列表查询
	public final static ViennaOrderGet ViennaOrderGet(String jsonStr) {
		ViennaOrderGet result = new ViennaOrderGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Total is kept as a string here, unlike the int Total of the hotel search.
			result.Total = json.optString("Total");
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaOrderGet.Order>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaOrderGet.Order row = result.new Order();
				row.OrderNo = json.optString("OrderNo");
				row.InDate = json.optString("InDate");
				row.OutDate = json.optString("OutDate");
				row.HotelNo = json.optString("HotelNo");
				row.HotelName = json.optString("HotelName");
				row.HotelFullName = json.optString("HotelFullName");
				row.HotelAddress = json.optString("HotelAddress");
				row.HotelTel = json.optString("HotelTel");
				row.RoomTypeName = json.optString("RoomTypeName");
				row.RoomNum = json.optString("RoomNum");
				row.RoomDayNum = json.optString("RoomDayNum");
				row.TotalPayment = json.optString("TotalPayment");
				row.Category = json.optString("Category");
				row.CategoryText = json.optString("CategoryText");
				row.Action = json.optString("Action");
				row.ActionText = json.optString("ActionText");
				row.OrderTime = json.optString("OrderTime");
				row.OrderType = json.optString("OrderType");
				row.OrderStatusText = json.optString("OrderStatusText");
				row.FCancel = json.optString("FCancel");
				row.FDelete = json.optString("FDelete");
				row.FPay = json.optString("FPay");
				row.FCommnet = json.optString("FCommnet");
				row.FBookingAgain = json.optString("FBookingAgain");
				row.FRoom = json.optString("FRoom");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//积分明细
	public final static ViennaPointDetailsGet ViennaPointDetailsGet(String jsonStr) {
		ViennaPointDetailsGet result = new ViennaPointDetailsGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Read before the loop replaces json with each point record.
			result.Total = json.optString("Total");
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaPointDetailsGet.PointDetail>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaPointDetailsGet.PointDetail row = result.new PointDetail();
				row.CardNumber = json.optString("CardNumber");
				row.PointType = json.optString("PointType");
				row.PointNum = json.optString("PointNum");
				row.Remark = json.optString("Remark");
				row.EffectDateTime = json.optString("EffectDateTime");
				row.ExpireDateTime = json.optString("ExpireDateTime");
				row.HotelName = json.optString("HotelName");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//礼品兑换订单详情（详情与编辑返回同样的订单）
	public final static ViennaGiftOrderDetailGet ViennaGiftOrderDetailGet(String jsonStr) {
		ViennaGiftOrderDetailGet result = new ViennaGiftOrderDetailGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// A single flat Data object describing one exchange order.
			result.OrderId = json.optString("OrderId");
			result.GiftName = json.optString("GiftName");
			result.Pic = json.optString("Pic");
			result.Point = json.optString("Point");
			result.Num = json.optString("Num");
			result.TotalPoint = json.optString("TotalPoint");
			result.State = json.optString("State");
			result.StateName = json.optString("StateName");
			result.Name = json.optString("Name");
			result.Mobile = json.optString("Mobile");
			result.Address = json.optString("Address");
			result.Remark = json.optString("Remark");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//积分查询
	public final static ViennaPointGet ViennaPointGet(String jsonStr) {
		ViennaPointGet result = new ViennaPointGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			result.ValidPoint = json.optString("ValidPoint");
			result.TotalPoint = json.optString("TotalPoint");
			result.UsedPoint = json.optString("UsedPoint");
			// optString returns the JSON text when GiftDetail is an object or array, so this field
			// can hold raw JSON.
			result.GiftDetail = json.optString("GiftDetail");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//个人优惠券
	public final static ViennaCouponGet2 ViennaCouponGet2(String jsonStr) {
		ViennaCouponGet2 result = new ViennaCouponGet2();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Total is read before the row loop, as in the other paged lists.
			result.Total = json.optString("Total");
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaCouponGet2.CouponGet>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaCouponGet2.CouponGet row = result.new CouponGet();
				row.CouponTitle = json.optString("CouponTitle");
				row.CouponId = json.optString("CouponId");
				row.CouponCode = json.optString("CouponCode");
				row.CouponFee = json.optString("CouponFee");
				row.BeginTime = json.optString("BeginTime");
				row.EndTime = json.optString("EndTime");
				row.CouponTypeId = json.optString("CouponTypeId");
				row.Status = json.optString("Status");
				row.StatusText = json.optString("StatusText");
				row.CouponType = json.optString("CouponType");
				row.CouponCategory = json.optString("CouponCategory");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//优惠券适用酒店
	public final static ViennaCouponPartinhotelGet ViennaCouponPartinhotelGet(String jsonStr) {
		ViennaCouponPartinhotelGet result = new ViennaCouponPartinhotelGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			// A bare array of hotels where the coupon applies; LowPrice and Distance stay strings.
			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaCouponPartinhotelGet.CouponHotel>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaCouponPartinhotelGet.CouponHotel row = result.new CouponHotel();
				row.HotelNo = json.optString("HotelNo");
				row.HotelName = json.optString("HotelName");
				row.LowPrice = json.optString("LowPrice");
				row.Distance = json.optString("Distance");
				row.Score = json.optString("Score");
				row.Rank = json.optString("Rank");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店品牌查询
	public final static ViennaHotelBrandGet ViennaHotelBrandGet(String httpGet) {
		ViennaHotelBrandGet result = new ViennaHotelBrandGet();
		try {
			JSONObject json = parseToJSON(httpGet, result);
			if(json == null) return null;

			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaHotelBrandGet.Brands>();
			// The loop condition null-checks arr, so a missing Data array yields an empty list
			// without any exception being logged.
			for(int i = 0; arr != null && i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaHotelBrandGet.Brands row = result.new Brands();
				row.BrandName = json.optString("BrandName");
				row.Brand = json.optString("Brand");
				result.list.add(row);
			}

		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店周边
	public final static ViennaHotelAmbitusGet ViennaHotelAmbitusGet(String httpGet) {
		ViennaHotelAmbitusGet result = new ViennaHotelAmbitusGet();
		try {
			JSONObject json = parseToJSON(httpGet, result);
			if(json == null) return null;

			JSONArray arr = json.optJSONArray("Data");

			result.items = new ArrayList<ViennaHotelAmbitusGet.Item>();
			for(int i = 0; arr != null && i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				// Item is a static nested type, built with plain new. Results go into items, not
				// list.
				ViennaHotelAmbitusGet.Item row = new ViennaHotelAmbitusGet.Item();
				row.type = json.optString("Type");
				row.name = json.optString("Name");
				row.address = json.optString("Address");
				row.distance = json.optString("Distance");
				row.latitude = json.optString("Latitude");
				row.longitude = json.optString("Longitude");
				// The LowPrice key feeds the field named price.
				row.price = json.optString("LowPrice");
				result.items.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//获取支付宝在线支付需要的信息
	public final static ViennaAppalipayCallback ViennaAppalipayCallback(String httpGet) {
		ViennaAppalipayCallback result = new ViennaAppalipayCallback();
		try {
			JSONObject json = parseToJSON(httpGet, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Reads the same six keys as the QQ payment parser further down.
			result.OrderNo = json.optString("OrderNo");
			result.HotelNo = json.optString("HotelNo");
			result.RoomNum = json.optString("RoomNum");
			result.RoomTypeName = json.optString("RoomTypeName");
			result.PayMoney = json.optString("PayMoney");
			result.Tip = json.optString("Tip");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//发票抬头列表
	public final static ViennaInvoiceGet ViennaInvoiceGet(String jsonStr) {
		ViennaInvoiceGet result = new ViennaInvoiceGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			JSONArray arr = json.optJSONArray("Data");

			result.list = new ArrayList<ViennaInvoiceGet.Invoice>();
			// A bare array of invoice titles. Type, Num and the bank fields are copied as strings,
			// unvalidated.
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaInvoiceGet.Invoice row = result.new Invoice();
				row.Id = json.optString("Id");
				row.Type = json.optString("Type");
				row.Title = json.optString("Title");
				row.Num = json.optString("Num");
				row.Address = json.optString("Address");
				row.Phone = json.optString("Phone");
				row.Bank = json.optString("Bank");
				row.BankNum = json.optString("BankNum");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//信用住授权成功页提示
	public final static ViennaTrustTipGet ViennaTrustTipGet(String jsonStr) {
		ViennaTrustTipGet result = new ViennaTrustTipGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Two tip strings from a flat Data object.
			result.Tip1 = json.optString("Tip1");
			result.Tip2 = json.optString("Tip2");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//信用住身份确认页提示及身份证号
	public final static ViennaTrustIdentityGet ViennaTrustIdentityGet(String jsonStr) {
		ViennaTrustIdentityGet result = new ViennaTrustIdentityGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// The same two tips as the trust tip parser, plus IdCard.
			result.Tip1 = json.optString("Tip1");
			result.Tip2 = json.optString("Tip2");
			result.IdCard = json.optString("IdCard");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//信用住校验
	public final static ViennaTrustCheck ViennaTrustCheck(String jsonStr) {
		ViennaTrustCheck result = new ViennaTrustCheck();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Code and ResultMessage are kept as strings; the meaning of Code is not checked here.
			result.Code = json.optString("Code");
			result.ResultMessage = json.optString("ResultMessage");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//获取手机qq在线支付需要的信息
	public final static ViennaAppqqpayCallback ViennaAppqqpayCallback(String httpGet) {
		ViennaAppqqpayCallback result = new ViennaAppqqpayCallback();
		try {
			JSONObject json = parseToJSON(httpGet, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Reads the same six keys as the Alipay parser; the two differ only in result type.
			result.OrderNo = json.optString("OrderNo");
			result.HotelNo = json.optString("HotelNo");
			result.RoomNum = json.optString("RoomNum");
			result.RoomTypeName = json.optString("RoomTypeName");
			result.PayMoney = json.optString("PayMoney");
			result.Tip = json.optString("Tip");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//钟点房权限鉴定
	public final static ViennaHourroomAuth ViennaHourroomAuth(String httpGet) {
		ViennaHourroomAuth result = new ViennaHourroomAuth();
		try {
			JSONObject json = parseToJSON(httpGet, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// Sid and HourRoom are copied as strings; no permission decision is made here.
			result.Sid = json.optString("Sid");
			result.HourRoom = json.optString("HourRoom");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//酒店细节查询
	public final static ViennaHotelSubdetailGet ViennaHotelSubdetailGet(String httpGet) {
		ViennaHotelSubdetailGet result = new ViennaHotelSubdetailGet();
		try {
			JSONObject json = parseToJSON(httpGet, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			result.HotelNo = json.optString("HotelNo");
			result.HotelName = json.optString("HotelName");
			result.Address = json.optString("Address");
			// The map is created before Coordinates is read, so a missing array leaves an empty
			// map and a null check in the loop avoids any exception.
			result.map = new HashMap<String, ViennaHotelSubdetailGet.Coordinates>();
			JSONArray arr = json.optJSONArray("Coordinates");
			for(int i = 0; arr != null && i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaHotelSubdetailGet.Coordinates row = result.new Coordinates();
				row.MapProvider = json.optString("MapProvider");
				row.Longitude = json.optString("Longitude");
				row.Latitude = json.optString("Latitude");
				// HashMap put means a repeated MapProvider replaces the earlier entry. For
				// example, two entries for one provider keep only the second, and an entry without
				// MapProvider is stored under the empty string.
				result.map.put(row.MapProvider, row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//城市区域、商圈、地铁列表
	public final static ViennaCitysqGet ViennaCitysqGet(String jsonStr) {
		ViennaCitysqGet result = new ViennaCitysqGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			JSONArray arr = json.optJSONArray("Data");

			// The list sits in a field named Data, typed by the inner class of the same name.
			result.Data = new ArrayList<ViennaCitysqGet.Data>();
			for(int i = 0 ; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaCitysqGet.Data row = result.new Data();
				row.CityNo = json.optString("CityNo");
				row.CityName = json.optString("CityName");

				row.Areas = new ArrayList<ViennaCitysqGet.Data.ABS>();
				// Areas, Bussiness and Subways are arrays of plain strings. Each name is wrapped
				// in an ABS, and each list is empty when its key is missing.
				JSONArray arrT = json.optJSONArray("Areas");
				for(int j = 0; arrT != null && j < arrT.length(); j ++) {
					ViennaCitysqGet.Data.ABS abs = row.new ABS();
					abs.name = arrT.optString(j);
					// Pinyin is derived on the client for every name; this is the only parser that
					// calls setPinYin.
					setPinYin(abs.name, abs);
					row.Areas.add(abs);
				}
				row.Bussiness = new ArrayList<ViennaCitysqGet.Data.ABS>();
				arrT = json.optJSONArray("Bussiness");
				for(int j = 0; arrT != null && j < arrT.length(); j ++) {
					ViennaCitysqGet.Data.ABS abs = row.new ABS();
					abs.name = arrT.optString(j);
					setPinYin(abs.name, abs);
					row.Bussiness.add(abs);
				}
				row.Subways = new ArrayList<ViennaCitysqGet.Data.ABS>();
				arrT = json.optJSONArray("Subways");
				for(int j = 0; arrT != null && j < arrT.length(); j ++) {
					ViennaCitysqGet.Data.ABS abs = row.new ABS();
					abs.name = arrT.optString(j);
					setPinYin(abs.name, abs);
					row.Subways.add(abs);
				}
				result.Data.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	/**
	 * Fills pinyin, jp and szm from the name. Each Chinese character adds its first pinyin reading
	 * without the tone digit to pinyin, and that reading's first letter to jp. Other characters
	 * are added unchanged to both. For example, "中心" gives readings zhong1 and xin1, so pinyin
	 * becomes "ZHONGXIN", jp "ZX" and szm "Z"; "A1区" gives "A1QU", "A1Q" and "A".
	 */
	private static void setPinYin(String name, ViennaCitysqGet.Data.ABS abs) {
		try {
			// The three fields are reset first, so an exception leaves them with empty or partial
			// strings rather than old values.
			abs.pinyin = "";
			abs.jp = "";
			abs.szm = "";
			char[] hanziChar = abs.name.toCharArray();
			for (int i = 0; i < hanziChar.length; i++) {// 逐个字符遍历汉字
				String[] pinyin;
				// Characters at or below 128 skip the lookup. A character above 128 with no
				// reading, such as some punctuation, gets null from pinyin4j and falls to the else
				// branch.
				if (hanziChar[i] > 128 && (pinyin = PinyinHelper.toHanyuPinyinStringArray(hanziChar[i])) != null) {
					// Only the first reading is used, so a character with several readings always
					// takes the first. Dropping the last character removes the tone digit; for
					// example, zhong1 becomes zhong.
					String result = pinyin[0].substring(0, pinyin[0].length() - 1);
					abs.pinyin = abs.pinyin + result;
					// jp gathers one initial letter per Chinese character, but whole non-Chinese
					// characters.
					abs.jp = abs.jp + result.substring(0, 1);
				} else {
					// ASCII letters, digits and characters with no reading are copied as they are
					// into both strings.
					abs.pinyin = abs.pinyin + hanziChar[i];
					abs.jp = abs.jp + hanziChar[i];
				}
			}
			// Upper-casing uses the root locale, as the keyword search does with its input.
			abs.pinyin = abs.pinyin.toUpperCase(Locale.ROOT);
			abs.jp = abs.jp.toUpperCase(Locale.ROOT);
			// For an empty name this substring throws. The catch logs it, and pinyin and jp stay
			// empty while szm keeps its reset empty value.
			abs.szm = abs.pinyin.substring(0, 1);
		} catch(Exception e) {
			// Logging here means one bad name does not stop ViennaCitysqGet; the name is still
			// added with whatever pinyin was built.
			SysoManager.printStackTrace(e);
		}
	}
	
	//有效邀请（被邀请人入住）记录
	public final static ViennaSpecialInvitecheckinGet ViennaSpecialInvitecheckinGet(String jsonStr) {
		ViennaSpecialInvitecheckinGet result = new ViennaSpecialInvitecheckinGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// These header fields are read from Data before json moves to the rows.
			result.TypeCode = json.optString("TypeCode");
			result.RocketHot = json.optString("RocketHot");
			result.GiftHot = json.optString("GiftHot");
			result.Count = json.optString("Count");
			result.Message = json.optString("Message");
			// A missing Rows array throws after the header fields are set, leaving an empty list.
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaSpecialInvitecheckinGet.InviteCheckin>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaSpecialInvitecheckinGet.InviteCheckin row = result.new InviteCheckin();
				row.MEMBER_NAME = json.optString("MEMBER_NAME");
				row.HOTEL_NAME = json.optString("HOTEL_NAME");
				row.CHECKIN_DT = json.optString("CHECKIN_DT");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}

	//邀请好友记录
	public final static ViennaSpecialInviterecd ViennaSpecialInviterecd(String jsonStr) {
		ViennaSpecialInviterecd result = new ViennaSpecialInviterecd();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");

			// The header and share fields are all read before the nested record list.
			result.InviteCode = json.optString("InviteCode");
			result.IsAllowExchange = json.optString("IsAllowExchange");
			result.RuleItem = json.optString("RuleItem");
			result.ShareTitle = json.optString("ShareTitle");
			result.ShareText = json.optString("ShareText");
			result.ShareImageUrl = json.optString("ShareImageUrl");
			result.ShareUrl = json.optString("ShareUrl");
			result.LevelCode = json.optString("LevelCode");
			result.CanUpgrade = json.optString("CanUpgrade");
			result.CanReceiveCoupon = json.optString("CanReceiveCoupon");
			result.InviteSummary = json.optString("InviteSummary");
			result.TotalPoint = json.optString("TotalPoint");
			result.Message = json.optString("Message");

			// The rows sit two levels down, under InviteRecd then Rows. If InviteRecd is missing,
			// this line throws before list is created, and list keeps its default.
			JSONArray arr = json.optJSONObject("InviteRecd").optJSONArray("Rows");

			result.list = new ArrayList<ViennaSpecialInviterecd.InviteRecd>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaSpecialInviterecd.InviteRecd row = result.new InviteRecd();
				row.EXCH_ID = json.optString("EXCH_ID");
				row.MEMBER_ID = json.optString("MEMBER_ID");
				row.MEMBER_NAME = json.optString("MEMBER_NAME");
				row.INVITE_CODE = json.optString("INVITE_CODE");
				row.POINT = json.optString("POINT");
				row.GIVE_POINT = json.optString("GIVE_POINT");
				row.DELETE_FLAG = json.optString("DELETE_FLAG");
				row.CREATE_DT = json.optString("CREATE_DT");
				row.MODIFY_DT = json.optString("MODIFY_DT");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	//新优惠券取得
	public static ViennaCouponNewGet ViennaCouponNewGet(String jsonStr) {
		ViennaCouponNewGet result = new ViennaCouponNewGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;
			
			json = json.optJSONObject("Data");

			// Total uses optInt, so a missing or non-numeric value becomes 0.
			result.Total = json.optInt("Total");
			JSONArray arr = json.optJSONArray("Rows");

			result.list = new ArrayList<ViennaCouponNewGet.CouponNewGet>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaCouponNewGet.CouponNewGet row = result.new CouponNewGet();
				row.CouponTypeId = json.optString("CouponTypeId");
				row.Title = json.optString("Title");
				row.Fee = json.optString("Fee");
				row.TotalCount = json.optString("TotalCount");
				// Day30ExpireCount and LatestExpireDay are copied as sent; no date arithmetic
				// happens here.
				row.Day30ExpireCount = json.optString("Day30ExpireCount");
				row.Status = json.optString("Status");
				row.LatestExpireDay = json.optString("LatestExpireDay");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	//礼包赠送获赠列表
	public static ViennaSpecialSharelistGet ViennaSpecialSharelistGet(String jsonStr) {
		ViennaSpecialSharelistGet result = new ViennaSpecialSharelistGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;
			
			json = json.optJSONObject("Data");
			
			// An int Total again, with 0 for missing or non-numeric values.
			result.Total = json.optInt("Total");
			JSONArray arr = json.optJSONArray("Rows");
			
			result.list = new ArrayList<ViennaSpecialSharelistGet.SpecialShare>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaSpecialSharelistGet.SpecialShare row = result.new SpecialShare();
				row.CODE_ID = json.optString("CODE_ID");
				row.SHARE_CODE = json.optString("SHARE_CODE");
				row.A_BAG_NUM = json.optString("A_BAG_NUM");
				row.B_BAG_NUM = json.optString("B_BAG_NUM");
				row.MEMBER_ID = json.optString("MEMBER_ID");
				row.SHARE_NUM = json.optString("SHARE_NUM");
				row.HOTEL_NAME = json.optString("HOTEL_NAME");
				row.END_DT = json.optString("END_DT");
				row.ORDER_GRADE = json.optString("ORDER_GRADE");
				row.SURPLUS_SEND_STATUS = json.optString("SURPLUS_SEND_STATUS");
				row.DELETE_FLAG = json.optString("DELETE_FLAG");
				row.CREATE_DT = json.optString("CREATE_DT");
				row.MODIFY_DT = json.optString("MODIFY_DT");
				row.IS_ALLOW_SHARE = json.optString("IS_ALLOW_SHARE");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	//优惠券礼包详情查询
	public static final ViennaSpecialShareGet ViennaSpecialShareGet(String jsonStr) {
		ViennaSpecialShareGet result = new ViennaSpecialShareGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null; 
			
			json = json.optJSONObject("Data");
			
			// These share fields are read first, because the next step replaces json with the
			// CouponsShareCode sub-object.
			result.RuleText = json.optString("RuleText");
			result.ShareTitle = json.optString("ShareTitle");
			result.ShareText = json.optString("ShareText");
			result.ShareImageUrl = json.optString("ShareImageUrl");
			result.ShareUrl = json.optString("ShareUrl");
			
			// After this line, Data-level keys are no longer reachable through json.
			json = json.optJSONObject("CouponsShareCode");
			
			// csc is created before its fields are read. A missing CouponsShareCode object makes
			// the first read throw, leaving csc present with default fields.
			result.csc = result.new CouponsShareCode();
			result.csc.CODE_ID = json.optString("CODE_ID");
			result.csc.SHARE_CODE = json.optString("SHARE_CODE");
			result.csc.A_BAG_NUM = json.optString("A_BAG_NUM");
			result.csc.B_BAG_NUM = json.optString("B_BAG_NUM");
			result.csc.MEMBER_ID = json.optString("MEMBER_ID");
			result.csc.SHARE_NUM = json.optString("SHARE_NUM");
			result.csc.HOTEL_NAME = json.optString("HOTEL_NAME");
			result.csc.END_DT = json.optString("END_DT");
			result.csc.ORDER_GRADE = json.optString("ORDER_GRADE");
			result.csc.SURPLUS_SEND_STATUS = json.optString("SURPLUS_SEND_STATUS");
			result.csc.DELETE_FLAG = json.optString("DELETE_FLAG");
			result.csc.CREATE_DT = json.optString("CREATE_DT");
			result.csc.MODIFY_DT = json.optString("MODIFY_DT");
			result.csc.IS_ALLOW_SHARE = json.optString("IS_ALLOW_SHARE");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	//已推荐房量记录列表
	public final static ViennaSpecialRecommendrecdGet ViennaSpecialRecommendrecdGet(String jsonStr) {
		ViennaSpecialRecommendrecdGet result = new ViennaSpecialRecommendrecdGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;
			
			json = json.optJSONObject("Data");
			
			// The paging values stay strings; no page arithmetic is done here.
			result.CurrentPageIndex = json.optString("CurrentPageIndex");
			result.PageSize = json.optString("PageSize");
			result.TotalCount = json.optString("TotalCount");
			result.RuleText = json.optString("RuleText");
			result.TotalRoomDayNum = json.optString("TotalRoomDayNum");
			// The array key is List. Without a null check, a missing List leaves an empty list
			// after the header fields are set.
			JSONArray arr = json.optJSONArray("List");
			
			result.list = new ArrayList<ViennaSpecialRecommendrecdGet.RoomDay>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaSpecialRecommendrecdGet.RoomDay row = result.new RoomDay();
				row.Day = json.optString("Day");
				row.RoomDayNum = json.optString("RoomDayNum");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	//推荐礼品兑换列表
	public final static ViennaSpecialRecommendgiftlistGet ViennaSpecialRecommendgiftlistGet(String jsonStr) {
		ViennaSpecialRecommendgiftlistGet result = new ViennaSpecialRecommendgiftlistGet();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;
			
			json = json.optJSONObject("Data");

			result.Title = json.optString("Title");
			result.RecommendRoomNum = json.optString("RecommendRoomNum");
			result.LastExchangeTime = json.optString("LastExchangeTime");
			// The array key is GiftList, read after the three header fields.
			JSONArray arr = json.optJSONArray("GiftList");
			
			result.list = new ArrayList<ViennaSpecialRecommendgiftlistGet.GiftList>();
			for(int i = 0; i < arr.length(); i ++) {
				json = arr.optJSONObject(i);
				ViennaSpecialRecommendgiftlistGet.GiftList row = result.new GiftList();
				row.GIFT_ID = json.optString("GIFT_ID");
				row.GIFT_NAME = json.optString("GIFT_NAME");
				row.CONVERT_ROOM_NUM = json.optString("CONVERT_ROOM_NUM");
				row.CONVERT_GIFT_NUM = json.optString("CONVERT_GIFT_NUM");
				row.GIFT_NUM = json.optString("GIFT_NUM");
				row.GIFT_UNIT = json.optString("GIFT_UNIT");
				row.DELETE_FLAG = json.optString("DELETE_FLAG");
				row.CREATE_DT = json.optString("CREATE_DT");
				row.MODIFY_DT = json.optString("MODIFY_DT");
				row.IS_ALLOW_EXCHANGE = json.optString("IS_ALLOW_EXCHANGE");
				result.list.add(row);
			}
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
	
	//礼品兑换测试
	public final static ViennaSpecialTestexchangegift ViennaSpecialTestexchangegift(String jsonStr) {
		ViennaSpecialTestexchangegift result = new ViennaSpecialTestexchangegift();
		try {
			JSONObject json = parseToJSON(jsonStr, result);
			if(json == null) return null;

			json = json.optJSONObject("Data");
			
			// A flat Data object describing one gift exchange; the values are not validated.
			result.GiftName = json.optString("GiftName");
			result.UserName = json.optString("UserName");
			result.Tel = json.optString("Tel");
			result.Address = json.optString("Address");
			result.ExchangeTips = json.optString("ExchangeTips");
		} catch(Exception e) {
			SysoManager.printStackTrace(e);
		}
		return result;
	}
}
