package com.welvilio.agent.android.harvest;

import android.content.Context;

import com.welvilio.agent.android.util.e_2;

/**
 * Stand-in for the monitoring agent's app versions (com.welvilio.agent.android.harvest.d_2): a is
 * this app's version, b the one that the agent noted last (AppVersion/version); null when unknown.
 */
public class d_2 {

	public static final String a;
	public static final String b;

	static {
		Context c = e_2.a();
		String version = null;
		String last = null;
		if (c != null) {
			try {
				version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
			} catch (Exception e) {
			}
			last = c.getSharedPreferences("AppVersion", Context.MODE_PRIVATE).getString("version", null);
		}
		a = version;
		b = last;
	}
}
