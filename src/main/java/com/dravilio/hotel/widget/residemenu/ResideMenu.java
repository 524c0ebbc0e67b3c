/*
 * Wraps an activity's content in a frame above a left-side menu column: attachToActivity moves the
 * decor's first child into this frame. Opening scales that content about its left edge and shifts
 * it right by the menu's width, revealing the menu; closing undoes both. On each down,
 * dispatchTouchEvent decides whether the gesture will only close an open menu or may open a closed
 * one with a rightward swipe. Either way the rest of that gesture is then kept from the content.
 * attachToActivity must run before openMenu or closeMenu, since both use the moved content.
 */
package com.dravilio.hotel.widget.residemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：菜单项列在左侧，打开时活动的内容缩小并右移
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;

	private ScrollView scrollMenu;
	private LinearLayout layoutMenu;
	private View content;
	private OnMenuListener menuListener;
	private boolean opened;
	private float scaleValue = 1f;
	private int swipeDisable = -1;
	private List<View> ignoredViews = new ArrayList<View>();
	private float downX, downY;
	private boolean swipe, eat, closeOnUp;

	public interface OnMenuListener {
		public void openMenu();

		public void closeMenu();
	}

	public ResideMenu(Context context) {
		super(context);
		layoutMenu = new LinearLayout(context);
		layoutMenu.setOrientation(LinearLayout.VERTICAL);
		layoutMenu.setGravity(Gravity.CENTER_VERTICAL);
		scrollMenu = new ScrollView(context);
		scrollMenu.setFillViewport(true);
		scrollMenu.addView(layoutMenu, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollMenu.setVisibility(INVISIBLE);
		// The menu is 60% of the screen width, e.g. 648 px on a 1080 px screen; openMenu shifts
		// the content by this same width.
		addView(scrollMenu, new LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.6f), LayoutParams.MATCH_PARENT));
	}

	/** 把活动的内容放进菜单之上 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		// A view can have only one parent, so the content leaves the decor before it is added
		// here, and this frame takes index 0 in its place.
		decor.removeViewAt(0);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 打开时内容的缩放比例 */
	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/** 只有左侧菜单 */
	public void addMenuItem(ResideMenuItem item, int direction) {
		layoutMenu.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 1：向右滑动不再打开菜单 */
	public void setSwipeDirectionDisable(int direction) {
		swipeDisable = direction;
	}

	/** 在这些控件上的滑动不打开菜单 */
	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		// The pivot is the left edge at mid height, so the scaled content stays vertically centred
		// and its left edge lands exactly at the menu's right border after the shift.
		content.setPivotX(0);
		content.setPivotY(content.getHeight() / 2f);
		content.setScaleX(scaleValue);
		content.setScaleY(scaleValue);
		// dispatchTouchEvent compares a down's x with this translation to tell a touch on the
		// content from a touch on the menu.
		content.setTranslationX(scrollMenu.getLayoutParams().width);
		scrollMenu.setVisibility(VISIBLE);
		opened = true;
		if (menuListener != null)
			menuListener.openMenu();
	}

	public void closeMenu() {
		content.setScaleX(1f);
		content.setScaleY(1f);
		content.setTranslationX(0);
		scrollMenu.setVisibility(INVISIBLE);
		opened = false;
		if (menuListener != null)
			menuListener.closeMenu();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// 菜单打开时点到右移的内容只关闭菜单
			closeOnUp = opened && ev.getX() >= content.getTranslationX();
			// A down on the shifted content is eaten whole, so the content, which is drawn away
			// from where it is laid out, gets none of it; downs left of it reach the menu.
			eat = closeOnUp;
			// A swipe may open the menu only if it starts while the menu is closed, with rightward
			// swipes not disabled, and outside every ignored view.
			swipe = !opened && swipeDisable != 1 && !isInIgnoredView(ev);
		}
		// eat lasts from its down, or from the swipe that opened the menu, until the next down, so
		// every later event of that gesture stops here; only a close-on-up gesture closes the
		// menu, at its up.
		if (eat) {
			if (closeOnUp && action == MotionEvent.ACTION_UP)
				closeMenu();
			return true;
		}
		float dx = ev.getX() - downX;
		// The menu opens once the finger has moved right by more than three touch slops and
		// farther right than vertically; with a slop of 24 px that is past 72 px.
		if (swipe && action == MotionEvent.ACTION_MOVE
				&& dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3
				&& dx > Math.abs(ev.getY() - downY)) {
			// The children get a copy of this event as a cancel so they drop any press or scroll
			// they had started; the copy is recycled because obtain took it from the event pool.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			openMenu(DIRECTION_LEFT);
			eat = true;
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			// getGlobalVisibleRect returns false for a view with no part on screen, so a hidden
			// ignored view never blocks a swipe.
			if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY()))
				return true;
		}
		return false;
	}
}
