package com.welvilio.agent.android.harvest;

/** Stand-in for the monitoring agent's memory facts (com.welvilio.agent.android.harvest.q_2). */
public class q_2 {

	private static final q_2 MEMORY = new q_2();

	public static q_2 a() {
		return MEMORY;
	}

	/** the bytes the app's heap can still take */
	public long b() {
		Runtime r = Runtime.getRuntime();
		return r.maxMemory() - r.totalMemory() + r.freeMemory();
	}
}
