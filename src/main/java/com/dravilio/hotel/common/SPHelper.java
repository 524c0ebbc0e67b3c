/*
 * Keeps the app's saved settings, login data and member profiles in one private SharedPreferences
 * file named "Vienna", reached through the single helper that getInstance returns. Each setter and
 * getter pair maps to one fixed key, and every setter writes with commit(). Login user name,
 * password, token and both member profiles go through DES3.encodeHttp with the class key on write
 * and DES3.decodeLocalFile on read; all other values are stored as given. logged and logout change
 * the login keys as a group and set MENUFragment.isUpdate, and setUser1 and setUser2 each remove
 * the other member kind's keys.
 */
package com.dravilio.hotel.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravilio.hotel.menu.MENUFragment;
import com.dravilio.hotel.util.DES3;

public class SPHelper {
	/**
	 * Overwritten on every getInstance call, but only used there, when the preferences are first
	 * opened.
	 */
	private static Context context;

	private SPHelper() {
	}

	/**
	 * Created together with helper on the first getInstance call and then kept for the life of the
	 * process; every instance method reads and writes through it.
	 */
	private static SharedPreferences sp;
	private static SPHelper helper;
	
	/**
	 * Passed to every DES3.encodeHttp and DES3.decodeLocalFile call in this class, so the writers
	 * and readers of keys SP004 to SP023 share it.
	 */
	private static final String key = "wyn88";

	/**
	 * Because the preferences are opened only once, later calls with any Context return the same
	 * helper. The check covers either field being null.
	 */
	public static SPHelper getInstance(Context cont) {
		context = cont;
		if (sp == null || helper == null) {
			sp = context.getSharedPreferences("Vienna",Context.MODE_PRIVATE);
			helper = new SPHelper();
		}
		return helper;
	}

	/********************************************************************* 引导 */
	public void setGuideVersion(int version) {
		// commit() writes synchronously and returns whether it succeeded; that result is ignored
		// here and in every setter below.
		sp.edit().putInt("SP001", version).commit();
	}

	public int getGuideVersion() {
		// -1 means no guide version has been stored yet.
		return sp.getInt("SP001", -1);
	}

	/********************************************************************* 时间 */
	public void setTimeStamp(long value) {
		sp.edit().putLong("SP002", value).commit();
	}

	public long getTimeStamp() {
		// 0 when no timestamp has been stored.
		return sp.getLong("SP002", 0L);
	}

	/********************************************************************* 启用图片 */
	public void setShowImg(boolean bool) {
		sp.edit().putBoolean("SP024", bool).commit();
	}

	public boolean isShowImg() {
		// Reads true until false has been stored.
		return sp.getBoolean("SP024", true);
	}

	/*********************************************************************** 城市 */
	public void setCityName(String cityName) {
		sp.edit().putString("SP025", cityName).commit();
	}

	public String getCityName() {
		// Name and ID defaults are read independently, so a stored name with no stored ID still
		// gets the default ID from getCityID.
		return sp.getString("SP025", "深圳市");
	}

	public void setCityID(String cityID) {
		sp.edit().putString("SP026", cityID).commit();
	}

	public String getCityID() {
		return sp.getString("SP026", "4403");
	}

	public void setCityVersion(int version) {
		sp.edit().putInt("SP028", version).commit();
	}

	public int getCityVersion() {
		return sp.getInt("SP028", -1);
	}

	public void setCityUpdate(boolean bool) {
		sp.edit().putBoolean("SP029", bool).commit();
	}

	public boolean isCityUpdate() {
		// Reads true until false has been stored, as does isTipUpdate and isCitySQUpdate.
		return sp.getBoolean("SP029", true);
	}

	public void setTipVersion(int version) {
		sp.edit().putInt("SP030", version).commit();
	}

	public int getTipVersion() {
		return sp.getInt("SP030", -1);
	}

	public void setTipUpdate(boolean bool) {
		// This key is SP031B, not SP031.
		sp.edit().putBoolean("SP031B", bool).commit();
	}

	public boolean isTipUpdate() {
		return sp.getBoolean("SP031B", true);
	}

	public void setTip(String content) {
		sp.edit().putString("SP032", content).commit();
	}

	public String getTip() {
		return sp.getString("SP032", "");
	}

	/******************************************************************** 当前活动ID */
	public void setActivityID(String aID) {
		sp.edit().putString("SP033", aID).commit();
	}

	public String getActivityID() {
		// Returns null rather than an empty string when nothing is stored, like the latitude and
		// longitude getters below, so callers must check for null.
		return sp.getString("SP033", null);
	}

	public void setLatitude(String latitude) {
		sp.edit().putString("SP034", latitude).commit();
	}

	public String getLatitude() {
		return sp.getString("SP034", null);
	}

	public void setLongitude(String longitude) {
		sp.edit().putString("SP035", longitude).commit();
	}

	public String getLongitude() {
		return sp.getString("SP035", null);
	}

	public void setCitySQUpdate(boolean bool) {
		sp.edit().putBoolean("SP036", bool).commit();
	}

	public boolean isCitySQUpdate() {
		return sp.getBoolean("SP036", true);
	}

	public void setTipYouHuiQuanDetail(String content) {
		sp.edit().putString("SP037", content).commit();
	}
	/**优惠券-详细说明*/
	public String getTipYouHuiQuanDetail() {
		return sp.getString("SP037", "");
	}

	public void setTipXianJinQuanDetail(String content) {
		sp.edit().putString("SP038", content).commit();
	}
	/**现金券-详细说明*/
	public String getTipXianJinQuanDetail() {
		return sp.getString("SP038", "");
	}
	public void setTipYouHuiQuanSelect(String content) {
		sp.edit().putString("SP039", content).commit();
	}
	/**优惠券-选择说明*/
	public String getTipYouHuiQuanSelect() {
		return sp.getString("SP039", "");
	}
	public void setTipXianJinQuanSelect(String content) {
		sp.edit().putString("SP040", content).commit();
	}
	/**现金券-选择说明*/
	public String getTipXianJinQuanSelect() {
		return sp.getString("SP040", "");
	}
	
	public void setLoginPhone(String phone) {
		sp.edit().putString("SP041", phone).commit();
	}
	/**电话号码提示*/
	public String getLoginPhone() {
		return sp.getString("SP041", "");
	}
	
	public void setTip300Jian30Detail(String tip) {
		sp.edit().putString("SP042", tip).commit();
	}
	/**300减30-详细说明*/
	public String getTip300Jian30Detail() {
		return sp.getString("SP042", "");
	}
	
	/**
	 * Keys for the unread flags; each getter below reads false until true has been stored.
	 */
	private static final String SP043_Hotel="SP043_Hotel";
	private static final String SP043_Order="SP043_Order";
	private static final String SP043_Sale="SP043_Sale";
	private static final String SP043_My="SP043_My";

	private static final String SP043_JiFen="SP043_JiFen";
	private static final String SP043_YouHuiQuan="SP043_YouHuiQuan";
	private static final String SP043_HongBao="SP043_HongBao";
	private static final String SP043_MsgCenter="SP043_MsgCenter";
	

	public void setUnreadHotel(boolean bool) {
		sp.edit().putBoolean(SP043_Hotel, bool).commit();
	}
	public boolean isUnreadHotel() {
		return sp.getBoolean(SP043_Hotel, false);
	}
	public void setUnreadOrder(boolean bool) {
		sp.edit().putBoolean(SP043_Order, bool).commit();
	}
	public boolean isUnreadOrder() {
		return sp.getBoolean(SP043_Order, false);
	}
	public void setUnreadSale(boolean bool) {
		sp.edit().putBoolean(SP043_Sale, bool).commit();
	}
	public boolean isUnreadSale() {
		return sp.getBoolean(SP043_Sale, false);
	}
	public void setUnreadMy(boolean bool) {
		sp.edit().putBoolean(SP043_My, bool).commit();
	}
	public boolean isUnreadMy() {
		return sp.getBoolean(SP043_My, false);
	}


	public void setUnreadJiFen(boolean bool) {
		sp.edit().putBoolean(SP043_JiFen, bool).commit();
	}
	public boolean isUnreadJiFen() {
		return sp.getBoolean(SP043_JiFen, false);
	}
	public void setUnreadYouHuiQuan(boolean bool) {
		sp.edit().putBoolean(SP043_YouHuiQuan, bool).commit();
	}
	public boolean isUnreadYouHuiQuan() {
		return sp.getBoolean(SP043_YouHuiQuan, false);
	}
	public void setUnreadHongBao(boolean bool) {
		sp.edit().putBoolean(SP043_HongBao, bool).commit();
	}
	public boolean isUnreadHongBao() {
		return sp.getBoolean(SP043_HongBao, false);
	}
	public void setUnreadMsgCenter(boolean bool) {
		sp.edit().putBoolean(SP043_MsgCenter, bool).commit();
	}
	public boolean isUnreadMsgCenter() {
		return sp.getBoolean(SP043_MsgCenter, false);
	}
	
	
	public void setTipSZF(String tip) {
		sp.edit().putString("SP044", tip).commit();
	}
	/**市政府提示*/
	public String getTipSZF() {
		return sp.getString("SP044", "");
	}
	
	public void setQQPayFrom(int fromID) {
		sp.edit().putInt("SP045", fromID).commit();
	}
	/**QQ支付来源 1=列表页 2=详情页 3=订单列表页 4=订单详情页 */
	public int getQQPayFrom() {
		// Returns 0 when nothing is stored, which is none of the sources listed above.
		return sp.getInt("SP045", 0);
	}

	public void setWXPayOrderNo(String orderNo) {
		sp.edit().putString("SP046", orderNo).commit();
	}
	/**微信支付中的订单号（发起微信支付时存） */
	public String getWXPayOrderNo() {
		// Returns null until an order number is stored; nothing in this class removes this key.
		return sp.getString("SP046", null);
	}
	
	
	

	/********************************************************************* 登陆 */
	public static final int LoginType_0GONE = 0;
	/**
	 * Along with LoginType_0GONE, these are the values kept under SP003. getLoginType returns
	 * LoginType_0GONE when nothing is stored, including after logout.
	 */
	public static final int LoginType_1Member = 1;
	public static final int LoginType_2Company = 2;
	public static final int LoginType_3Relate = 3;

	/**
	 * Private: only logged writes the login type, so it is always written in the same call as the
	 * credentials and token.
	 */
	private void setLoginType(int type) {
		sp.edit().putInt("SP003", type).commit();
	}

	public int getLoginType() {
		return sp.getInt("SP003", LoginType_0GONE);
	}

	public boolean isLoginTypeCompany() {
		return LoginType_2Company == getLoginType();
	}

	private void setUserName(String username) {
		sp.edit().putString("SP004", DES3.encodeHttp(key, username)).commit();
	}

	// 个人登录的情况下才需要保存
	public void setMemberLoginPhone(String phone) {
		// Checks the stored login type, so this writes only after logged(LoginType_1Member, ...)
		// and before logout; for any other type the call does nothing.
		if (getLoginType() == LoginType_1Member) {
			setUserName(phone);
		}
	}

	public String getUserName() {
		// Reads SP004 with an empty-string default, unlike the token and member getters, which
		// pass null to decodeLocalFile when nothing is stored.
		return DES3.decodeLocalFile(key, sp.getString("SP004", ""));
	}

	private void setPassword(String password) {
		sp.edit().putString("SP005", DES3.encodeHttp(key, password)).commit();
	}

	// 个人登录的情况下才需要保存
	public void setMemberLoginPassword(String password) {
		if (getLoginType() == LoginType_1Member) {
			setPassword(password);
		}
	}

	public String getPassword() {
		return DES3.decodeLocalFile(key, sp.getString("SP005", ""));
	}

	private void setToken(String token) {
		sp.edit().putString("SP006", DES3.encodeHttp(key, token)).commit();
	}

	public String getToken() {
		return DES3.decodeLocalFile(key, sp.getString("SP006", null));
	}

	public boolean isLogin() {
		// Login state comes only from the token: true when getToken returns non-null. The login
		// type and credentials are not checked.
		return getToken() != null;
	}

	/**
	 * Writes type, user name, password and token as four separate commits, then sets
	 * MENUFragment.isUpdate.
	 */
	public void logged(int loginType, String userName, String password,
			String token) {
		setLoginType(loginType);
		setUserName(userName);
		setPassword(password);
		setToken(token);

		MENUFragment.isUpdate = true;

	}

	public void logout() {
		// Removes only the login keys SP003 to SP006, in one commit; the member profile keys SP007
		// to SP023 stay stored.
		sp.edit().remove("SP003").remove("SP004").remove("SP005")
				.remove("SP006").commit();

		MENUFragment.isUpdate = true;
	}

	/********************************************************************* 用户 */
	// 个人会员
	public void setUser1(String MemberNo, String Name, String Gender,
			String IdType, String IdNumber, String Mobile, String Email,
			String CardType, String CardNumber) {
		// Prints only when SysoManager.isDebug is true, but the string is built on every call.
		SysoManager.println("保存个人会员信息：" + MemberNo + "," + Name + "," + Gender
				+ "," + IdType + "," + IdNumber + "," + Mobile + "," + Email
				+ "," + CardType + "," + CardNumber);

		// A null argument skips that write, so the value stored earlier is kept; each non-null
		// field is written with its own commit.
		if (MemberNo != null) {
			setUser1MemberNo(MemberNo);
		}
		if (Name != null) {
			setUser1Name(Name);
		}
		if (Gender != null) {
			setUser1Gender(Gender);
		}

		if (IdType != null) {
			setUser1IdType(IdType);
		}

		if (IdNumber != null) {
			setUser1IdNumber(IdNumber);
		}
		if (Mobile != null) {
			setUser1Mobile(Mobile);
		}
		if (Email != null) {
			setUser1Email(Email);
		}
		if (CardType != null) {
			setUser1CardType(CardType);
		}
		if (CardNumber != null) {
			setUser1CardNumber(CardNumber);
		}

		// Then removes the agreement-member keys SP016 to SP023. Example: setUser1("M1", null,
		// ...) stores SP007, keeps any earlier SP008 and removes SP016.
		sp.edit().remove("SP016").remove("SP017").remove("SP018")
				.remove("SP019").remove("SP020").remove("SP021")
				.remove("SP022").remove("SP023").commit();
	}

	// 协议会员
	public void setUser2(String AgreeNo, String AgreeType, String Linkman,
			String Mobile, String UnitName, String Address, String Tel,
			String Fax) {
		SysoManager.println("保存协议会员信息：" + AgreeNo + "," + AgreeType + ","
				+ Linkman + "," + Mobile + "," + UnitName + "," + Address + ","
				+ Tel + "," + Fax);

		if (AgreeNo != null) {
			setUser2AgreeNo(AgreeNo);
		}
		if (AgreeType != null) {
			setUser2AgreeType(AgreeType);
		}
		if (Linkman != null) {
			setUser2Linkman(Linkman);
		}
		if (Mobile != null) {
			setUser2Mobile(Mobile);
		}
		if (UnitName != null) {
			setUser2UnitName(UnitName);
		}
		if (Address != null) {
			setUser2Address(Address);
		}
		if (Tel != null) {
			setUser2Tel(Tel);
		}
		if (Fax != null) {
			setUser2Fax(Fax);
		}

		// Mirrors setUser1: after the writes it removes the personal member keys SP007 to SP015,
		// so only agreement fields remain.
		sp.edit().remove("SP007").remove("SP008").remove("SP009")
				.remove("SP010").remove("SP011").remove("SP012")
				.remove("SP013").remove("SP014").remove("SP015").commit();
	}

	// 个人会员--
	private void setUser1MemberNo(String MemberNo) {
		// Private: personal member fields change only through setUser1.
		sp.edit().putString("SP007", DES3.encodeHttp(key, MemberNo)).commit();
	}

	public String getUser1MemberNo() {
		// When the key is absent, null is passed to decodeLocalFile; every member getter below
		// works the same way.
		return DES3.decodeLocalFile(key, sp.getString("SP007", null));
	}

	private void setUser1Name(String Name) {
		sp.edit().putString("SP008", DES3.encodeHttp(key, Name)).commit();
	}

	public String getUser1Name() {
		return DES3.decodeLocalFile(key, sp.getString("SP008", null));
	}

	private void setUser1Gender(String Gender) {
		sp.edit().putString("SP009", DES3.encodeHttp(key, Gender)).commit();
	}

	public String getUser1Gender() {
		return DES3.decodeLocalFile(key, sp.getString("SP009", null));
	}

	private void setUser1IdType(String IdType) {
		sp.edit().putString("SP010", DES3.encodeHttp(key, IdType)).commit();
	}

	public String getUser1IdType() {
		return DES3.decodeLocalFile(key, sp.getString("SP010", null));
	}

	private void setUser1IdNumber(String IdNumber) {
		sp.edit().putString("SP011", DES3.encodeHttp(key, IdNumber)).commit();
	}

	public String getUser1IdNumber() {
		return DES3.decodeLocalFile(key, sp.getString("SP011", null));
	}

	private void setUser1Mobile(String Mobile) {
		sp.edit().putString("SP012", DES3.encodeHttp(key, Mobile)).commit();
	}

	public String getUser1Mobile() {
		return DES3.decodeLocalFile(key, sp.getString("SP012", null));
	}

	private void setUser1Email(String Email) {
		sp.edit().putString("SP013", DES3.encodeHttp(key, Email)).commit();
	}

	public String getUser1Email() {
		return DES3.decodeLocalFile(key, sp.getString("SP013", null));
	}

	private void setUser1CardType(String CardType) {
		sp.edit().putString("SP014", DES3.encodeHttp(key, CardType)).commit();
	}

	public String getUser1CardType() {
		return DES3.decodeLocalFile(key, sp.getString("SP014", null));
	}

	private void setUser1CardNumber(String CardNumber) {
		sp.edit().putString("SP015", DES3.encodeHttp(key, CardNumber)).commit();
	}

	public String getUser1CardNumber() {
		return DES3.decodeLocalFile(key, sp.getString("SP015", null));
	}

	// 协议会员--
	private void setUser2AgreeNo(String AgreeNo) {
		// Private: agreement fields change only through setUser2.
		sp.edit().putString("SP016", DES3.encodeHttp(key, AgreeNo)).commit();
	}

	public String getUser2AgreeNo() {
		return DES3.decodeLocalFile(key, sp.getString("SP016", null));
	}

	private void setUser2AgreeType(String AgreeType) {
		sp.edit().putString("SP017", DES3.encodeHttp(key, AgreeType)).commit();
	}

	public String getUser2AgreeType() {
		return DES3.decodeLocalFile(key, sp.getString("SP017", null));
	}

	private void setUser2Linkman(String Linkman) {
		sp.edit().putString("SP018", DES3.encodeHttp(key, Linkman)).commit();
	}

	public String getUser2Linkman() {
		return DES3.decodeLocalFile(key, sp.getString("SP018", null));
	}

	private void setUser2Mobile(String Mobile) {
		sp.edit().putString("SP019", DES3.encodeHttp(key, Mobile)).commit();
	}

	public String getUser2Mobile() {
		return DES3.decodeLocalFile(key, sp.getString("SP019", null));
	}

	private void setUser2UnitName(String UnitName) {
		sp.edit().putString("SP020", DES3.encodeHttp(key, UnitName)).commit();
	}

	public String getUser2UnitName() {
		return DES3.decodeLocalFile(key, sp.getString("SP020", null));
	}

	private void setUser2Address(String Address) {
		sp.edit().putString("SP021", DES3.encodeHttp(key, Address)).commit();
	}

	public String getUser2Address() {
		return DES3.decodeLocalFile(key, sp.getString("SP021", null));
	}

	private void setUser2Tel(String Tel) {
		sp.edit().putString("SP022", DES3.encodeHttp(key, Tel)).commit();
	}

	public String getUser2Tel() {
		return DES3.decodeLocalFile(key, sp.getString("SP022", null));
	}

	private void setUser2Fax(String Fax) {
		sp.edit().putString("SP023", DES3.encodeHttp(key, Fax)).commit();
	}

	public String getUser2Fax() {
		return DES3.decodeLocalFile(key, sp.getString("SP023", null));
	}

}
