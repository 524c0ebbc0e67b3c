package com.welvilio.agent.android.harvest;

import android.os.Build;

/** Stand-in for the monitoring agent's device facts (com.welvilio.agent.android.harvest.h_2). */
public class h_2 {

	private static final h_2 DEVICE = new h_2();

	public static h_2 c() {
		return DEVICE;
	}

	/** maker, model and Android version */
	public String h() {
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
	}
}
