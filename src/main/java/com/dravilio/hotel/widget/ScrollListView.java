/*
 * ListView meant to sit inside a ScrollView: it caps its own height at the screen height and, on
 * each touch, tells the outer ScrollView whether it may take over the drag. The outer view scrolls
 * until the list's top lines up with its own top, and after that the list scrolls its own rows. A
 * downward pull on a list already at its first row goes back to the outer view. initView must run
 * before layout and touch, as it supplies both the height cap and the ScrollView.
 */
package com.dravilio.hotel.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollListView extends ListView {

    /**
     * Zero until initView runs, and since 0 > -1 the list is measured with at most 0 pixels of
     * height until then.
     */
    private int maxHeight;
    private Rect listRect = new Rect();
    private Rect scrollRect = new Rect();
    private ScrollView scrollView;
    /**
     * Y of the last ACTION_DOWN, compared in onTouchEvent to tell a downward pull from an upward
     * one.
     */
    private float startY;


    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Activity activity, ScrollView scrollView) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        maxHeight = dm.heightPixels;
        this.scrollView = scrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > -1) {
            // AT_MOST lets the list wrap its rows but never grow taller than the screen, which the
            // unbounded height spec passed down by the ScrollView would otherwise allow.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            getGlobalVisibleRect(listRect);
            scrollView.getGlobalVisibleRect(scrollRect);
            // Equal global tops mean the outer ScrollView has scrolled the list up to its own top
            // edge.
            if (listRect.top != scrollRect.top) {
                //滚动未到顶不能自己滑
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                //已到顶，由列表自己滑动
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getGlobalVisibleRect(listRect);
            scrollView.getGlobalVisibleRect(scrollRect);
            // Example: the list is aligned, its first row sits at top 0, and the finger went down
            // at y=100 and is now at y=140; startY < y, so the outer ScrollView takes the drag and
            // scrolls its content back down.
            if (listRect.top != scrollRect.top || (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() == 0 && startY < ev.getY())) {
                //滚动未到顶，或列表已在顶部且向下拉，交给外层滑动
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                //已到顶，由列表自己滑动
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }
}
