package com.dravilio.hotel.activity;

import android.view.View;

import com.dravilio.android.view.R;

/** the certificate number field looks highlighted only while it has focus */
class CardNumberFocusListener implements View.OnFocusChangeListener {

	/**
	 * The activity is not kept. The listener only changes the background of the view it is
	 * attached to.
	 */
	CardNumberFocusListener(AlterCardActivity activity) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.setBackgroundResource(hasFocus ? R.drawable.borderviewfocus : R.drawable.aborderviewnofocu);
	}
}
