/*
 * Triple-DES helpers. A text key becomes a 24-byte DESede key; encodeHttp encrypts UTF-8 text to
 * unwrapped Base64 and decodeLocalFile reverses that. Both return null when the cipher throws.
 */
package com.dravilio.hotel.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding, Base64) with a key stretched to 24 bytes
 */
public class DES3 {

	private static SecretKeySpec keySpec(String key) {
		byte[] raw = key.getBytes(StandardCharsets.UTF_8);
		byte[] k = new byte[24];
		// The key's UTF-8 bytes repeat cyclically to fill 24 bytes, so an 8-byte key appears three
		// times and a longer key is cut at 24.
		for (int i = 0; i < k.length; i++) {
			k[i] = raw[i % raw.length];
		}
		return new SecretKeySpec(k, "DESede");
	}

	private static byte[] run(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, keySpec(key));
		return cipher.doFinal(data);
	}

	public static String encodeHttp(String key, String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.encodeToString(
					run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decodeLocalFile(String key, String text) {
		// Null and empty text come back unchanged instead of being decrypted.
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

}
