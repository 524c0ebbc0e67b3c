/*
 * A list that watches each gesture in dispatchTouchEvent. A leftward drag on a row past the touch
 * slop, with little vertical motion, shows a red delete button over the row's right end and
 * cancels the row's own touch. The position recorded at the down event is what the button later
 * reports.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 左滑一行时在该行右侧显示删除按钮，点击按钮回调该行的位置
 */
public class SlideDeleteListView extends ListView {

	public interface DelButtonClickListener {
		public void clickHappend(int position);
	}

	private DelButtonClickListener listener;
	private PopupWindow popup;
	private Button delButton;
	private int touchSlop;
	private float downX, downY;
	private int position;
	private boolean sliding;

	public SlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		delButton = new Button(context);
		delButton.setText("删除");
		delButton.setTextColor(Color.WHITE);
		delButton.setBackgroundColor(Color.RED);
		popup = new PopupWindow(delButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (listener != null) {
					listener.clickHappend(position);
				}
			}
		});
	}

	public void setDelButtonClickListener(DelButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sliding = false;
			// 按钮显示时，点别处只收起按钮
			if (popup.isShowing()) {
				popup.dismiss();
				// Returning false on the down event makes the list skip the rest of this gesture,
				// so the tap only closes the button.
				return false;
			}
			downX = ev.getX();
			downY = ev.getY();
			position = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (sliding) {
				return true;
			}
			if (position != INVALID_POSITION && downX - ev.getX() > touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
				sliding = true;
				// The child index is the adapter position minus the first visible position; for
				// example, row 12 with row 10 at the top is child 2.
				View item = getChildAt(position - getFirstVisiblePosition());
				// Measures the button without constraints to learn its width before it is shown.
				delButton.measure(0, 0);
				popup.setHeight(item.getHeight());
				// A drop-down sits below its anchor, so the negative y offset lifts it onto the
				// row, and the x offset lines its right edge up with the row's right edge.
				popup.showAsDropDown(item, item.getWidth() - delButton.getMeasuredWidth(), -item.getHeight());
				// 这一行不再当作点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (sliding) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
