package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import task.LoadingAsyncTask;
import cn.jpush.android.api.JPushInterface;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import analytics.EventTracker;
import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.RegisterResult;
import model.RelateRegisterResult;
import report.ActionReportTask;

public class CreateUserActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_RELATE = 2;

	public static final String RELATE_FROM_KEY = "RelateFrom";
	public static final String RELATE_ID_KEY = "RelateID";
	public static final String PHONE_KEY = "Phone";

	private EditText nameEdit;
	private EditText passwordEdit;
	private Button nextButton;
	private int type;

	private String name;
	private String password;
	private String verifyCode;

	private String phone;
	private String relateFrom;
	private String relateId;
	private String registName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_user);

		initViews();
		bindListeners();
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
	}

	private void initViews() {
		setHeadTitle("");
		nameEdit = (EditText) findViewById(R.id.et_create_name);
		passwordEdit = (EditText) findViewById(R.id.et_create_pwd);
		nextButton = (Button) findViewById(R.id.btn_create_next);

		Intent intent = getIntent();
		phone = intent.getStringExtra("CREATE_PHONE");
		verifyCode = intent.getStringExtra("VERIFI_CODE");
		type = intent.getIntExtra("EXTRA_TYPE", TYPE_NORMAL);
		relateFrom = intent.getStringExtra("RELATEFROM");
		relateId = intent.getStringExtra("RELATEID");
		registName = intent.getStringExtra("REGIST_NAME");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_next:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交注册信息
	 */
	private void submit() {
		name = nameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
			if (!name.equals(password)) {
				ToastUtil.show(this, "两次密码不一致,请重新输入!");
			} else {
				if (password.length() >= 6 && password.length() <= 16) {
					new RegisterTask().execute();
				} else {
					ToastUtil.show(this, "");
				}
			}
		} else {
			ToastUtil.show(this, "密码不能为空!");
		}

	}

	/**
	 * 注册task
	 */
	private class RegisterTask extends
			LoadingAsyncTask<Void, Void, RegisterResult> {

		public RegisterTask() {
			super(CreateUserActivity.this, true, false, false, false);
		}

		@Override
		protected RegisterResult doInBackground(
				Void... params) {
			return RequestApi.parseRegister(ResponseParser.fetch(RequestUrlBuilder
					.register(phone, password, registName, verifyCode, userManager.getClientId())));
		}

		@Override
		protected void onPostExecute(RegisterResult result) {
			if (checkResult(result)) {
				switch (type) {
				case TYPE_NORMAL:
					ToastUtil.show(CreateUserActivity.this,
							"亲，恭喜你注册成功啦!");
					userManager.saveLogin(TYPE_NORMAL,phone, password, result.token);
					userManager.saveUserInfo(result.userId, result.userName, result.nickName,
							result.mobile, result.email, result.cardNo, result.level, result.points,
							result.alias);
					JPushInterface.setAlias(context.getApplicationContext(),
							result.alias, null);

					setResult(RESULT_OK);
					finish();
					 userManager.saveAccount(phone);
					 
					break;
				case TYPE_RELATE:
					new RelateRegisterTask().execute();
					break;
				}
				EventTracker.onEvent(getApplicationContext(),
						"regist_regist_success");
				new ActionReportTask(CreateUserActivity.this,
						"register").execute();
			}
		}
	}

	/**
	 * 联合登陆注册
	 */
	private class RelateRegisterTask extends
			LoadingAsyncTask<Void, Void, RelateRegisterResult> {

		public RelateRegisterTask() {
			super(CreateUserActivity.this, true, false, false, false);
		}

		@Override
		protected RelateRegisterResult doInBackground(
				Void... params) {
			return RequestApi.parseRelateRegister(ResponseParser.fetch(RequestUrlBuilder
					.relateRegister(relateFrom, relateId, phone, password)));
		}

		@Override
		protected void onPostExecute(
				RelateRegisterResult result) {
			if (checkResult(result)) {

				userManager.saveLogin(3, relateFrom, relateId, result.token);
				userManager.saveUserInfo(result.userId, result.userName, result.nickName, result.mobile,
						result.email, result.cardNo, result.level, result.points, result.alias);

				JPushInterface.setAlias(context.getApplicationContext(),
						result.alias, null);
				
				setResult(RESULT_OK);
				finish();
			}

		}

	}

}
