/*
 * Base screen of the app. onCreate puts the SPHelper instance in sp, starts the image loader once
 * per process and registers the screen with ActivityHelper; onDestroy removes it again. After each
 * layout is set, the title bar's left and right views are wired to overridable handlers, and
 * setTitle copies the title into the bar.
 */
package com.dravilio.hotel.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the app's screens: the member store {@link #sp}, the shared title bar (title, back and
 * right buttons) and the registry of open screens.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected SPHelper sp;
	protected Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sp = SPHelper.getInstance(this);
		// The image loader is a process-wide singleton, and the isInited check stops later screens
		// from configuring it a second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		super.onCreate(savedInstanceState);
		ActivityHelper.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityHelper.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// This runs after every setContentView, so a layout without a title bar simply gets no
		// listeners.
		View left = findViewById(R.id.btn_head_left);
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickHeadLeft(v);
				}
			});
		}
		View.OnClickListener right = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickHeadRight(v);
			}
		};
		// The right image button and the right text view both lead to onClickHeadRight, which does
		// nothing unless a subclass overrides it.
		for (int id : new int[] { R.id.btn_head_right, R.id.tv_head_right }) {
			if (findViewById(id) != null) {
				findViewById(id).setOnClickListener(right);
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tv = (TextView) findViewById(R.id.tv_head_title);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setTitle(String title) {
		// The cast sends String titles through the CharSequence override, so the bar's text view
		// is updated as well.
		setTitle((CharSequence) title);
	}

	public void onClickHeadLeft(View v) {
		finish();
	}

	public void onClickHeadRight(View v) {
	}

	@Override
	public void onClick(View v) {
	}
}
