package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import com.dravilio.hotel.widget.CertificateTypeDialog;

import task.UpdateMemberInfoTask;

public class AlterCardActivity extends BaseActivity {

	private EditText certificateNumEdit;
	TextView certificateTypeText;
	String certificateType = "";
	private CertificateTypeDialog certificateTypePicker;
	View registView;
	String certificateNumber;
	private ImageView arrowIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_card);
		setHeadTitle("");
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
			if (certificateTypePicker == null) {
				certificateTypePicker = new CertificateTypeDialog(AlterCardActivity.this,
						new CertificateTypeListener(this), null);
			}
			certificateTypePicker.show();

			break;
		case R.id.btn_alter_card:
			certificateNumber = certificateNumEdit.getText().toString().trim();
			if ("".equals(certificateNumber)) {
				ToastUtil.show(this, "证件号码不能为空!");
			} else {
				new UpdateMemberInfoTask(this, userManager, new AlterCardCallback(this))
						.start(new String[] { null, certificateType,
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
		if (certificateTypePicker != null) {
			certificateTypePicker.cancel();
		}
	}
}
