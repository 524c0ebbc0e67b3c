/*
 * Runs the first registration step: it collects name, phone and SMS code, checks them locally,
 * then chains server calls. The send button fills phone and starts SendCodeTask on its own. The
 * next button fills name, phone and code and, after validation, starts CheckMemberTask; its
 * success starts VerifyCodeTask, whose success opens CreateUserActivity with request code 100. The
 * phone, name and code fields are shared state: onClick writes them and the tasks read them later,
 * so they must be set before each execute(). A RESULT_OK for request 100 is passed up and this
 * screen closes.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述： 新版注册
 * 
 */
public class RegistActivityNew extends BaseActivity {

	private EditText phoneInput;
	private EditText nameInput;
	private EditText codeInput;
	/**
	 * Key under which the typed phone goes back to the caller when the member check ends
	 * registration early.
	 */
	public static final String PHONE_KEY = "Phone";
	/**
	 * Written by onClick from the phone box and read by all three tasks, both for the request URL
	 * and for the extras and result they hand on.
	 */
	private String phone;
	private String name;
	private String code;
	private String relateFrom;
	private String relateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regest_new);
		bindViews();
	}

	private void bindViews() {
		nameInput = (EditText) findViewById(R.id.et_regist_name);
		phoneInput = (EditText) findViewById(R.id.et_regist_phone);
		codeInput = (EditText) findViewById(R.id.verification_code);
	}

	/**
	 * Sends the verification code to the phone stored in the field. The caller must set phone
	 * before execute(). Only success gives feedback; a failed result shows nothing here.
	 */
	private class SendCodeTask extends AsyncTaskDialog<Void, Void, Vienna> {

		public SendCodeTask() {
			super(RegistActivityNew.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestSendCode(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			onCodeSent(result);
		}

		protected Vienna requestSendCode(Void... params) {
			// Reads phone when the task runs, so the value assigned in onClick just before execute()
			// is the one sent.
			String url = RequestHelper.ViennaSmsCheckcodeSend(phone);
			return ResponseHelper.Vienna(HttpHelper.httpGet(url));
		}

		protected void onCodeSent(Vienna result) {
			if (isOK(result)) {
				MobclickAgent.onEvent(getApplicationContext(),
						"regist_msg_success");
				ToastManager.showMsg(RegistActivityNew.this, "发送成功，请稍等!");
			}
		}
	}

	private class VerifyCodeTask extends AsyncTaskDialog<Void, Void, Vienna> {
		public VerifyCodeTask() {
			super(RegistActivityNew.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestVerify(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			onCodeVerified(result);
		}

		protected Vienna requestVerify(Void... params) {
			String url = RequestHelper.ViennaSmsCheckcodeCheck(phone, code);
			return ResponseHelper.Vienna(HttpHelper.httpGet(url));
		}

		protected void onCodeVerified(Vienna result) {
			// Only a verified code moves on. The extras carry what the next step needs, and
			// request code 100 must match the case in onActivityResult.
			if (isOK(result)) {
				SysoManager.println("验证码输入正确，开始注册");
				Intent intent = new Intent(RegistActivityNew.this,
						CreateUserActivity.class);
				intent.putExtra("REGIST_NAME", name);
				intent.putExtra("CREATE_PHONE", phone);
				intent.putExtra("VERIFI_CODE", code);
				intent.putExtra("EXTRA_TYPE", CreateUserActivity.TYPE_NORMAL);
				intent.putExtra("RELATEFROM", relateFrom);
				intent.putExtra("RELATEID", relateId);
				startActivityForResult(intent, 100);
			}
		}
	}

	public boolean isValidPhone(String mobiles) {
		// Accepts exactly 11 characters: a leading 1, a second character from the listed set, then
		// nine digits. For example, 13812345678 passes, while 12812345678 (second digit 2) and
		// 1381234567 (ten digits) fail.
		Pattern p = Pattern.compile("^[1][3,4,5,8,9][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private class CheckMemberTask extends AsyncTaskDialog<Void, Void, Vienna> {

		public CheckMemberTask() {
			super(RegistActivityNew.this, true, true, true, true);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestMember(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			onMemberChecked(result);
		}

		protected Vienna requestMember(Void... params) {
			String url = RequestHelper.ViennaMemberCheck(phone);
			return ResponseHelper.Vienna(HttpHelper.httpGet(url));
		}

		protected void onMemberChecked(Vienna result) {
			// Runs only after the form passed validation; on success the code is verified next,
			// reusing the same phone and code fields.
			if (isOK(result)) {
				new VerifyCodeTask().execute();
			} else if (isOK(result, Vienna.ErrCode_44)) {
				RegistActivityNew.this.setResult(RESULT_CANCELED, getIntent()
						.putExtra(PHONE_KEY, phone));
				ToastManager.showMsg(RegistActivityNew.this, "存在此会员");
				finish();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1: 
			startActivity(new Intent(RegistActivityNew.this,
					WebviewSimpleActivity.class).putExtra("TITLE", "会员服务条款")
					.putExtra("URL", "http://quickapi.hotel.example/statics/memberRights.html"));
			break;
		case R.id.again_get_tip:
			// Only the phone is read for sending a code; the name and code boxes are not touched
			// here.
			phone = phoneInput.getText().toString().trim();
			new SendCodeTask().execute();
			break;
		case R.id.create_account_two_next: 
			name = nameInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			// All three trimmed fields must be non-empty. Then the phone format and then the code
			// length are checked, and each failure shows its own toast and stops.
			if ((!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(phone))
					&& (!TextUtils.isEmpty(code))) {
				if (!isValidPhone(phone)) {
					ToastManager.showMsg(this, "亲,请输入正确的手机号码!");
				} else {
					// Codes longer than six characters are refused, so 1 to 6 characters pass:
					// 1234567 is refused, while 123456 goes on to the member check.
					if (code.length() > 6) {
						ToastManager.showMsg(this, "亲,请输入正确的验证码!");
					} else {
						new CheckMemberTask().execute();
					}
				}
			} else {
				ToastManager.showMsg(this, "亲,请把信息填完噢!");
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Only a successful CreateUserActivity closes this screen, passing RESULT_OK on; any
			// other result leaves the user here.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
