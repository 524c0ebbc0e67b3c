/*
 * Dialog in the SimpleDialog style that sets its content in the constructor, so subclasses can
 * look up views right after calling super.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;

import com.dravilio.android.view.R;

/** a dialog showing the given layout */
public class SimpleDialog extends Dialog {

	public SimpleDialog(Context context, int layoutResId) {
		super(context, R.style.SimpleDialog);
		setContentView(layoutResId);
	}
}
