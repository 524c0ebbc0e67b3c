/*
 * Watches the phone field and re-checks the login button after every edit, reading the password
 * field's length from the activity. PasswordTextWatcher does the same from the other side.
 */
package com.dravilio.hotel.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** the login button works only with an account and a password typed */
class PhoneTextWatcher implements TextWatcher {

	private final AccountAndPswActivity activity;

	PhoneTextWatcher(AccountAndPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, typing the first phone digit enables the button only if a password is
		// already there.
		activity.loginButton.setEnabled(s.length() > 0 && activity.pswEdit.length() > 0);
	}
}
