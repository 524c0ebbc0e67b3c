package com.welvilio.agent.android.harvest.crash;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the monitoring agent's thread stacks at a crash (com.welvilio.agent.android.harvest.crash.i_2). */
public class i_2 {

	/** a line for the crash time (microseconds since start), then one for each live thread with its stack */
	public static List<String> a(long crashTime) {
		List<String> lines = new ArrayList<String>();
		lines.add("crash at " + crashTime + " us");
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			StringBuilder sb = new StringBuilder(e.getKey().getName());
			for (StackTraceElement frame : e.getValue()) {
				sb.append("\n\tat ").append(frame);
			}
			lines.add(sb.toString());
		}
		return lines;
	}

	public static String a(List<String> lines) {
		return TextUtils.join("\n", lines);
	}
}
