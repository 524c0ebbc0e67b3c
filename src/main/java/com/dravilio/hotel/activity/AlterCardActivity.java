/*
 * Lets a member change an ID document's type and number. A SelectCardTypeDialog, built on the
 * first tap and reused after that, is created with a listener on this activity. The save button
 * sends the trimmed number and certificateType with the token through UpdateMemberInfoTask. On
 * success the type and number are written with sp.setUser1 and RESULT_OK is returned.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SelectCardTypeDialog;

public class AlterCardActivity extends BaseActivity {

	private EditText certificateNumEdit;
	TextView certificateTypeText;
	/**
	 * Starts empty and is sent as it is if the user never picks a type.
	 */
	String certificateType = "";
	private SelectCardTypeDialog certificateTypePicker;
	View registView;
	String certificateNumber;
	private ImageView arrowIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_card);
		setTitle("");
		certificateNumEdit = (EditText) findViewById(R.id.card_certificate_number);
		certificateTypeText = (TextView) findViewById(R.id.card_certificate_type);
		registView = findViewById(R.id.card_tv_regist_show);
		certificateNumEdit
				.setOnFocusChangeListener(new CardNumberFocusListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_certificate_type:
			// Created lazily and kept, so repeated taps show the same dialog instance.
			if (certificateTypePicker == null) {
				certificateTypePicker = new SelectCardTypeDialog(AlterCardActivity.this,
						new CertificateTypeListener(this), null);
			}
			certificateTypePicker.show();

			break;
		case R.id.btn_alter_card:
			certificateNumber = certificateNumEdit.getText().toString().trim();
			// The number is trimmed first, so input made only of whitespace is rejected here.
			if ("".equals(certificateNumber)) {
				ToastManager.showMsg(this, "证件号码不能为空!");
			} else {
				// Array order is name, type, number, email; only the type and number are supplied.
				new UpdateMemberInfoTask()
						.execute(new String[] { null, certificateType,
								certificateNumber, null });
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The picker is cancelled when the activity is destroyed so that it does not outlive the
		// activity.
		if (certificateTypePicker != null) {
			certificateTypePicker.cancel();
		}
	}

	/** 修改证件: params are name, ID type, ID number, email */
	private class UpdateMemberInfoTask extends AsyncTaskDialog<String, Void, Vienna> {

		UpdateMemberInfoTask() {
			super(AlterCardActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			// The two trailing arguments to ViennaMemberUpdate are passed as null.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberUpdate(sp.getToken(),
					params[0], params[1], params[2], null, null)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// Only after a successful reply are the new type and number written to sp; the
				// other arguments are null.
				sp.setUser1(null, null, null, certificateType, certificateNumber, null, null, null, null);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
