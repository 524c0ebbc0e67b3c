package dc;

import android.content.Context;

/** Stand-in for the obfuscated WeChat SDK's API factory (dc.c_2). */
public class c_2 {

	public static a_2 a(Context context, String appId) {
		// Context and appId are ignored here; WeChat's SDK binds the API it returns to the app id.
		return new a_2();
	}
}
