package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng's com.umeng.analytics.MobclickAgent: records nothing. */
public class MobclickAgent {

	public static void onEvent(Context context, String event) {
	}
}
