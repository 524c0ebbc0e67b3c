package com.dravilio.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;

/** the paged list whose rows can be slid open to delete them */
public class XListViewHasDel extends XListView {

	/**
	 * It can only be inflated from a layout, because there is no one-argument constructor.
	 */
	public XListViewHasDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
