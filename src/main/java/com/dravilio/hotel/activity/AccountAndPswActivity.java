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

import by.LoadingAsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.AppManager;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;

import model.AccountLoginResult;
import model.MemberLoginResult;

import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;

import task.UserActionTask;

public class AccountAndPswActivity extends BaseActivity implements
		View.OnFocusChangeListener {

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
	private boolean pswVisible = true;
	private String account;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_psw_layout);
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
		phoneEdit.setText(userManager.getPhone());
		pswEdit = (EditText) findViewById(R.id.et_account_psw);
		forgotPswText = (TextView) findViewById(R.id.tv_lose_pass);
		phoneDeleteView = findViewById(R.id.iv_member_userphone_delete);
		pswDeleteView = findViewById(R.id.iv_member_psw_delete);
		pswShowIcon = ((ImageView) findViewById(R.id.iv_member_psw_show));
		loginButton = ((Button) findViewById(R.id.btn_account_login));
		forgotPswText.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_head_right).setVisibility(View.GONE);
		updateViewsForType();
	}

	private void updateViewsForType() {
		switch (loginType) {
		case 0:
			setHeadTitle("");
			phoneEdit.setHint("请输入手机号码");
			break;
		default:
			setHeadTitle("协议会员登录");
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
			if (pswVisible) {
				pswEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				pswShowIcon.setImageResource(R.drawable.icon_eye_open);
			} else {
				pswEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT
						| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
				pswShowIcon.setImageResource(R.drawable.icon_eye_close);
			}
			pswVisible = !pswVisible;
			Editable edit = pswEdit.getText();
			Selection.setSelection(edit, edit.length());
			break;
		case R.id.btn_account_login:
			account = phoneEdit.getText().toString().trim();
			password = pswEdit.getText().toString().trim();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastUtil.show(this, "账号密码不能为空噢!");
				return;
			} else {
				switch (loginType) {
				case 0:
					new AccountLoginTask().start();
					break;
				case 1:
					new MemberLoginTask().start();
					break;
				default:
					ToastUtil.show(this,
							"出了一点小问题,对此带来的影响,很抱歉....");
					break;
				}
			}

			break;
		case R.id.tv_lose_pass:
			Intent intent = new Intent(AccountAndPswActivity.this,
					CheckPhoneActivity.class);
			intent.putExtra("Type", 3);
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
			phoneDeleteView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			break;
		case R.id.et_account_psw:
			pswDeleteView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	private class AccountLoginTask extends LoadingAsyncTask {

		@Override
		protected Object doRequest(Object... params) {
			return requestLogin((Void[]) params);
		}

		@Override
		protected void onRequestDone(Object result) {
			handleLoginResult((AccountLoginResult) result);
		}

		public AccountLoginTask() {
			super(AccountAndPswActivity.this, true, true, false, true);
		}

		protected AccountLoginResult requestLogin(Void... params) {
			return RequestApi.toAccountLoginResult(ResponseParser.parse(RequestUrlBuilder.accountLogin(
					account, password)));
		}

		protected void handleLoginResult(AccountLoginResult result) {
			if (!checkResult(result)) {
				return;
			}
			userManager.saveLogin(1, account,
					password, result.token);
			userManager.saveAccountInfo(result.id, result.memberName,
					result.cardNo, result.levelId, result.levelName,
					result.mobile, result.email, result.points,
					result.memberNo);
			
			JPushInterface.setAlias(context.getApplicationContext(), result.memberNo, null);
			
			setResult(RESULT_OK);
			userManager.saveAccount(account);
			new UserActionTask(AccountAndPswActivity.this, "login").start();
			finish();
			AppManager.getInstance().onLoginSuccess();
			
		}
	}
	/***********协议会员登录*********************/
	private class MemberLoginTask extends LoadingAsyncTask {

		@Override
		protected Object doRequest(Object... params) {
			return requestLogin((Void[]) params);
		}

		@Override
		protected void onRequestDone(Object result) {
			handleLoginResult((MemberLoginResult) result);
		}

		public MemberLoginTask() {
			super(AccountAndPswActivity.this, true, true, false, true);
		}

		protected MemberLoginResult requestLogin(Void... params) {
			return RequestApi.toMemberLoginResult(ResponseParser.parse(RequestUrlBuilder
					.memberLogin(account, password)));
		}

		protected void handleLoginResult(MemberLoginResult result) {
			if (!checkResult(result)) {
				return;
			}
			userManager.saveLogin(2, account,
					password, result.token);
			userManager.saveMemberInfo(result.id, result.memberName,
					result.cardNo, result.levelId, result.levelName,
					result.mobile, result.email, result.points);
			setResult(RESULT_OK);
			new UserActionTask(AccountAndPswActivity.this, "login").start();
			finish();
			AppManager.getInstance().onLoginSuccess();
		}
	}

}
