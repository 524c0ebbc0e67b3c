package com.dravilio.hotel.activity;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 第三方授权监听: passes how the sign-in ended to the login screen's handler (PlatformCallback);
 * ShareSDK may call it off the main thread
 */
class PlatformListener implements PlatformActionListener {

	/**
	 * These codes must match the cases in PlatformCallback.
	 */
	static final int MSG_COMPLETE = 1;
	static final int MSG_ERROR = 2;
	static final int MSG_CANCEL = 3;

	private final Handler handler;

	PlatformListener(Activity activity, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Posting through the handler moves the result onto the handler's Looper thread. Only the
		// platform travels as obj; action and res are dropped.
		handler.sendMessage(handler.obtainMessage(MSG_COMPLETE, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendMessage(handler.obtainMessage(MSG_ERROR, platform));
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendMessage(handler.obtainMessage(MSG_CANCEL, platform));
	}
}
