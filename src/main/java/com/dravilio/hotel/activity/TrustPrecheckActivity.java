/*
 * Confirms a guest's identity before a credit-stay booking. onCreate prefills the name, phone and
 * ID fields from stored preferences, depending on login state, then LoadPrecheckInfoTask fetches
 * tip texts and the server's ID number. Submit copies the non-empty fields into the guest* fields,
 * and SubmitPrecheckTask sends them with hotelNo. Code "1" returns RESULT_OK to the caller and
 * finishes, while other codes toast the server message. A response that isOK rejects triggers
 * LoadTrustStatusTask, which on acceptance shows a dialog whose OK button closes both the dialog
 * and this screen.
 */
package com.dravilio.hotel.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaTrustCheck;
import com.dravilio.hotel.entity.ViennaTrustIdentityGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SimpleDialog;

/**
 * 信用住-身份证确认页
 * 
 * 
 */
public class TrustPrecheckActivity extends BaseActivity {

	/**
	 * Intent extra key for the hotel number, which is sent with the identity check.
	 */
	public static final String EXTRA_HOTEL_NO = "hotelno";

	private EditText nameInput;
	private EditText phoneInput;
	private EditText idCardInput;
	private TextView tip1Text;
	private TextView tip2Text;

	/**
	 * Holds the last status response accepted by LoadTrustStatusTask.
	 */
	private Vienna precheckInfo; // 新校验结果

	// 固定信息
	private String hotelNo;

	// 提交信息
	private String guestName;
	/**
	 * guestName, guestPhone and guestIdCard are filled in onClick just before SubmitPrecheckTask
	 * reads them on its background thread.
	 */
	private String guestPhone;
	private String guestIdCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trust_precheck);

		setTitle("信用住身份确认");

		hotelNo = getIntent().getStringExtra(EXTRA_HOTEL_NO);

		nameInput = (EditText) findViewById(R.id.et_name);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		idCardInput = (EditText) findViewById(R.id.et_idcard);
		tip1Text = (TextView) findViewById(R.id.tv_tip01);
		tip2Text = (TextView) findViewById(R.id.tv_tip02);

		// Logged out: only the phone is prefilled, from the stored login phone. Logged in: all
		// three fields come from the stored user1 details.
		if(!sp.isLogin()){
			nameInput.setText("");
			// 姓名改为空 
			phoneInput.setText(sp.getLoginPhone());
			idCardInput.setText("");
		}else{
			nameInput.setText(sp.getUser1Name());
			phoneInput.setText(sp.getUser1Mobile());
			idCardInput.setText(sp.getUser1IdNumber());
		}
		// When this load returns, it overwrites the ID field with the server's value, so anything
		// typed there beforehand is lost.
		new LoadPrecheckInfoTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 提交
		case R.id.btn_submit:
			// The fields are checked in order, and the first empty one stops with a toast. A field
			// of spaces is not treated as empty.
			guestName = nameInput.getText().toString();
			if ("".equals(guestName)) {
				ToastManager.showMsg(this, "真实姓名不能为空");
				break;
			}
			guestPhone = phoneInput.getText().toString();
			if ("".equals(guestPhone)) {
				ToastManager.showMsg(this, "手机号码不能为空");
				break;
			}
			guestIdCard = idCardInput.getText().toString();
			if ("".equals(guestIdCard)) {
				ToastManager.showMsg(this, "身份证号不能为空");
				break;
			}
			new SubmitPrecheckTask().execute();
			break;

		default:
			break;
		}
	}

	/**
	 * Only the OK button gets a listener. Pressing it closes the dialog and this activity,
	 * returning to the booking screen without RESULT_OK.
	 */
	private void showCheckDialog() {
		SimpleDialog dialog = new SimpleDialog(this,
				R.layout.dialog_trust_check);
		dialog.show();
		TrustCheckClickListener listener = new TrustCheckClickListener(dialog);

		dialog.findViewById(R.id.btn_ok).setOnClickListener(listener);

	}

	/**
	 * 关闭校验结果框，回到预订
	 */
	private class TrustCheckClickListener implements View.OnClickListener {
		private Dialog dialog;

		TrustCheckClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before finish so its window does not outlive the activity.
			dialog.dismiss();
			finish();
		}
	}

	/**
	 * 获取信息
	 */
	private class LoadPrecheckInfoTask extends AsyncTaskDialog<Void, Void, ViennaTrustIdentityGet> {

		protected LoadPrecheckInfoTask() {
			super(TrustPrecheckActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaTrustIdentityGet doInBackground(Void... params) {
			return ResponseHelper.ViennaTrustIdentityGet(HttpHelper.httpGet(
					RequestHelper.ViennaTrustIdentityGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaTrustIdentityGet result) {
			if (isOK(result)) {
				// Null or empty tips leave the layout's own text in place; otherwise each "|"
				// becomes a line break.
				if (result.Tip1 != null && !"".equals(result.Tip1))
					tip1Text.setText(result.Tip1.replace("|", "\n"));
				if (result.Tip2 != null && !"".equals(result.Tip2))
					tip2Text.setText(result.Tip2.replace("|", "\n"));

				// guestIdCard is set here as well, but onClick reads the ID field again before
				// submitting, so the field's current text wins.
				guestIdCard = result.IdCard;
				idCardInput.setText(guestIdCard);
			}
		}
	}

	/**
	 * 信用校验
	 */
	private class SubmitPrecheckTask extends AsyncTaskDialog<Void, Void, ViennaTrustCheck> {

		protected SubmitPrecheckTask() {
			super(TrustPrecheckActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaTrustCheck doInBackground(Void... params) {
			return ResponseHelper.ViennaTrustCheck(HttpHelper.httpGet(
					RequestHelper.ViennaTrustCheck(sp.getToken(), guestName,
							guestPhone, guestIdCard, hotelNo)));
		}

		@Override
		protected void onPostExecute(ViennaTrustCheck result) {
			if (isOK(result)) {
				// Only Code "1" counts as passed; any other code keeps the user on this screen
				// with the server's message.
				if ("1".equals(result.Code)) {
					// 成功
					setResult(RESULT_OK);
					finish();
				} else {
					// 失败
					ToastManager.showMsg(TrustPrecheckActivity.this, result.ResultMessage);
				}
			} else {
				// 检查状态
				new LoadTrustStatusTask().execute();
			}
		}
	}

	/**
	 * 检验信用状态
	 */
	private class LoadTrustStatusTask extends AsyncTaskDialog<Void, Void, Vienna> {

		protected LoadTrustStatusTask() {
			super(TrustPrecheckActivity.this, true, true, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(
					RequestHelper.ViennaTrustStatusGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				precheckInfo = result;
				showCheckDialog();
			}
		}
	}
}
