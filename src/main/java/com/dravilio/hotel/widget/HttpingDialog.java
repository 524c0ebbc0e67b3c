/*
 * Loading dialog with its own layout. The flag decides whether Back can cancel it; touches outside
 * it never do.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;

import com.dravilio.android.view.R;

/** the loading dialog shown while a request runs */
public class HttpingDialog extends Dialog {

	public HttpingDialog(Context context, boolean cancelable) {
		super(context, R.style.SimpleDialog);
		setContentView(R.layout.dialog_httping);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}
}
