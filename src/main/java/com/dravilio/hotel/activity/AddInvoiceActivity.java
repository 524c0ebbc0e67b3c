/*
 * Edits an invoice title in one of two modes, chosen by the InvoiceD_PageType extra. "1" creates a
 * new entry; any other value, null included, edits the entry described by the other extras and
 * lets the header's right button delete it. invoiceType "1" means company, with tax number,
 * address, phone and bank fields; any other value means personal, with only a name. The radio
 * listener keeps invoiceType and the visible layout in step. validateInput copies the edit fields
 * into the string fields. One of three AsyncTaskDialog tasks then sends them with the token, shows
 * a toast on success and finishes.
 */
package com.dravilio.hotel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SimpleDialog;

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
	/**
	 * Replaced by readIntent, where it may become null, and by each radio change, to "1" or "2".
	 */
	String invoiceType = "";
	View personLayout;
	View companyLayout;
	private EditText personNameEdit;
	private View lineView;
	private View headView;
	/**
	 * Intent extra keys read by readIntent; callers use them to pass an existing invoice for
	 * editing.
	 */
	public static final String EXTRA_ID = "InvoiceD_Id";
	public static final String EXTRA_TITLE = "InvoiceD_Title";
	public static final String EXTRA_NUM = "InvoiceD_Num";
	public static final String EXTRA_ADDRESS = "InvoiceD_Address";
	public static final String EXTRA_PHONE = "InvoiceD_Phone";
	public static final String EXTRA_BANK = "InvoiceD_Bank";
	public static final String EXTRA_BANK_NUM = "InvoiceD_BankNum";
	public static final String EXTRA_TYPE = "InvoiceD_Type";
	public static final String EXTRA_PAGE_TYPE = "InvoiceD_PageType";
	/**
	 * Loaded from the intent in edit mode, and overwritten by validateInput before any add or
	 * update request is sent.
	 */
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
		// bindViews has to run first, because refreshView writes into the views it finds.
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
		// Create mode hides the delete button; edit mode hides the header block and line, then
		// prefills the fields for the saved type.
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
				// A personal invoice keeps its name in title, so title fills the name field.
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
			// validateInput returns null when every check passes, and TextUtils.isEmpty(null) is
			// true, so a task starts only when the input is valid.
			if (TextUtils.isEmpty(validateInput())) {
				new AddInvoiceTask().execute();
			}
		} else {
			if (TextUtils.isEmpty(validateInput())) {
				new UpdateInvoiceTask().execute();
			}
		}
	}

	@Override
	public void onClickHeadRight(View view) {
		showDeleteDialog();
	}

	private void showDeleteDialog() {
		SimpleDialog dialog = new SimpleDialog(this,
				R.layout.dialog_hotel_invoicedelete);
		// Not cancelable, so only the OK or cancel button closes it.
		dialog.setCancelable(false);
		dialog.show();

		InvoiceDeleteOkListener okLisn = new InvoiceDeleteOkListener(this, dialog);

		InvoiceDeleteCancelListener noLisn = new InvoiceDeleteCancelListener(this, dialog);

		((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(okLisn);
		((Button) dialog.findViewById(R.id.btn_no_ok)).setOnClickListener(noLisn);
	}

	/**
	 * 单位显示税号等，个人只显示名字
	 */
	private class InvoiceTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
		InvoiceTypeCheckedListener(AddInvoiceActivity activity) {
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Example: checking the company button sets "1" and shows the company layout; any
			// other checked id sets "2" and shows the personal layout.
			boolean company = checkedId == R.id.rb_invoice_company;
			invoiceType = company ? "1" : "2";
			companyLayout.setVisibility(company ? View.VISIBLE : View.GONE);
			personLayout.setVisibility(company ? View.GONE : View.VISIBLE);
		}
	}

	private class InvoiceDeleteOkListener implements View.OnClickListener {
		private Dialog dialog;

		InvoiceDeleteOkListener(AddInvoiceActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the delete request starts, so it does not stay on
			// screen during the task's own dialog.
			dialog.dismiss();
			new DeleteInvoiceTask().execute();
		}
	}

	private class InvoiceDeleteCancelListener implements View.OnClickListener {
		private Dialog dialog;

		InvoiceDeleteCancelListener(AddInvoiceActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	private String validateInput() {
		// null means the input is valid; "1" marks the first failed check, for which a toast has
		// already been shown.
		String flag = null;
		if (TextUtils.isEmpty(invoiceType)) {
			invoiceType = "";
		}
		// Company checks stop at the first missing required field, name and then tax number; the
		// optional fields are read only after both are present.
		if ("1".equals(invoiceType)) {
			title = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				ToastManager.showMsg(this, "企业名字不能为空噢!");
				flag = "1";
			} else {
				num = numEdit.getText().toString().trim();
				if (TextUtils.isEmpty(num)) {
					ToastManager.showMsg(this, "税号不能为空噢!");
					flag = "1";
				} else {
					address = addressEdit.getText().toString().trim();
					phone = phoneEdit.getText().toString().trim();
					bank = bankEdit.getText().toString().trim();
					bankNum = bankNumEdit.getText().toString().trim();
				}
			}
		} else {
			// The personal branch sets the company-only fields to null, so values loaded from the
			// intent are not sent with a personal invoice.
			title = personNameEdit.getText().toString().trim();
			num = null;
			address = null;
			phone = null;
			bank = null;
			bankNum = null;
			if (TextUtils.isEmpty(title)) {
				ToastManager.showMsg(this, "名字不能为空噢!");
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

	private class AddInvoiceTask extends AsyncTaskDialog<Void, Void, Vienna> {

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestAddInvoice(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			handleResult(result);
		}

		protected AddInvoiceTask() {
			super(AddInvoiceActivity.this, true, true, false, false);
		}

		protected Vienna requestAddInvoice(Void... params) {
			// Sends whatever validateInput left in the fields; for a personal invoice, num,
			// address, phone, bank and bankNum are null.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
					.ViennaInvoiceAdd(sp.getToken(), invoiceType, title,
							num, address, phone, bank,
							bankNum)));
		}

		protected void handleResult(Vienna result) {
			if (!isOK(result)) {
				return;
			}
			ToastManager.showMsg(AddInvoiceActivity.this, "");
			finish();
		}
	}

	private class UpdateInvoiceTask extends AsyncTaskDialog<Void, Void, Vienna> {

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestUpdateInvoice(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			handleResult(result);
		}

		protected UpdateInvoiceTask() {
			super(AddInvoiceActivity.this, true, true, false, false);
		}

		protected Vienna requestUpdateInvoice(Void... params) {
			// Like the add request, but it also carries invoiceId from the intent to name the
			// entry being edited.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
					.ViennaInvoiceEdit(sp.getToken(), invoiceId, invoiceType,
							title, num, address, phone,
							bank, bankNum)));
		}

		protected void handleResult(Vienna result) {
			if (!isOK(result)) {
				return;
			}
			ToastManager.showMsg(AddInvoiceActivity.this, "");
			finish();
		}
	}

	class DeleteInvoiceTask extends AsyncTaskDialog<Void, Void, Vienna> {

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestDeleteInvoice(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			handleResult(result);
		}

		protected DeleteInvoiceTask() {
			super(AddInvoiceActivity.this, true, true, false, false);
		}

		protected Vienna requestDeleteInvoice(Void... params) {
			// Only the token and the invoiceId from the intent are needed; the form fields are not
			// read.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
					.ViennaInvoiceDel(sp.getToken(), invoiceId)));
		}

		protected void handleResult(Vienna result) {
			if (!isOK(result)) {
				return;
			}
			ToastManager.showMsg(AddInvoiceActivity.this, "");
			finish();
		}
	}
}
