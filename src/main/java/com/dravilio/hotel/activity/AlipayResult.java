/*
 * Parses the raw authorization string by regex into name={value} sections. resultStatus is kept
 * whole, and the result section is split on & into key=value pairs, from which result_code and
 * auth_code are taken with their quotes removed.
 */
package com.dravilio.hotel.activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝授权结果: reads AuthTask's answer, resultStatus={..};memo={..};result={k="v"&k="v"...}
 */
class AlipayResult {

	private String resultStatus;
	private String resultCode;
	private String authCode;

	AlipayResult(String rawResult) {
		// A null input is read as empty, so all three fields stay null.
		Matcher m = Pattern.compile("(\\w+)=\\{([^}]*)\\}").matcher(rawResult == null ? "" : rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				for (String pair : m.group(2).split("&")) {
					String[] kv = pair.split("=", 2);
					// A pair such as auth_code="ab" gives ab, and a pair with no = gives an empty
					// value.
					String value = kv.length > 1 ? kv[1].replace("\"", "") : "";
					if ("result_code".equals(kv[0])) {
						resultCode = value;
					} else if ("auth_code".equals(kv[0])) {
						authCode = value;
					}
				}
			}
		}
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getResultCode() {
		return resultCode;
	}

	String getAuthCode() {
		return authCode;
	}
}
