/*
 * Sends 60 messages, one second apart, whose what counts down from 59 to 0 to the calling screen's
 * handler. The thread is a daemon, and an interrupt ends it without sending further messages.
 */
package com.dravilio.hotel.activity;

import android.os.Handler;

/** counts 60 seconds down to the screen's CountdownHandler: message what = seconds left */
class CountdownThread extends Thread {

	private final Handler handler;

	CountdownThread(DynamicCodeActivity activity) {
		this(activity.handler);
	}

	CountdownThread(AlterPhoneActivity3 activity) {
		this(activity.handler);
	}

	private CountdownThread(Handler handler) {
		this.handler = handler;
		setDaemon(true);
	}

	@Override
	public void run() {
		for (int i = 59; i >= 0; i--) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			handler.sendEmptyMessage(i);
		}
	}
}
