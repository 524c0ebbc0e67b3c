package com.dravilio.hotel.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** how the app shows numbers and sizes on screen */
public class DisplayUtil {

	/** hides the middle of a mobile number: 13812345678 -> 138****5678; a shorter one stays as it is */
	public static String formatPhone(String phone) {
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		// A 7-character number keeps every digit, for example 1234567 becomes 123****4567.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** dp to pixels of this screen */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** a text size (sp) of a 360dp wide design, scaled to this screen's width */
	public static float scaleSize(float size) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// widthPixels / density is the width in dp. For example, 1080 px at density 2.0 is 540 dp,
		// so 14 becomes 14 * 540 / 360 = 21.
		return size * dm.widthPixels / dm.density / 360f;
	}
}
