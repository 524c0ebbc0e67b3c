/*
 * Sends debug printing through the constant isDebug; since it is false, both methods do nothing.
 */
package com.dravilio.hotel.common;

public final class SysoManager {

	public static final boolean isDebug = false;

	public static final void printStackTrace(Throwable e) {
		if (isDebug) {
			 e.printStackTrace();
		}
	}

	public static final void println(String s) {
		if (isDebug) {
			 System.out.println(s);
		}
	}
}
