package com.welvilio.e;

import android.util.Log;

/**
 * Stand-in for the monitoring agent's logger (com.welvilio.e.a_2): writes to the Android log and
 * keeps the agent's own log, of which o_2.a(n) gives the end.
 */
public class a_2 {

	private static final int KEEP = 64 * 1024;
	final StringBuilder log = new StringBuilder();

	a_2() {
	}

	public synchronized void f(String msg) {
		Log.e("agent", msg);
		log.append(msg).append('\n');
		if (log.length() > KEEP) {
			log.delete(0, log.length() - KEEP);
		}
	}

	/** the last n characters of the agent's log */
	public synchronized String tail(int n) {
		return log.substring(Math.max(0, log.length() - n));
	}
}
