package com.dravilio.hotel.util;

/** how the app shows numbers on screen */
public class DisplayUtil {

	/** hides the middle of a mobile number: 13812345678 -> 138****5678; a shorter one stays as it is */
	public static String formatPhone(String phone) {
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}
}
