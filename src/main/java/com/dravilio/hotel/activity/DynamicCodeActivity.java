package com.dravilio.hotel.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import analytics.EventUtil;
import api.HttpUtil;
import api.ResponseParser;
import api.UrlBuilder;
import cn.jpush.android.api.JPushInterface;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.AppManager;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;

import model.BaseResult;
import model.LoginResult;
import report.ReportTask;
import task.BaseTask;

public class DynamicCodeActivity extends BaseActivity{ 

	private EditText phoneInput;
	private EditText codeInput;

	private String phone;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.activity_login_dynamic_code);
		setTitleText("动态码登陆");

		phoneInput = (EditText) findViewById(R.id.et_dynamic_phone);
		codeInput = (EditText) findViewById(R.id.et_dynamic_identifying);
		getCodeView = (TextView) findViewById(R.id.tv_dynamic_agin_get);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_dynamic_agin_get:
				// The phone is kept in a field because SendCodeTask and LoginTask read it later; a
				// login without requesting a code first uses whatever was stored here before.
				phone = phoneInput.getText().toString().trim();
				// An empty number stops here, with no countdown and no request.
				if(TextUtils.isEmpty(phone)){
					ToastUtil.show(DynamicCodeActivity.this, "亲，请输入手机号码!");
					return;
				}
				startCountdown();
				new SendCodeTask().executeTask();
				break;
			case R.id.btn_dynamic_login:
				code = codeInput.getText().toString().trim();
				new LoginTask().executeTask();
				break;
			default:
				break;
		}
	}

	TextView getCodeView;
	// Disables the "get code" view and starts the 60 second countdown
	private void startCountdown(){
		getCodeView.setText("重新获取(60)");
		getCodeView.setTextColor(Color.parseColor("#999999"));
		getCodeView.setFocusable(false);
		getCodeView.setClickable(false);
		new CountdownThread(this).start();
	}
	
	Handler handler = new CountdownHandler(this);
	
	
	// 获取动态码
	private class SendCodeTask extends BaseTask<Void, Void, BaseResult>{
		public SendCodeTask() {
			super(DynamicCodeActivity.this, true, false, false, false);
		}
		@Override 
		protected BaseResult doRequest(Void... params) {

			String url = UrlBuilder.getDynamicCodeUrl(phone);

			return ResponseParser.parseResult(HttpUtil.request(url));
		}
		@Override
		protected void onResult(BaseResult obj) {
			if(checkResult(obj)){
				EventUtil.onEvent(getApplicationContext(), "regist_msg_success");
				ToastUtil.show(DynamicCodeActivity.this, "发送成功，请稍等!");
			}
		}  
	}
	// 快速登陆
	private class LoginTask extends BaseTask<Void, Void, LoginResult>{
		public LoginTask() {
			super(DynamicCodeActivity.this, true, true, false, true);
		} 
		@Override 
		protected LoginResult doRequest(Void... params) {
			String url = UrlBuilder.getDynamicLoginUrl(phone, code);

			return ResponseParser.parseLoginResult(HttpUtil.request(url));
		}
		@Override
		protected void onResult(LoginResult obj) {
			if(checkResult(obj)){
				// Stores the session under login type 4 with the phone as the account; the user
				// details below come from the same response and must be saved before anything
				// reads them.
				userManager.saveLogin(4,phone,obj.sessionKey);
				userManager.saveUserInfo(obj.memberId, obj.memberName, obj.cardNo, obj.cardLevel, obj.mobile, obj.email, obj.points, obj.idNumber, obj.pushAlias);
				// Binds this device's push alias to the logged-in member so pushes reach this
				// user.
				JPushInterface.setAlias(activity.getApplicationContext(), obj.pushAlias, null);
				// The result is set before finish() so the calling screen sees RESULT_OK.
				setResult(Activity.RESULT_OK);
				userManager.saveAccount(phone);
				new ReportTask(DynamicCodeActivity.this,"login").executeTask();
				// Runs after the session and user info are saved, so listeners see the new login
				// state.
				AppManager.getInstance().onLoginSuccess();
				finish();
			}
		}
	}
	
	
	
}
