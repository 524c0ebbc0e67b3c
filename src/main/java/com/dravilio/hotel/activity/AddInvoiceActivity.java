package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import com.dravilio.hotel.widget.CustomDialog;

import model.BaseResult;

import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;

public class AddInvoiceActivity extends BaseActivity {

	private RadioGroup typeGroup;
	private EditText titleEdit;
	private EditText numEdit;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText bankEdit;
	private EditText bankNumEdit;
	private RadioButton companyRadio;
	private RadioButton personalRadio;
	String invoiceType = "";
	View personLayout;
	View companyLayout;
	private EditText personNameEdit;
	private View lineView;
	private View headView;
	public static final String EXTRA_ID = "InvoiceD_Id";
	public static final String EXTRA_TITLE = "InvoiceD_Title";
	public static final String EXTRA_NUM = "InvoiceD_Num";
	public static final String EXTRA_ADDRESS = "InvoiceD_Address";
	public static final String EXTRA_PHONE = "InvoiceD_Phone";
	public static final String EXTRA_BANK = "InvoiceD_Bank";
	public static final String EXTRA_BANK_NUM = "InvoiceD_BankNum";
	public static final String EXTRA_TYPE = "InvoiceD_Type";
	public static final String EXTRA_PAGE_TYPE = "InvoiceD_PageType";
	private String invoiceId;
	private String title;
	private String num;
	private String address;
	private String phone;
	private String bank;
	private String bankNum;
	private String pageType;
	private TextView rightHeadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_invoice);
		rightHeadText = (TextView) findViewById(R.id.tv_head_right);
		rightHeadText.setText("");
		bindViews();
		loadData();
		bindTypeListener();
	}

	private void bindTypeListener() {
		typeGroup.setOnCheckedChangeListener(new InvoiceTypeCheckedListener(this));
	}

	private void loadData() {
		readIntent();
		refreshView();
	}

	private void refreshView() {
		if ("1".equals(pageType)) {
			rightHeadText.setVisibility(View.GONE);
		} else {
			headView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);

			if ("1".equals(invoiceType)) {
				personLayout.setVisibility(View.GONE);
				companyLayout.setVisibility(View.VISIBLE);
				addressEdit.setText(address);
				bankEdit.setText(bank);
				bankNumEdit.setText(bankNum);
				phoneEdit.setText(phone);
				numEdit.setText(num);
				titleEdit.setText(title);
			} else {
				companyLayout.setVisibility(View.GONE);
				personLayout.setVisibility(View.VISIBLE);
				personNameEdit.setText(title);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invoice_add_save:
			submit();
			break;
		}
	}

	private void submit() {
		if ("1".equals(pageType)) {
			if (TextUtils.isEmpty(validateInput())) {
				new AddInvoiceTask().start();
			}
		} else {
			if (TextUtils.isEmpty(validateInput())) {
				new UpdateInvoiceTask().start();
			}
		}
	}

	@Override
	public void onClickHeadRight(View view) {
		showDeleteDialog();
	}

	private void showDeleteDialog() {
		CustomDialog dialog = new CustomDialog(this,
				R.layout.dialog_hotel_invoicedelete);
		dialog.setCancelable(false);
		dialog.show();

		InvoiceDeleteOkListener okLisn = new InvoiceDeleteOkListener(this, dialog);

		InvoiceDeleteCancelListener noLisn = new InvoiceDeleteCancelListener(this, dialog);

		((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(okLisn);
		((Button) dialog.findViewById(R.id.btn_no_ok)).setOnClickListener(noLisn);
	}

	private String validateInput() {
		String flag = null;
		if (TextUtils.isEmpty(invoiceType)) {
			invoiceType = "";
		}
		if ("1".equals(invoiceType)) {
			title = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				ToastUtil.show(this, "企业名字不能为空噢!");
				flag = "1";
			} else {
				num = numEdit.getText().toString().trim();
				if (TextUtils.isEmpty(num)) {
					ToastUtil.show(this, "税号不能为空噢!");
					flag = "1";
				} else {
					address = addressEdit.getText().toString().trim();
					phone = phoneEdit.getText().toString().trim();
					bank = bankEdit.getText().toString().trim();
					bankNum = bankNumEdit.getText().toString().trim();
				}
			}
		} else {
			title = personNameEdit.getText().toString().trim();
			num = null;
			address = null;
			phone = null;
			bank = null;
			bankNum = null;
			if (TextUtils.isEmpty(title)) {
				ToastUtil.show(this, "名字不能为空噢!");
				flag = "1";
			}
		}
		return flag;
	}

	private void readIntent() {
		Intent intent = getIntent();
		address = intent.getStringExtra(EXTRA_ADDRESS);
		bank = intent.getStringExtra(EXTRA_BANK);
		bankNum = intent.getStringExtra(EXTRA_BANK_NUM);
		invoiceId = intent.getStringExtra(EXTRA_ID);
		num = intent.getStringExtra(EXTRA_NUM);
		phone = intent.getStringExtra(EXTRA_PHONE);
		title = intent.getStringExtra(EXTRA_TITLE);
		invoiceType = intent.getStringExtra(EXTRA_TYPE);
		pageType = intent.getStringExtra(EXTRA_PAGE_TYPE);
	}

	private void bindViews() {
		typeGroup = (RadioGroup) findViewById(R.id.rg_invoice_type);
		companyRadio = (RadioButton) findViewById(R.id.rb_invoice_company);
		personalRadio = (RadioButton) findViewById(R.id.rb_invoice_personal);
		titleEdit = (EditText) findViewById(R.id.et_incoice_title);
		numEdit = (EditText) findViewById(R.id.et_incoice_num);
		addressEdit = (EditText) findViewById(R.id.et_incoice_address);
		phoneEdit = (EditText) findViewById(R.id.et_incoice_phone);
		bankEdit = (EditText) findViewById(R.id.et_incoice_bank);
		bankNumEdit = (EditText) findViewById(R.id.et_incoice_bank_num);

		personNameEdit = (EditText) findViewById(R.id.et_person_name);
		headView = findViewById(R.id.ll_head_show);
		lineView = findViewById(R.id.view_line_show);
		personLayout = findViewById(R.id.ll_invoice_show_person);
		companyLayout = findViewById(R.id.ll_invoice_showcompany);
	}

	private class AddInvoiceTask extends LoadingAsyncTask {

		@Override
		protected Object doRequest(Object... params) {
			return requestAddInvoice((Void[]) params);
		}

		@Override
		protected void onRequestDone(Object result) {
			handleResult((BaseResult) result);
		}

		protected AddInvoiceTask() {
			super(AddInvoiceActivity.this, true, true, false, false);
		}

		protected BaseResult requestAddInvoice(Void... params) {
			return RequestApi.toBaseResult(ResponseParser.parse(RequestUrlBuilder
					.addInvoice(userManager.getToken(), invoiceType, title,
							num, address, phone, bank,
							bankNum)));
		}

		protected void handleResult(BaseResult result) {
			if (!checkResult(result)) {
				return;
			}
			ToastUtil.show(AddInvoiceActivity.this, "");
			finish();
		}
	}

	private class UpdateInvoiceTask extends LoadingAsyncTask {

		@Override
		protected Object doRequest(Object... params) {
			return requestUpdateInvoice((Void[]) params);
		}

		@Override
		protected void onRequestDone(Object result) {
			handleResult((BaseResult) result);
		}

		protected UpdateInvoiceTask() {
			super(AddInvoiceActivity.this, true, true, false, false);
		}

		protected BaseResult requestUpdateInvoice(Void... params) {
			return RequestApi.toBaseResult(ResponseParser.parse(RequestUrlBuilder
					.updateInvoice(userManager.getToken(), invoiceId, invoiceType,
							title, num, address, phone,
							bank, bankNum)));
		}

		protected void handleResult(BaseResult result) {
			if (!checkResult(result)) {
				return;
			}
			ToastUtil.show(AddInvoiceActivity.this, "");
			finish();
		}
	}

	class DeleteInvoiceTask extends LoadingAsyncTask {

		@Override
		protected Object doRequest(Object... params) {
			return requestDeleteInvoice((Void[]) params);
		}

		@Override
		protected void onRequestDone(Object result) {
			handleResult((BaseResult) result);
		}

		protected DeleteInvoiceTask() {
			super(AddInvoiceActivity.this, true, true, false, false);
		}

		protected BaseResult requestDeleteInvoice(Void... params) {
			return RequestApi.toBaseResult(ResponseParser.parse(RequestUrlBuilder
					.deleteInvoice(userManager.getToken(), invoiceId)));
		}

		protected void handleResult(BaseResult result) {
			if (!checkResult(result)) {
				return;
			}
			ToastUtil.show(AddInvoiceActivity.this, "");
			finish();
		}
	}
}
