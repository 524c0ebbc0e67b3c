/*
 * Extends ListView with a paging footer: the owner turns paging on, hides the footer after the
 * last page and locks loading while a page is fetched. The footer shows only while both
 * pullLoadEnable and showMore hold, and loadMore also needs the lock off and a listener set. A tap
 * on the footer, or scrolling coming to rest with the last position on screen, calls loadMore, and
 * stopLoadMore restores the footer's label when the page has arrived.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A paged list: a header row at position 0 and a "load more" footer that asks the listener for
 * the next page when the list reaches its end or the footer is tapped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void refreshTime();

		public void pageImgLoad(int startIndex, int endIndex);

		public void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView footer;
	private boolean pullLoadEnable;
	private boolean locked;
	private boolean showMore = true;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The empty, non-selectable header shifts the adapter's rows to start at list position 1.
		addHeaderView(new View(context), null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setText("查看更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Header and footer both count in getCount, so with 10 adapter rows getCount is 12 and the
		// footer is position 11.
		addFooterView(footer, null, false);
		footer.setVisibility(View.GONE);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		updateFooter();
	}

	/** no page is asked for while locked */
	public void lockLoad() {
		locked = true;
	}

	public void unLockLoad() {
		locked = false;
	}

	/**
	 * Puts back the label that loadMore replaced, then lets the listener refresh its time.
	 */
	public void stopLoadMore() {
		footer.setText("查看更多");
		if (listener != null) {
			listener.refreshTime();
		}
	}

	/** the last page is shown: no footer */
	public void hideMore() {
		showMore = false;
		updateFooter();
	}

	public void showMore() {
		showMore = true;
		updateFooter();
	}

	private void updateFooter() {
		footer.setVisibility(pullLoadEnable && showMore ? View.VISIBLE : View.GONE);
	}

	private void loadMore() {
		// Nothing here sets locked, so the owner calls lockLoad to keep a second tap or scroll
		// stop from asking for the same page again.
		if (pullLoadEnable && showMore && !locked && listener != null) {
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The visible range and the end check run only once scrolling settles, not on every scroll
		// frame; onScroll stays empty.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (listener != null) {
				listener.pageImgLoad(getFirstVisiblePosition(), getLastVisiblePosition());
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
