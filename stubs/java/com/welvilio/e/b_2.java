package com.welvilio.e;

/** Stand-in for the monitoring agent's logger factory (com.welvilio.e.b_2): the one logger. */
public class b_2 {

	private static final a_2 LOG = new a_2();

	public static a_2 a() {
		return LOG;
	}
}
