/*
 * Checks a phone number against membership and branches on the Type extra. For register or bind, a
 * phone that is not yet a member opens RegistActivity for a result, which is passed back up. For
 * forgotten passwords, a member's phone gets an SMS code, and the code plus a new password reset
 * it. Each request runs in its own AsyncTaskDialog reading the phone, code and password fields set
 * by onClick.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 验证手机号: Type 1 注册 and Type 2 绑定第三方帐号 go on to RegistActivity with a phone that is no
 * member's yet; Type 3 找回密码 sets a new password with an SMS code sent to a member's phone.
 */
public class CheckPhoneActivity extends BaseActivity
{
	public static final String Extra_Type = "Type";

	public static final int Type_Regist = 1;// 注册
	public static final int Type_Bind = 2;// 绑定
	public static final int Type_Forget = 3;// 找回密码

	/**
	 * Lets onActivityResult recognise RegistActivity's answer.
	 */
	private static final int RequestCode_Regist = 1;

	// 视图
	private EditText etPhone;
	private EditText etVerifyCode;
	private EditText etPwd;
	// 数据
	private int type;
	private String phone;
	private String verifyCode;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone);

		etPhone = (EditText) findViewById(R.id.et_check_phone);
		etVerifyCode = (EditText) findViewById(R.id.et_check_code);
		etPwd = (EditText) findViewById(R.id.et_check_pwd);

		// A missing Type extra means register.
		type = getIntent().getIntExtra(Extra_Type, Type_Regist);
		switch (type)
		{
		case Type_Regist:
			setTitle("注册");
			break;
		case Type_Bind:
			setTitle("绑定手机号");
			break;
		// Any Type other than 1 or 2 gets the reset layout, with the stored login phone filled in
		// and the next button hidden.
		default:
			setTitle("找回密码");
			etPhone.setText(sp.getLoginPhone());
			findViewById(R.id.btn_check_next).setVisibility(View.GONE);
			findViewById(R.id.ll_check_reset).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The phone is read and trimmed on every click, so all three tasks use the value present
		// at that click.
		phone = etPhone.getText().toString().trim();
		switch (v.getId())
		{
		case R.id.btn_check_next:// 下一步
		case R.id.tv_check_get_code:// 获取验证码
			// Both the next button and get-code run the same membership check. What follows
			// depends on type in AsyncViennaMemberCheck.
			if ("".equals(phone))
				ToastManager.showMsg(this, "手机号不能为空!");
			else
				new AsyncViennaMemberCheck().execute();
			break;
		case R.id.btn_check_reset:// 重置密码
			// The code is trimmed but the password is taken as typed. A password of 5 or 17
			// characters is refused before any request is sent.
			verifyCode = etVerifyCode.getText().toString().trim();
			pwd = etPwd.getText().toString();
			if ("".equals(phone))
				ToastManager.showMsg(this, "手机号不能为空!");
			else if ("".equals(verifyCode))
				ToastManager.showMsg(this, "验证码不能为空!");
			else if (pwd.length() < 6 || pwd.length() > 16)
				ToastManager.showMsg(this, "密码由6~16位数字字母组成!");
			else
				new AsyncViennaMemberResetpassword().execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A successful registration closes this screen as well, returning OK to whoever started
		// it.
		if (requestCode == RequestCode_Regist && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	/** 验证手机号是否已是会员 (code 44: 已是会员) */
	private class AsyncViennaMemberCheck extends AsyncTaskDialog<Void, Void, Vienna>
	{
		public AsyncViennaMemberCheck()
		{
			super(CheckPhoneActivity.this, true, false, false, true);
		}

		@Override
		protected Vienna doInBackground(Void... params)
		{
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberCheck(phone)));
		}

		@Override
		protected void onPostExecute(Vienna result)
		{
			// For a reset, ErrCode_44 means the phone is already a member, so that is the case
			// that sends the code. A plain OK here means the phone is unknown.
			if (type == Type_Forget)
			{
				if (isOK(result, Vienna.ErrCode_44))
					new AsyncViennaSmsCheckcodeSend().execute();
				else if (isOK(result))
					ToastManager.showMsg(CheckPhoneActivity.this, "该手机号还不是会员!");
			}
			else if (isOK(result))
			{
				// RegistActivity reads the same Type, RelateFrom and RelateID extras
				startActivityForResult(new Intent(CheckPhoneActivity.this, RegistActivity.class).putExtras(getIntent())
						.putExtra(RegistActivity.Extra_Phone, phone), RequestCode_Regist);
			}
			else if (isOK(result, Vienna.ErrCode_44))
			{
				// Registering an existing member is answered with CANCELED plus the phone, so the
				// caller can use that number.
				setResult(RESULT_CANCELED, new Intent().putExtra(RegistActivity.Extra_Phone, phone));
				finish();
			}
		}
	}

	/** 短信验证码发送 */
	private class AsyncViennaSmsCheckcodeSend extends AsyncTaskDialog<Void, Void, Vienna>
	{
		public AsyncViennaSmsCheckcodeSend()
		{
			super(CheckPhoneActivity.this, true, false, false, true);
		}

		@Override
		protected Vienna doInBackground(Void... params)
		{
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSmsCheckcodeSend(phone)));
		}

		@Override
		protected void onPostExecute(Vienna result)
		{
			if (isOK(result))
				ToastManager.showMsg(CheckPhoneActivity.this, "发送成功，请稍等!");
		}
	}

	/** 重置密码 */
	private class AsyncViennaMemberResetpassword extends AsyncTaskDialog<Void, Void, Vienna>
	{
		public AsyncViennaMemberResetpassword()
		{
			super(CheckPhoneActivity.this, true, false, false, true);
		}

		@Override
		protected Vienna doInBackground(Void... params)
		{
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberResetpassword(phone, pwd, verifyCode)));
		}

		@Override
		protected void onPostExecute(Vienna result)
		{
			if (isOK(result))
			{
				ToastManager.showMsg(CheckPhoneActivity.this, "密码修改成功，请重新登录!");
				// The phone goes back with OK so the caller can fill it in for the new login.
				setResult(RESULT_OK, new Intent().putExtra(RegistActivity.Extra_Phone, phone));
				finish();
			}
		}
	}
}
