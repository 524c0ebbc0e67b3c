/*
 * Draws a ring gauge: a light-gray full circle, a colored arc from 12 o'clock clockwise covering
 * progress/max of the ring, and the progress value in the middle. The setters only store a value
 * and invalidate, so onDraw picks the change up on the next frame.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上画出progress/max的彩色弧，中间写出进度值
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int cricleProgressColor = Color.RED;
	private float max = 100;
	private float progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setCricleProgressColor(int color) {
		cricleProgressColor = color;
		invalidate();
	}

	public void setProgress(float progress) {
		// Progress is clamped to 0..max when set; a later setMax leaves the stored progress as it
		// is.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float ring = getWidth() / 10f;
		// The ring is a tenth of the width thick, and the stroke straddles the radius. A 200×200
		// view gives a ring of 20, a radius of 80 and an outer edge at 90.
		float r = Math.min(getWidth(), getHeight()) / 2f - ring;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(cricleProgressColor);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(progress), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
