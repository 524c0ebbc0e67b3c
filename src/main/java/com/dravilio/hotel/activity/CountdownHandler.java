/*
 * Receives the countdown messages on the main thread and writes them into the resend view of
 * whichever of the two screens built it. Each constructor picks that screen's view id, and the
 * view is looked up again for every message.
 */
package com.dravilio.hotel.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dravilio.android.view.R;

/** shows CountdownThread's seconds on a screen's "get code" view, and frees the view at 0 */
class CountdownHandler extends Handler {

	private final Activity activity;
	private final int viewId;

	CountdownHandler(DynamicCodeActivity activity) {
		this(activity, R.id.tv_dynamic_agin_get);
	}

	CountdownHandler(AlterPhoneActivity3 activity) {
		this(activity, R.id.tv_alter_phone3_agin_get);
	}

	private CountdownHandler(Activity activity, int viewId) {
		this.activity = activity;
		this.viewId = viewId;
	}

	@Override
	public void handleMessage(Message msg) {
		TextView view = (TextView) activity.findViewById(viewId);
		// Values 1 to 59 show the remaining seconds. 0 restores the plain label and orange colour,
		// and makes the view focusable and clickable again.
		if (msg.what > 0) {
			view.setText("重新获取(" + msg.what + ")");
		} else {
			view.setText("重新获取");
			view.setTextColor(Color.parseColor("#E77817"));
			view.setFocusable(true);
			view.setClickable(true);
		}
	}
}
