package com.dravilio.hotel.member;

import com.dravilio.hotel.AppTestCase;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaCompanymemberLogin;
import com.dravilio.hotel.entity.ViennaMemberInfoGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** what the member tests share: the SMS codes the server sent, the stored member, the agreement login */
abstract class MemberTestCase extends AppTestCase {

	/** the SMS code the server sent to a mobile, once sent */
	static String code(String mobile) {
		// the code is stored only when the send request reaches the server, which can be after the
		// click returns, so reading at once could give null
		waitFor(() -> server.store.find("smscodes", "Mobile", mobile) != null);
		return server.store.find("smscodes", "Mobile", mobile).optString("Code");
	}

	static JSONObject member(String mobile) {
		// null when no member has that mobile
		return server.store.find("members", "Mobile", mobile);
	}

	static SPHelper sp() {
		return SPHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** what the server now answers of the logged-in member */
	static ViennaMemberInfoGet info() {
		// asks the server on every call instead of reading what the client keeps, so a test sees
		// what was really saved
		return ResponseHelper.ViennaMemberInfoGet(HttpHelper.httpGet(RequestHelper.ViennaMemberInfoGet(sp().getToken())));
	}

	/** logs the seeded agreement unit in, stored as the login screen stores it */
	static void loginAgreement() {
		// logs in over HTTP with the seeded unit number and mobile, without the login screen
		ViennaCompanymemberLogin v = ResponseHelper.ViennaCompanymemberLogin(HttpHelper.httpGet(RequestHelper
				.ViennaCompanymemberLogin("XY0001", "13700137000")));
		sp().logged(SPHelper.LoginType_2Company, "XY0001", "13700137000", v.Token);
		sp().setUser2(v.AgreeNo, v.AgreeType, v.Linkman, v.Mobile, v.UnitName, v.Address, v.Tel, v.Fax);
	}
}
