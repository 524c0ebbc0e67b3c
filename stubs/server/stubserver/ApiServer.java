/*
 * Stand-in for the hotel chain's API server, which can't be had: a small working replacement on the
 * JDK's HTTP server. It speaks RequestHelper's protocol (a GET whose query holds method, the call's
 * parameters, session, sid, timestamp, v and a sign) and answers {"ErrCode","ErrMsg","IsError","Data"}
 * from an in-memory store seeded from data.json beside it. Pictures that the data names on the image host
 * are served from here under /img/ as placeholders of one colour.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ApiServer {

	/** the setting that HttpHelper reads for the server's address */
	public static final String ADDRESS_PROPERTY = "hotel.api.url";
	/** the values RequestHelper signs and encodes with */
	static final String API_SECRET = "YOUR_API_SECRET";
	static final String API_KEY = "YOUR_API_KEY";

	/** one API method: returns what goes under "Data" (JSONObject, JSONArray, String or null) */
	public interface Method {
		Object call(Call call) throws ApiError;
	}

	/** an error reply: IsError "true" with this code and message */
	public static class ApiError extends Exception {
		final String code;

		public ApiError(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** a success reply whose ErrCode and ErrMsg are not "0" and "" (a method may return one) */
	public static class Reply {
		final String code;
		final String message;
		final Object data;

		public Reply(String code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	/** one request: its parameters and the store */
	public static class Call {
		public final Map<String, String> params;
		public final Store store;

		Call(Map<String, String> params, Store store) {
			this.params = params;
			this.store = store;
		}

		/** a parameter, "" when absent */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** a parameter that must be there: error code 2 otherwise */
		public String required(String name) throws ApiError {
			String v = param(name);
			if (v.length() == 0) {
				throw new ApiError("2", "缺少参数" + name);
			}
			return v;
		}

		/** a DES3-encoded parameter, decoded with the api key */
		public String decoded(String name) throws ApiError {
			return decode(required(name));
		}

		/** the member whose token the call carries: error code 1 otherwise */
		public JSONObject member() throws ApiError {
			JSONObject m = store.memberByToken(param("token"));
			if (m == null) {
				throw new ApiError("1", "登录已失效，请重新登录");
			}
			return m;
		}
	}

	static final Map<String, Method> METHODS = new HashMap<String, Method>();

	static {
		MemberMethods.register(METHODS);
		HotelMethods.register(METHODS);
		OrderMethods.register(METHODS);
		BonusMethods.register(METHODS);
	}

	private final HttpServer http;
	public final Store store;

	private ApiServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** starts a server on a free loopback port with a fresh store and points HttpHelper at it */
	public static ApiServer start() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ApiServer server = new ApiServer(http, Store.load("http://127.0.0.1:" + http.getAddress().getPort() + "/img/"));
		http.createContext("/", server::handle);
		http.start();
		System.setProperty(ADDRESS_PROPERTY, server.address());
		return server;
	}

	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) {
		if (exchange.getRequestURI().getPath().startsWith("/img/")) {
			picture(exchange);
			return;
		}
		JSONObject reply = new JSONObject();
		try {
			Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
			Object data;
			synchronized (store) {
				data = answer(params);
			}
			reply.put("ErrCode", "0").put("ErrMsg", "").put("IsError", "false");
			if (data instanceof Reply) {
				reply.put("ErrCode", ((Reply) data).code).put("ErrMsg", ((Reply) data).message);
				data = ((Reply) data).data;
			}
			reply.put("Data", data == null ? "" : data);
		} catch (ApiError e) {
			try {
				reply.put("ErrCode", e.code).put("ErrMsg", e.getMessage()).put("IsError", "true").put("Data", "");
			} catch (Exception ignored) {
			}
		} catch (Exception e) {
			try {
				reply.put("ErrCode", "4").put("ErrMsg", "服务器异常: " + e).put("IsError", "true").put("Data", "");
			} catch (Exception ignored) {
			}
		}
		try {
			byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception ignored) {
		}
	}

	/** the image host's stand-in: a placeholder picture of one colour, which follows the picture's path */
	private static void picture(HttpExchange exchange) {
		try {
			BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 256f, 0.35f, 0.9f));
			g.fillRect(0, 0, 240, 160);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			OutputStream out = exchange.getResponseBody();
			png.writeTo(out);
			out.close();
		} catch (Exception ignored) {
		}
	}

	private Object answer(Map<String, String> params) throws Exception {
		String sign = params.remove("sign");
		if (sign == null || !sign.equals(sign(params))) {
			throw new ApiError("2", "签名错误");
		}
		Method method = METHODS.get(params.get("method"));
		if (method == null) {
			throw new ApiError("2", "未知的方法" + params.get("method"));
		}
		return method.call(new Call(params, store));
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), v);
			}
		}
		return map;
	}

	/** MD5, upper case, of secret + the sorted non-empty key/value pairs + secret */
	static String sign(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder(API_SECRET);
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		for (String key : keys) {
			String v = params.get(key);
			if (v != null && v.length() > 0) {
				sb.append(key).append(v);
			}
		}
		sb.append(API_SECRET);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	/** reverses the app's DES3.encodeHttp with the api key */
	static String decode(String text) throws ApiError {
		try {
			byte[] raw = API_KEY.getBytes(StandardCharsets.UTF_8);
			byte[] key = new byte[24];
			for (int i = 0; i < key.length; i++) {
				key[i] = raw[i % raw.length];
			}
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new ApiError("44", "加密数据有误");
		}
	}
}
