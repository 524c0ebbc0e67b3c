package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, a push service: it keeps, on the
 * device, the alias that messages are sent to and whether push is stopped. The EXTRA_ names are
 * the keys of a pushed notification's bundle.
 */
public class JPushInterface {

	public static final String EXTRA_NOTIFICATION_TITLE = "jpush.notification_title";
	public static final String EXTRA_ALERT = "jpush.alert";
	public static final String EXTRA_NOTIFICATION_ID = "jpush.notification_id";
	public static final String EXTRA_MSG_ID = "jpush.msg_id";
	public static final String EXTRA_EXTRA = "jpush.extra";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	/** an empty alias takes the device off every account; callback, when given, gets code 0 */
	public static void setAlias(Context context, String alias, Callback callback) {
		prefs(context).edit().putString("alias", alias).apply();
		if (callback != null) {
			callback.gotResult(0, alias);
		}
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).apply();
	}

	public interface Callback {
		void gotResult(int code, String alias);
	}
}
