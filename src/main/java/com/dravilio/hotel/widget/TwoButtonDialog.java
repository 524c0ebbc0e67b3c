/*
 * Two-button confirmation dialog on the dialog_two_button layout. setTitle writes to the layout's
 * own title view rather than the window title.
 */
package com.dravilio.hotel.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravilio.android.view.R;

/**
 * A confirm dialog: title, message and two buttons (R.id.btn_ok, R.id.btn_cancel) that both call
 * the given listener.
 */
public class TwoButtonDialog extends SimpleDialog {

	public TwoButtonDialog(Context context) {
		super(context, R.layout.dialog_two_button);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	public void setMessage(String msg) {
		((TextView) findViewById(R.id.tv_context)).setText(msg);
	}

	public void setBtn(String ok, String cancel, View.OnClickListener listener) {
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOk.setText(ok);
		btnCancel.setText(cancel);
		// One listener serves both buttons, so it has to tell them apart by the clicked view's id,
		// R.id.btn_ok or R.id.btn_cancel.
		btnOk.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
	}
}
