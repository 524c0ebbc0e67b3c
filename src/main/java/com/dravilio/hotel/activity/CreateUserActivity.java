/*
 * Finishes account registration by collecting a password twice, checking it, and registering the
 * member. The phone, verification code, registration type, optional join-login source and id, and
 * name all arrive as intent extras read in initViews. Tapping next runs submit, which validates
 * the input and starts RegisterTask. On success, a normal registration stores login and profile
 * data and returns RESULT_OK. A relate registration instead chains RelateRegisterTask, which links
 * the external account and stores the same data; both paths record an analytics event and a
 * register behavior.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaMemberAdd;
import com.dravilio.hotel.entity.ViennaMemberRelate;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class CreateUserActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Values of the EXTRA_TYPE extra: TYPE_NORMAL finishes after RegisterTask, while TYPE_RELATE
	 * chains RelateRegisterTask.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_RELATE = 2;

	public static final String RELATE_FROM_KEY = "RELATEFROM";
	public static final String RELATE_ID_KEY = "RELATEID";
	public static final String PHONE_KEY = "CREATE_PHONE";

	/**
	 * Despite its view id, this field supplies the value compared against passwordEdit.
	 */
	private EditText confirmPasswordEdit;
	private EditText passwordEdit;
	private Button nextButton;
	private int type;

	private String confirmPassword;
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
		setTitle("");
		confirmPasswordEdit = (EditText) findViewById(R.id.et_create_name);
		passwordEdit = (EditText) findViewById(R.id.et_create_pwd);
		nextButton = (Button) findViewById(R.id.btn_create_next);

		Intent intent = getIntent();
		phone = intent.getStringExtra(PHONE_KEY);
		verifyCode = intent.getStringExtra("VERIFI_CODE");
		// A missing EXTRA_TYPE extra defaults to TYPE_NORMAL.
		type = intent.getIntExtra("EXTRA_TYPE", TYPE_NORMAL);
		relateFrom = intent.getStringExtra(RELATE_FROM_KEY);
		relateId = intent.getStringExtra(RELATE_ID_KEY);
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
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		// Checks run in order: both fields non-empty after trimming, then equal, then a length of
		// 6 to 16 inclusive. For example, a matching "abc12" (5 chars) gets the length message,
		// while "abc123" starts the task.
		if (!TextUtils.isEmpty(confirmPassword) && !TextUtils.isEmpty(password)) {
			if (!confirmPassword.equals(password)) {
				ToastManager.showMsg(this, "两次密码不一致,请重新输入!");
			} else {
				if (password.length() >= 6 && password.length() <= 16) {
					new RegisterTask().execute();
				} else {
					ToastManager.showMsg(this, "密码由6~16位数字字母组成!");
				}
			}
		} else {
			ToastManager.showMsg(this, "密码不能为空!");
		}

	}

	/**
	 * 注册task
	 */
	private class RegisterTask extends
			AsyncTaskDialog<Void, Void, ViennaMemberAdd> {

		public RegisterTask() {
			super(CreateUserActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaMemberAdd doInBackground(
				Void... params) {
			// Sends the phone, password, name and code from the intent plus the activity id from
			// sp; the server reply is parsed into ViennaMemberAdd.
			return ResponseHelper.ViennaMemberAdd(HttpHelper.httpGet(RequestHelper
					.ViennaMemberAdd(phone, password, registName, verifyCode, sp.getActivityID())));
		}

		@Override
		protected void onPostExecute(ViennaMemberAdd result) {
			if (isOK(result)) {
				switch (type) {
				case TYPE_NORMAL:
					ToastManager.showMsg(CreateUserActivity.this,
							"亲，恭喜你注册成功啦!");
					// Logs in with the phone, the just-entered password and the returned token,
					// then copies the profile fields and uses the card number as the push alias.
					sp.logged(TYPE_NORMAL,phone, password, result.Token);
					sp.setUser1(result.MemberNo, result.Name, result.Gender,
							result.IdType, result.IdNumber, result.Mobile, result.Email, result.CardType,
							result.CardNumber);
					JPushInterface.setAlias(context.getApplicationContext(),
							result.CardNumber, null);

					setResult(RESULT_OK);
					finish();
					 // finish only schedules closing, so this line still runs.
					 sp.setLoginPhone(phone);
					 
					break;
				case TYPE_RELATE:
					new RelateRegisterTask().execute();
					break;
				}
				// Runs after either branch, and also for a type value that neither case matches.
				MobclickAgent.onEvent(getApplicationContext(),
						"regist_regist_success");
				new AsyncBehaviorAdd(CreateUserActivity.this,
						AsyncBehaviorAdd.TYPE_register).execute();
			}
		}
	}

	/**
	 * 联合登陆注册
	 */
	private class RelateRegisterTask extends
			AsyncTaskDialog<Void, Void, ViennaMemberRelate> {

		public RelateRegisterTask() {
			super(CreateUserActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaMemberRelate doInBackground(
				Void... params) {
			return ResponseHelper.ViennaMemberRelate(HttpHelper.httpGet(RequestHelper
					.ViennaMemberRelate(relateFrom, relateId, phone, password)));
		}

		@Override
		protected void onPostExecute(
				ViennaMemberRelate result) {
			if (isOK(result)) {

				// Stores the join-login source and id in place of phone and password, with 3 as
				// the login kind instead of TYPE_NORMAL.
				sp.logged(3, relateFrom, relateId, result.Token);
				sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType,
						result.IdNumber, result.Mobile, result.Email, result.CardType, result.CardNumber);

				JPushInterface.setAlias(context.getApplicationContext(),
						result.CardNumber, null);
				
				setResult(RESULT_OK);
				finish();
			}

		}

	}

}
