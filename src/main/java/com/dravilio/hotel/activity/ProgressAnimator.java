package com.dravilio.hotel.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/** moves the level bar up to progress step by step, then checks the level's button and shows its mark */
class ProgressAnimator implements Runnable {

	private final IntegralUpdateActivity activity;
	private final int progress;
	private final Handler handler;
	private final TextView okView;
	private final int typeId;

	ProgressAnimator(IntegralUpdateActivity activity, int progress, Handler handler, TextView okView, int typeId) {
		this.activity = activity;
		this.progress = progress;
		this.handler = handler;
		this.okView = okView;
		this.typeId = typeId;
	}

	@Override
	public void run() {
		int now = activity.progressBar.getProgress();
		// One step every 10 ms, so going from 0 to 60 takes about 60 posts, roughly 0.6 s. A bar
		// already at or past progress goes straight to the final state.
		if (now < progress) {
			activity.progressBar.setProgress(now + 1);
			handler.postDelayed(this, 10);
		} else {
			activity.levelGroup.check(typeId);
			// When okView is null, only the level button is checked.
			if (okView != null) {
				okView.setVisibility(View.VISIBLE);
			}
		}
	}
}
