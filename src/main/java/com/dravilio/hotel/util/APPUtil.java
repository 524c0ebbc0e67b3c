/*
 * Reads the app's own package info. If the lookup fails, an empty PackageInfo is used instead, so
 * the version code comes back as 0 and the version name as null.
 */
package com.dravilio.hotel.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/** the installed app's version */
public class APPUtil {

	private static PackageInfo info(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	public static int getVersionCode(Context context) {
		return info(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return info(context).versionName;
	}
}
