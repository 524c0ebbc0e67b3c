/*
 * Android screen that logs a user in with a phone number and an SMS code. Tapping the get-code
 * view checks the phone, locks that view behind a countdown and sends a code request. The login
 * button runs a login request. On success, the login request stores the session and profile, sets
 * a push alias, returns RESULT_OK and closes the screen. Both background tasks read the phone and
 * code fields that onClick sets just before starting them.
 */
package com.dravilio.hotel.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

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
		setTitle("动态码登陆");

		phoneInput = (EditText) findViewById(R.id.et_dynamic_phone);
		codeInput = (EditText) findViewById(R.id.et_dynamic_identifying);
		// This view is both the click target for sending a code and the view startCountdown
		// disables, so it must be found here before any click.
		getCodeView = (TextView) findViewById(R.id.tv_dynamic_agin_get);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_dynamic_agin_get:
				// The phone is kept in a field because SendCodeTask and LoginTask read it later; a
				// login takes the number entered when it is tapped.
				phone = phoneInput.getText().toString().trim();
				// An empty number stops here with a toast, so no countdown starts and no request
				// is sent.
				if(TextUtils.isEmpty(phone)){
					ToastManager.showMsg(DynamicCodeActivity.this, "亲，请输入手机号码!");
					return;
				}
				// The countdown starts before the send result is known, so the view stays locked
				// even when the request fails.
				startCountdown();
				new SendCodeTask().execute();
				break;
			case R.id.btn_dynamic_login:
				phone = phoneInput.getText().toString().trim();
				code = codeInput.getText().toString().trim();
				new LoginTask().execute();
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
	
	/**
	 * Built during field initialisation, before onCreate runs, with a reference to this activity.
	 */
	Handler handler = new CountdownHandler(this);
	
	
	// 获取动态码
	private class SendCodeTask extends AsyncTaskDialog<Void, Void, Vienna>{
		public SendCodeTask() {
			super(DynamicCodeActivity.this, true, false, false, false);
		}
		@Override 
		protected Vienna doInBackground(Void... params) {

			// The URL is built from the phone captured at tap time, and the GET runs off the UI
			// thread.
			String url = RequestHelper.ViennaSmsCheckcodeSend(phone);

			return ResponseHelper.Vienna(HttpHelper.httpGet(url));
		}
		@Override
		protected void onPostExecute(Vienna result) {
			// Only success is handled here; a result that isOK rejects shows nothing from this
			// method.
			if(isOK(result)){
				MobclickAgent.onEvent(getApplicationContext(), "regist_msg_success");
				ToastManager.showMsg(DynamicCodeActivity.this, "发送成功，请稍等!");
			}
		}  
	}
	// 快速登陆
	private class LoginTask extends AsyncTaskDialog<Void, Void, ViennaMemberLogin>{
		public LoginTask() {
			super(DynamicCodeActivity.this, true, true, false, true);
		} 
		@Override 
		protected ViennaMemberLogin doInBackground(Void... params) {
			String url = RequestHelper.ViennaMemberDynamiclogin(phone, code);

			return ResponseHelper.ViennaMemberLogin(HttpHelper.httpGet(url));
		}
		@Override
		protected void onPostExecute(ViennaMemberLogin result) {
			if(isOK(result)){
				sp.logged(4, phone, "", result.Token);
				sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType, result.IdNumber, result.Mobile, result.Email, result.CardType, result.CardNumber);
				// The push alias is keyed by the member's card number, not the phone.
				JPushInterface.setAlias(context.getApplicationContext(), result.CardNumber, null);
				// The result is set before finish, so the calling screen receives RESULT_OK once
				// this one closes.
				setResult(Activity.RESULT_OK);
				sp.setLoginPhone(phone);
				new AsyncBehaviorAdd(DynamicCodeActivity.this, AsyncBehaviorAdd.TYPE_login).execute();
				// Finishing comes last, after all session and profile data is stored and the login
				// behaviour task has started.
				finish();
			}
		}
	}
	
	
	
}
