package com.welvilio.agent.android.harvest.crash;

/** Stand-in for the monitoring agent's native crash event (com.welvilio.agent.android.harvest.crash.a_2). */
public class a_2 {

	public final String detail;

	public a_2(String detail) {
		this.detail = detail;
	}
}
