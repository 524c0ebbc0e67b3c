/*
 * Row container that places the caller's content beside a hidden red delete label. A leftward drag
 * of more than 60 pixels while the label is hidden shows it and reports SLIDE_STATUS_ON. shrink
 * hides a shown label and reports SLIDE_STATUS_OFF.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilio.android.view.R;

/**
 * A list row that a leftward swipe slides open to show its delete button (R.id.holder).
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		public void onSlide(View view, int status);
	}

	private final TextView holder;
	private OnSlideListener listener;
	private float downX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		holder = new TextView(context);
		holder.setId(R.id.holder);
		holder.setText("删除");
		holder.setTextColor(Color.WHITE);
		holder.setBackgroundColor(Color.RED);
		holder.setGravity(Gravity.CENTER);
		holder.setPadding(40, 0, 40, 0);
		holder.setVisibility(GONE);
	}

	public void setContentView(View view) {
		// Call this only once, since the holder can have only one parent. Width 0 with weight 1
		// gives the content all the room the label leaves.
		addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnSlideListener(OnSlideListener l) {
		listener = l;
	}

	public boolean isShow() {
		return holder.getVisibility() == VISIBLE;
	}

	public void shrink() {
		if (isShow()) {
			holder.setVisibility(GONE);
			if (listener != null) {
				listener.onSlide(this, SLIDE_STATUS_OFF);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX - ev.getX() > 60 && !isShow()) {
			holder.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onSlide(this, SLIDE_STATUS_ON);
			}
			// Intercepting takes the rest of the gesture away from the content. For example, a
			// press at x=300 that moves to x=230 opens the row instead of reaching the child as a
			// click.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
