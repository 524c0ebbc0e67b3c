package com.welvilio.b;

import com.welvilio.agent.android.harvest.crash.a_2;

/** Stand-in for the monitoring agent's event queue (com.welvilio.b.e_2): takes the events the app hands it. */
public class e_2 {

	private static final e_2 QUEUE = new e_2();

	public static e_2 a() {
		return QUEUE;
	}

	public synchronized void a(a_2 event) {
	}
}
