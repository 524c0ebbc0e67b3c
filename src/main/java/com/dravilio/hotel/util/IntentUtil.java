/*
 * Opens the dialer with a number filled in and leaves placing the call to the user. callKeFu takes
 * its number from the service_phone string, and the NEW_TASK flag lets a non-activity context
 * start the dialer.
 */
package com.dravilio.hotel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravilio.android.view.R;

/** phone calls: a given number or the service line */
public class IntentUtil {

	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void callKeFu(Context context) {
		callPhone(context, context.getString(R.string.service_phone));
	}
}
