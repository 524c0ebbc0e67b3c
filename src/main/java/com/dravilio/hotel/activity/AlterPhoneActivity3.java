/*
 * Lets a logged-in user replace their phone number in two steps: ask for an SMS code for the typed
 * number, then submit the number with that code. onClick reads the inputs into the newPhone and
 * verifyCode fields, which the background tasks then read, so each click must set them before its
 * task starts. A code request also locks the code button and starts a CountdownThread given this
 * activity. A successful change stores the new number in sp, sets MePersonalFragment's refresh
 * flag and returns to the menu.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class AlterPhoneActivity3 extends BaseActivity {

	// 新手机号
	private EditText newPhoneInput;

	// 验证码
	private EditText codeInput;
	
	/**
	 * Code typed by the user, captured on submit and read by ChangePhoneTask off the UI thread.
	 */
	private String verifyCode;

	/**
	 * Trimmed new number, rewritten on every click so the task started by that click sends what
	 * was on screen at that moment.
	 */
	private String newPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alter_phone3);

		// 初始化头布局
		setTitle("");

		// 初始化视图控件
		initViews();

		// 初始化数据
		initData();

	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		newPhoneInput = (EditText) findViewById(R.id.et_alter_phone3);
		// startCountdown writes to codeButton, so initViews must run before any click is handled.
		codeButton = (TextView) findViewById(R.id.tv_alter_phone3_agin_get);
		codeInput = (EditText) findViewById(R.id.et_dynamic_phone3);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// 获取验证码
		case R.id.tv_alter_phone3_agin_get:
			
			// Trimming means an input of only spaces counts as empty and is rejected below.
			newPhone = newPhoneInput.getText().toString().trim();
			if (newPhone.equals("")) {
				ToastManager.showMsg(AlterPhoneActivity3.this,
						"您还没有输入新的手机号");
				return;
			}
			
			// 启动计时
			startCountdown();
			// 启动获取手机验证码
			new SendCodeTask().execute();
			// The countdown starts before the request and runs whether or not the send succeeds;
			// onCodeResult only adds a toast on success.
			break;

		// 提交手机号修改
		case R.id.btn_alter_phone3:
			// Both inputs are read again here rather than reused from the code request, so the
			// number can still be edited after asking for a code.
			verifyCode = codeInput.getText().toString().trim();
			newPhone = newPhoneInput.getText().toString().trim();
			// The code is checked first, so with both inputs empty the user sees the code message.
			if (TextUtils.isEmpty(verifyCode)) {

				ToastManager.showMsg(AlterPhoneActivity3.this,
						"验证码不能为空噢!");
				return;
			}
			
			if (newPhone.equals("")) {
				ToastManager.showMsg(AlterPhoneActivity3.this,
						"您还没有输入新的手机号");
				return;
			}

			// 当信息填写全提交请求
			new ChangePhoneTask().execute();

			break;

		}
	}

	// 修改手机号耗时异步任务
	private class ChangePhoneTask extends AsyncTaskDialog<Void, Void, Vienna> {
		
		protected ChangePhoneTask() {
			super(AlterPhoneActivity3.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestChangePhone(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			onChangeResult(result);
		}

		protected Vienna requestChangePhone(Void... params) {
			// Sends the session token, the new number and the code; the last argument is passed as
			// null.
			String url = RequestHelper.ViennaMemberResetmobile(sp.getToken(), newPhone, verifyCode, null);
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.Vienna(result);
		}

		protected void onChangeResult(Vienna result) {
			// Only a result that isOK accepts changes local data; otherwise this screen stays open
			// with its inputs.
			if (isOK(result)) {
				ToastManager.showMsg(AlterPhoneActivity3.this,
						"修改成功!\n修改过的个人资料将在5~10分钟后生效，请您稍作等候");
				// The new number goes in the sixth position of setUser1 and is also saved as the
				// login phone, so both stored copies match.
				sp.setUser1(null, null, null, null, null, newPhone, null, null, null);
				sp.setMemberLoginPhone(newPhone);
				// The static flag is set before finishToMenu closes this flow, so
				// MePersonalFragment can see it when shown again.
				MePersonalFragment.needRefresh = true;
				ActivityHelper.getInstance().finishToMenu();
				
			}
		}

	}

	// 获取验证码耗时异步任务
	private class SendCodeTask extends AsyncTaskDialog<Void, Void, Vienna> {
		
		public SendCodeTask() {
			super(AlterPhoneActivity3.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestCode(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			onCodeResult(result);
		}

		protected Vienna requestCode(Void... params) {

			// Only the number is sent when asking for a code; no token is passed here.
			String url = RequestHelper.ViennaSmsCheckcodeSend(newPhone);
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.Vienna(result);

		}

		protected void onCodeResult(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(AlterPhoneActivity3.this, "发送成功，请稍等!");
			}
		}
	}

	// 重新获取验证码的handler;
	Handler handler = new CountdownHandler(this);

	/**
	 * Package-visible; assigned in initViews and locked by startCountdown.
	 */
	TextView codeButton;

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// Clearing the text and turning off focus and clicks keeps a second tap from starting
		// another send while the countdown runs.
		codeButton.setText("");
		codeButton.setFocusable(false);
		codeButton.setClickable(false);
		new CountdownThread(this).start();

	}

}
