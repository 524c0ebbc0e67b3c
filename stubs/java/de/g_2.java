package de;

import android.content.Context;

/** Stand-in for the obfuscated analytics SDK's event call (de.g_2): records nothing. */
public class g_2 {

	public static void b(Context context, String event) {
	}
}
