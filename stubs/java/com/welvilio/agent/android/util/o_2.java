package com.welvilio.agent.android.util;

import com.welvilio.e.b_2;

/** Stand-in for the monitoring agent's log reader (com.welvilio.agent.android.util.o_2). */
public class o_2 {

	/** the last max characters of the agent's log */
	public static String a(int max) {
		return b_2.a().tail(max);
	}
}
