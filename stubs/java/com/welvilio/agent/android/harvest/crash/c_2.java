package com.welvilio.agent.android.harvest.crash;

import com.welvilio.agent.android.obj.data.CrashLogBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the monitoring agent's crash store (com.welvilio.agent.android.harvest.crash.c_2): takes the crash reports. */
public class c_2 {

	public static final List<CrashLogBean> reports = new ArrayList<CrashLogBean>();

	public static synchronized void a(CrashLogBean report) {
		reports.add(report);
	}
}
