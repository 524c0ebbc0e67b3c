package com.welvilio.b;

import android.content.Context;

/** Stand-in for the monitoring agent's settings store (com.welvilio.b.c_2): the app's shared preferences. */
public class c_2 {

	public static void a(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}

	public static void a(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
