/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits, zero-padded per
 * byte. If anything throws, including on null input, it returns an empty string.
 */
package com.dravilio.hotel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

	public static String encodeMD5String(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
