/*
 * Draws the 26 letters A to Z as equal-height rows down the view and, while a finger is down,
 * reports each newly touched letter once to the listener. onDraw and onTouchEvent use the same row
 * height, the view height divided by the letter count, so the letter drawn in a row is the one a
 * touch there reports.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引：A到Z竖排，按下或滑过一个字母时告诉监听者
 */
public class ViennaLetterListView extends View {

	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int txtColorValue = Color.GRAY;
	/**
	 * Index of the last reported letter, with -1 for none; lifting or cancelling resets it, so the
	 * first touch of a gesture always reports, even on the same letter as before.
	 */
	private int choose = -1;

	public ViennaLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTxtColorValue(int txtColorValue) {
		this.txtColorValue = txtColorValue;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = (float) getHeight() / letters.length;
		paint.setColor(txtColorValue);
		// Text fits both the row and the view width: a 520 px tall view gives 20 px rows and 16 px
		// text, unless the view is narrower than 20 px.
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			// The baseline sits a fifth of a row above the row's bottom, so with 20 px rows letter
			// A is drawn at y = 16.
			canvas.drawText(letters[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			return true;
		}
		// Maps y to a row: y = 250 in a 520 px view gives 250 / 520 * 26 = 12.5, truncated to 12,
		// which is M; indexes outside 0..25 are ignored below.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[c]);
			}
		}
		// Returning true on every event, the down included, keeps the rest of the gesture coming
		// to this view.
		return true;
	}
}
