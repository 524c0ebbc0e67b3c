/*
 * Click listener that dismisses the dialog passed to its constructor, whichever view was clicked.
 */
package com.dravilio.hotel.activity;

import android.app.Dialog;
import android.view.View;

/** closes the "no code received" dialog */
class NoCodeDialogListener implements View.OnClickListener {

	private final Dialog dialog;

	NoCodeDialogListener(AlterPhoneActivity2 activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
