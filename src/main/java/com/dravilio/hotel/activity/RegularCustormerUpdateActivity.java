/*
 * Form that adds a customer or edits an existing one, depending on whether the CustormerId extra
 * is present. The list screen sends all five extras for an edit and none for an add, and onCreate
 * fills the inputs from whichever extras are non-null. The card type is picked through
 * SelectCardTypeDialog, which stores the type ID in idtype and shows its name. Saving copies the
 * inputs into the same fields that the add and edit tasks read in doInBackground. On success the
 * screen sets RESULT_OK and finishes, so the list reloads.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SelectCardTypeDialog;

public class RegularCustormerUpdateActivity extends BaseActivity {

	/**
	 * These key constants are protected so that RegularCustormerActivity, in the same package, can
	 * build the intent with them.
	 */
	protected static final String Extra_CustormerId = "CustormerId";
	protected static final String Extra_Name = "Name";
	protected static final String Extra_Mobile = "Mobile";
	protected static final String Extra_IdType = "IdType";
	protected static final String Extra_IdNumber = "IdNumber";

	private SelectCardTypeDialog dialog;
	private TextView rightView;
	private ToggleButton arrowToggle;

	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView cardTpye;
	private EditText cardNum;

	private String custormerid;
	private String name;
	private String mobile;
	/**
	 * Holds the card type ID, not its display name; SelectCardTypeDialog.get turns an ID into the
	 * text shown.
	 */
	private String idtype;
	private String idnumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_custormer_update);
		setTitle("常住人");
		
		rightView = (TextView) findViewById(R.id.tv_head_right);
		nameEdit = (EditText) findViewById(R.id.add_olpeople_name);
		phoneEdit = (EditText) findViewById(R.id.add_olpeople_phone);
		cardTpye = (TextView) findViewById(R.id.add_olpeople_cardtype);
		cardNum = (EditText) findViewById(R.id.add_olpeople_cardnum);
		arrowToggle = (ToggleButton) findViewById(R.id.card_type_arrow);
		
		name = getIntent().getStringExtra(Extra_Name);
		mobile = getIntent().getStringExtra(Extra_Mobile);
		idtype = getIntent().getStringExtra(Extra_IdType);
		idnumber = getIntent().getStringExtra(Extra_IdNumber);
		custormerid = getIntent().getStringExtra(Extra_CustormerId);

		rightView.setText("保存");
		if (name != null) {
			nameEdit.setText(name);
		}
		if (mobile != null) {
			phoneEdit.setText(mobile);
		}
		// In add mode idtype stays null until a type is picked, and it is sent as null if none is
		// chosen.
		if (idtype != null) {
			cardTpye.setText(SelectCardTypeDialog.get(idtype));
		}
		if (idnumber != null) {
			cardNum.setText(idnumber);
		}
		
		// Any change of the toggle, whether to checked or unchecked, opens the dialog; the dialog
		// is built once on first use and reused after that.
		arrowToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (dialog == null) {
					dialog = new SelectCardTypeDialog(RegularCustormerUpdateActivity.this, new SelectCardTypeDialog.Callback() {

						@Override
						public void call(String cardTypeName, String cardTypeID) {
							// Only the ID is stored for the request, while the label shows the
							// name.
							idtype = cardTypeID;
							cardTpye.setText(cardTypeName);
						}
					}, arrowToggle);
				}
				dialog.show();
			}
		});
	}

	@Override
	public void onClickHeadRight(View v) {
		super.onClickHeadRight(v);

		// The inputs must be copied before execute, because the background tasks read these fields
		// rather than the views.
		name = nameEdit.getText().toString();
		mobile = phoneEdit.getText().toString();
		idnumber = cardNum.getText().toString();

		// Only name and mobile are required, and only the empty string is rejected; " " passes
		// because nothing is trimmed. The card number may be left empty.
		if ("".equals(name)) {
			ToastManager.showMsg(this, "姓名不能为空");
		} else if ("".equals(mobile)) {
			ToastManager.showMsg(this, "手机号不能为空");
		} else if (custormerid == null) {
			new AsyncViennaRegularcustormerAdd().execute();
		} else {
			new AsyncViennaRegularcustormerEdit().execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is null if the toggle was never touched.
		if (dialog != null)
			dialog.cancel();
	}

	private class AsyncViennaRegularcustormerAdd extends AsyncTaskDialog<String, String, Vienna> {
		protected AsyncViennaRegularcustormerAdd() {
			super(RegularCustormerUpdateActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaRegularcustormerAdd(sp.getToken(), name, mobile, idtype, idnumber)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {

				ToastManager.showMsg(RegularCustormerUpdateActivity.this, "添加成功");
				// RESULT_OK is what makes the list screen fetch again.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private class AsyncViennaRegularcustormerEdit extends AsyncTaskDialog<String, String, Vienna> {
		protected AsyncViennaRegularcustormerEdit() {
			super(RegularCustormerUpdateActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			// Unlike the add request, this one also sends custormerid so that the server updates
			// an existing record.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaRegularcustormerEdit(sp.getToken(), custormerid, name, mobile, idtype, idnumber)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {

				ToastManager.showMsg(RegularCustormerUpdateActivity.this, "修改成功");
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
