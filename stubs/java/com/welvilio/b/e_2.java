package com.welvilio.b;

import com.welvilio.agent.android.harvest.crash.a_2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the monitoring agent's event queue (com.welvilio.b.e_2): keeps the events it is given, to send. */
public class e_2 {

	private static final e_2 QUEUE = new e_2();
	public final List<a_2> events = new ArrayList<a_2>();

	public static e_2 a() {
		return QUEUE;
	}

	public synchronized void a(a_2 event) {
		events.add(event);
	}
}
