package dc;

import android.content.Intent;

/**
 * Stand-in for the obfuscated WeChat SDK's API object (dc.a_2). WeChat opens the app's pay entry
 * screen only to answer a payment, so a(intent, handler) hands the handler a pay answer: user
 * cancelled (-2), unless a test has called setPaid(true): then paid (0).
 */
public class a_2 {

	/** the kind of answer that a payment gets */
	private static final int TYPE_PAY = 5;
	private static boolean paid;

	/** for tests only: true makes the following payments answer paid */
	public static void setPaid(boolean paid) {
		a_2.paid = paid;
	}

	a_2() {
	}

	/** false for no intent, which carries no answer */
	public boolean a(Intent intent, b_2 handler) {
		if (intent == null) {
			return false;
		}
		// Any non-null intent gets a pay answer here, unlike WeChat's SDK, which returns false for
		// intents WeChat did not send.
		handler.a(new cz.b_2(TYPE_PAY, paid ? 0 : -2));
		return true;
	}
}
