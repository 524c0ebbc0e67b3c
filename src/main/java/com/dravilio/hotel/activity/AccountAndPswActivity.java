/*
 * Signs a user in with an account and password in one of two modes, chosen by the login_type
 * extra. Mode 0 uses the member login request and mode 1 the agreement-member request; any other
 * value shows an error toast when the user submits. onCreate reads the type first, because
 * initViews and updateViewsForType use it for the title, hints and visibility. Focus and click
 * handlers show the delete icons, clear fields and toggle password masking. The login button
 * passes the trimmed fields to an AsyncTaskDialog whose result is saved in sp before RESULT_OK is
 * set and the activity closes.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaCompanymemberLogin;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class AccountAndPswActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	/**
	 * Intent extra key for the mode; when the extra is absent, getIntExtra yields 0, the
	 * phone-login mode.
	 */
	public static final String EXTRA_LOGIN_TYPE = "login_type";
	private static final int TYPE_MEMBER_LOGIN = 1;
	EditText phoneEdit;
	EditText pswEdit;
	private TextView forgotPswText;
	private View phoneDeleteView;
	private View pswDeleteView;
	private ImageView pswShowIcon;
	Button loginButton;
	private int loginType;
	/**
	 * True while the password is masked; it flips on each tap of the eye icon.
	 */
	private boolean pswHidden = true;
	/**
	 * account and password are captured on the login click and read later by the tasks' background
	 * methods, so they must be set before execute().
	 */
	private String account;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_psw_layout);
		// Must come before initViews, since the views are configured from loginType.
		readLoginType();
		initViews();
		bindListeners();
	}

	private void readLoginType() {
		loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0);
	}

	private void bindListeners() {
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		pswEdit.addTextChangedListener(new PasswordTextWatcher(this));
		phoneEdit.setOnFocusChangeListener(this);
		pswEdit.setOnFocusChangeListener(this);
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_account_phone);
		// Prefills the last saved login phone; for any mode other than 0, updateViewsForType
		// clears it again.
		phoneEdit.setText(sp.getLoginPhone());
		pswEdit = (EditText) findViewById(R.id.et_account_psw);
		forgotPswText = (TextView) findViewById(R.id.tv_lose_pass);
		phoneDeleteView = findViewById(R.id.iv_member_userphone_delete);
		pswDeleteView = findViewById(R.id.iv_member_psw_delete);
		pswShowIcon = ((ImageView) findViewById(R.id.iv_member_psw_show));
		loginButton = ((Button) findViewById(R.id.btn_account_login));
		// The forgot-password link is shown only in mode 0.
		forgotPswText.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_head_right).setVisibility(View.GONE);
		updateViewsForType();
	}

	private void updateViewsForType() {
		switch (loginType) {
		case 0:
			setTitle("");
			phoneEdit.setHint("请输入手机号码");
			break;
		// Covers mode 1 and any unknown value alike; the password field switches to a phone-number
		// keypad here.
		default:
			setTitle("协议会员登录");
			phoneEdit.setHint("");
			phoneEdit.setText("");
			pswEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
			pswEdit.setHint("请输入手机号码");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_member_userphone_delete:
			phoneEdit.setText("");
			break;
		case R.id.iv_member_psw_delete:
			pswEdit.setText("");
			break;
		case R.id.iv_member_psw_show:
			// Masked goes to plain text with the open-eye icon, and back again; the flag is
			// flipped only after the input type has changed.
			if (pswHidden) {
				pswEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				pswShowIcon.setImageResource(R.drawable.icon_eye_open);
			} else {
				pswEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT
						| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
				pswShowIcon.setImageResource(R.drawable.icon_eye_close);
			}
			pswHidden = !pswHidden;
			Editable edit = pswEdit.getText();
			// Puts the cursor after the last character so that typing continues at the end of the
			// text.
			Selection.setSelection(edit, edit.length());
			break;
		case R.id.btn_account_login:
			account = phoneEdit.getText().toString().trim();
			password = pswEdit.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and
			// stops the login.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastManager.showMsg(this, "账号密码不能为空噢!");
				return;
			} else {
				switch (loginType) {
				case 0:
					new AccountLoginTask().execute();
					break;
				case TYPE_MEMBER_LOGIN:
					new MemberLoginTask().execute();
					break;
				default:
					ToastManager.showMsg(this,
							"出了一点小问题,对此带来的影响,很抱歉....");
					break;
				}
			}

			break;
		case R.id.tv_lose_pass:
			Intent intent = new Intent(AccountAndPswActivity.this,
					CheckPhoneActivity.class);
			intent.putExtra(CheckPhoneActivity.Extra_Type, CheckPhoneActivity.Type_Forget);
			// Request code 1; the result is ignored because onActivityResult below does nothing.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_account_phone:
			// Each field's delete icon is visible only while that field has focus.
			phoneDeleteView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			break;
		case R.id.et_account_psw:
			pswDeleteView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	private class AccountLoginTask extends AsyncTaskDialog<Void, Void, ViennaMemberLogin> {

		@Override
		protected ViennaMemberLogin doInBackground(Void... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(ViennaMemberLogin result) {
			handleLoginResult(result);
		}

		public AccountLoginTask() {
			super(AccountAndPswActivity.this, true, true, false, true);
		}

		protected ViennaMemberLogin requestLogin(Void... params) {
			return ResponseHelper.ViennaMemberLogin(HttpHelper.httpGet(RequestHelper.ViennaMemberLogin(
					account, password)));
		}

		protected void handleLoginResult(ViennaMemberLogin result) {
			if (!isOK(result)) {
				return;
			}
			// The first argument to sp.logged is the mode code: 1 here and 2 in MemberLoginTask.
			// Credentials and token are saved before the profile fields.
			sp.logged(1, account,
					password, result.Token);
			sp.setUser1(result.MemberNo, result.Name,
					result.Gender, result.IdType, result.IdNumber,
					result.Mobile, result.Email, result.CardType,
					result.CardNumber);
			
			// Registers the card number as this device's JPush alias.
			JPushInterface.setAlias(context.getApplicationContext(), result.CardNumber, null);
			
			// setResult comes before finish() so the calling activity receives RESULT_OK.
			setResult(RESULT_OK);
			// Saved here so that initViews can prefill it on the next login.
			sp.setLoginPhone(account);
			new AsyncBehaviorAdd(AccountAndPswActivity.this, AsyncBehaviorAdd.TYPE_login).execute();
			finish();
			
		}
	}
	/***********协议会员登录*********************/
	private class MemberLoginTask extends AsyncTaskDialog<Void, Void, ViennaCompanymemberLogin> {

		@Override
		protected ViennaCompanymemberLogin doInBackground(Void... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(ViennaCompanymemberLogin result) {
			handleLoginResult(result);
		}

		public MemberLoginTask() {
			super(AccountAndPswActivity.this, true, true, false, true);
		}

		protected ViennaCompanymemberLogin requestLogin(Void... params) {
			return ResponseHelper.ViennaCompanymemberLogin(HttpHelper.httpGet(RequestHelper
					.ViennaCompanymemberLogin(account, password)));
		}

		protected void handleLoginResult(ViennaCompanymemberLogin result) {
			if (!isOK(result)) {
				return;
			}
			// Agreement members are saved under mode 2; unlike AccountLoginTask, this path sets no
			// push alias and saves no login phone.
			sp.logged(2, account,
					password, result.Token);
			sp.setUser2(result.AgreeNo, result.AgreeType,
					result.Linkman, result.Mobile, result.UnitName,
					result.Address, result.Tel, result.Fax);
			setResult(RESULT_OK);
			new AsyncBehaviorAdd(AccountAndPswActivity.this, AsyncBehaviorAdd.TYPE_login).execute();
			finish();
		}
	}

}
