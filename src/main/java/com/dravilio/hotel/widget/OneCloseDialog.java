/*
 * Message dialog on the dialog_one_close layout. Its close button cancels it, and setMessage fills
 * the tv_context view.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;

/** a message with one close button */
public class OneCloseDialog extends SimpleDialog {

	public OneCloseDialog(Context context) {
		super(context, R.layout.dialog_one_close);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setMessage(String msg) {
		((TextView) findViewById(R.id.tv_context)).setText(msg);
	}
}
