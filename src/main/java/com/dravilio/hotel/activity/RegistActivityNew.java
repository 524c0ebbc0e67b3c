package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import api.ApiUrls;
import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.BaseResult;
import stats.StatsUtil;
import task.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.LogUtil;
import com.dravilio.hotel.common.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述： 新版注册
 * 
 */
public class RegistActivityNew extends BaseActivity {

	/**
	 * Registration step one: name, phone and verification code. Requests run in order: check
	 * member, then verify code, then open CreateUserActivity.
	 */
	private EditText phoneInput;
	private EditText nameInput;
	private EditText codeInput;
	public static final String PHONE_KEY = "Phone";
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
	 * before start(). Only success gives feedback; a failed result shows nothing here.
	 */
	private class SendCodeTask extends LoadingAsyncTask {

		public SendCodeTask() {
			super(RegistActivityNew.this, true, false, false, false);
		}

		@Override
		protected Object doRequest(Object... params) {
			return requestSendCode((Void[]) params);
		}

		@Override
		protected void onResult(Object result) {
			onCodeSent((BaseResult) result);
		}

		protected BaseResult requestSendCode(Void... params) {
			// Reads phone when the task runs, so the value assigned in onClick just before start()
			// is the one sent.
			String url = RequestUrlBuilder.sendCode(phone);
			return RequestApi.parseBaseResult(ResponseParser.parse(url));
		}

		protected void onCodeSent(BaseResult result) {
			if (isSuccess(result)) {
				StatsUtil.onEvent(getApplicationContext(),
						"regist_msg_success");
				ToastUtil.show(RegistActivityNew.this, "发送成功，请稍等!");
			}
		}
	}

	/**
	 * Started only from CheckMemberTask after the member check succeeds, so name, phone and code
	 * are already filled and checked.
	 */
	private class VerifyCodeTask extends LoadingAsyncTask {
		public VerifyCodeTask() {
			super(RegistActivityNew.this, true, false, false, false);
		}

		@Override
		protected Object doRequest(Object... params) {
			return requestVerify((Void[]) params);
		}

		@Override
		protected void onResult(Object result) {
			onCodeVerified((BaseResult) result);
		}

		protected BaseResult requestVerify(Void... params) {
			String url = RequestUrlBuilder.verifyCode(phone, code);
			return RequestApi.parseBaseResult(ResponseParser.parse(url));
		}

		protected void onCodeVerified(BaseResult result) {
			if (isSuccess(result)) {
				LogUtil.log("验证码输入正确，开始注册");
				Intent intent = new Intent(RegistActivityNew.this,
						CreateUserActivity.class);
				// CreateUserActivity reads these extra keys by name; renaming one here breaks the
				// next step.
				intent.putExtra("REGIST_NAME", name);
				intent.putExtra("CREATE_PHONE", phone);
				intent.putExtra("VERIFI_CODE", code);
				intent.putExtra("EXTRA_TYPE", 1);
				intent.putExtra("RELATEFROM", relateFrom);
				intent.putExtra("RELATEID", relateId);
				// Request code 100 must match the case in onActivityResult, which closes this
				// screen on success.
				startActivityForResult(intent, 100);
			}
		}
	}

	/**
	 * The caller must pass a non-null string; the matcher does not accept null.
	 */
	public boolean isValidPhone(String mobiles) {
		// Accepts 11 digits starting with 1, with the second character from the bracketed set. For
		// example "13812345678" passes and "12812345678" fails.
		Pattern p = Pattern.compile("^[1][3,4,5,8,9][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private class CheckMemberTask extends LoadingAsyncTask {

		public CheckMemberTask() {
			super(RegistActivityNew.this, true, true, true, true);
		}

		@Override
		protected Object doRequest(Object... params) {
			return requestMember((Void[]) params);
		}

		@Override
		protected void onResult(Object result) {
			onMemberChecked((BaseResult) result);
		}

		protected BaseResult requestMember(Void... params) {
			String url = RequestUrlBuilder.checkMember(phone);
			return RequestApi.parseBaseResult(ResponseParser.parse(url));
		}

		/**
		 * Code "44" means the phone already belongs to a member. The phone goes back to the caller
		 * with RESULT_CANCELED and this screen closes. Any other failure leaves the screen open.
		 */
		protected void onMemberChecked(BaseResult result) {
			if (isSuccess(result)) {
				new VerifyCodeTask().start(new Void[0]);
			} else if (result != null && "44".equals(result.code)) {
				RegistActivityNew.this.setResult(RESULT_CANCELED, getIntent()
						.putExtra(PHONE_KEY, phone));
				ToastUtil.show(RegistActivityNew.this, "存在此会员");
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
					.putExtra("URL", ApiUrls.MEMBER_TERMS_URL));
			break;
		case R.id.again_get_tip:
			// The phone is only trimmed here and not checked against isValidPhone, unlike the
			// next-step button.
			phone = phoneInput.getText().toString().trim();
			new SendCodeTask().start(new Void[0]);
			break;
		case R.id.create_account_two_next: 
			name = nameInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			// Checks run in this order: all three fields non-empty, then phone format, then code
			// length. Only then does any network call start.
			if ((!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(phone))
					&& (!TextUtils.isEmpty(code))) {
				if (!isValidPhone(phone)) {
					ToastUtil.show(this, "亲,请输入正确的手机号码!");
				} else {
					// Only an upper limit is enforced; shorter codes go to the server.
					if (code.length() > 6) {
						ToastUtil.show(this, "亲,请输入正确的验证码!");
					} else {
						new CheckMemberTask().start(new Void[0]);
					}
				}
			} else {
				ToastUtil.show(this, "亲,请把信息填完噢!");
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
			// Only RESULT_OK passes success on and closes this screen. Any other result keeps it
			// open so the user can try again.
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
