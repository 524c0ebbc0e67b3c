package com.dravilio.hotel.activity;

import com.dravilio.hotel.widget.SelectCardTypeDialog;

/** the picked certificate type: its name is shown, its code (B1...) is sent */
class CertificateTypeListener implements SelectCardTypeDialog.Callback {

	private final AlterCardActivity activity;

	CertificateTypeListener(AlterCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(String name, String tag) {
		activity.certificateTypeText.setText(name);
		activity.certificateType = tag;
	}
}
