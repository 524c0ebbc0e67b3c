package com.welvilio.agent.android.util;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for the monitoring agent's context holder (com.welvilio.agent.android.util.e_2). */
public class e_2 {

	/** the running application */
	public static Context a() {
		return ActivityThread.currentApplication();
	}
}
