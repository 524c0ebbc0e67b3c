package com.dravilio.hotel.net;

import com.dravilio.hotel.common.SysoManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends RequestHelper's signed query to the API server. The server's address is the setting
 * (system property) "hotel.api.url".
 */
public class HttpHelper {

	private static final String DEFAULT_URL = "http://api.hotelchain.example/router/rest";

	public static String getServerUrl() {
		return System.getProperty("hotel.api.url", DEFAULT_URL);
	}

	/** the reply text, or null when the server can't be reached */
	public static String httpGet(String query) {
		HttpURLConnection conn = null;
		try {
			String url = getServerUrl();
			// Joins the query with "&" when the configured address already has a query string,
			// otherwise with "?".
			conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
			// Limits waits to 15 s for connecting and 30 s for reading, so a stalled server cannot
			// hold the calling thread forever.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status but 200 returns null, the same as a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			String reply = out.toString("UTF-8");
			SysoManager.println("reply: " + reply);
			return reply;
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
