package com.welvilio.d;

import android.os.Process;

/** Stand-in for the monitoring agent's run state (com.welvilio.d.a_2). */
public class a_2 {

	private static final a_2 STATE = new a_2();

	public static a_2 a() {
		return STATE;
	}

	/** when the app's process started, in uptime milliseconds */
	public long n() {
		return Process.getStartUptimeMillis();
	}

	/** the crash safe guard is on */
	public boolean v() {
		return true;
	}
}
