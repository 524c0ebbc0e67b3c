/*
 * Handles the messages PlatformListener posts. On completion it stores the platform's user id in
 * the activity's loginPassword and starts a third-party login task; error and cancel only show a
 * toast.
 */
package com.dravilio.hotel.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import com.dravilio.hotel.common.ToastManager;

/** 第三方授权结果: a granted sign-in logs in with the platform's user id */
class PlatformCallback implements Handler.Callback {

	private final LoginActivity activity;

	PlatformCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PlatformListener.MSG_COMPLETE:
			activity.loginPassword = ((Platform) msg.obj).getDb().getUserId();
			activity.new ThirdPartyLoginTask().execute();
			break;
		case PlatformListener.MSG_ERROR:
			ToastManager.showMsg(activity, "授权失败");
			break;
		case PlatformListener.MSG_CANCEL:
			ToastManager.showMsg(activity, "授权已取消");
			break;
		}
		// Returning true marks every message as handled, including what codes not listed above.
		return true;
	}
}
