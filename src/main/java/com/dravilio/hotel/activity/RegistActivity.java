/*
 * Completes phone registration, or creates an account and links it to an outside login, once the
 * user enters the SMS code, a name and a password. onCreate reads the mode and phone number from
 * the intent and immediately requests a code. A valid form starts a chain of background tasks,
 * each started from the previous one's onPostExecute only when isOK accepts its result: code
 * check, then member creation, then, in bind mode, the link request. Those tasks read the fields
 * set in onCreate and onClick, so the fields must be filled before each task starts.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaMemberAdd;
import com.dravilio.hotel.entity.ViennaMemberRelate;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class RegistActivity extends BaseActivity
{
	/**
	 * Intent extra keys that callers use to pass the mode, the phone number and, for binding, the
	 * outside login source and its id.
	 */
	public static final String Extra_Type = "Type";
	public static final String Extra_Phone = "Phone";
	public static final String Extra_RelateFrom = "RelateFrom";
	public static final String Extra_RelateID = "RelateID";

	/**
	 * Values of the Type extra; when the extra is absent, Type_Regist is used.
	 */
	public static final int Type_Regist = 1;// 注册
	public static final int Type_Bind = 2;// 绑定

	// 视图
	private TextView tvPhone;
	private EditText etVerifyCode;
	private EditText etName;
	private EditText etPwd;
	// 数据
	private int type;
	private String phone;
	private String verifyCode;
	private String name;
	private String pwd;
	private String relateFrom;
	private String relateID;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		tvPhone = (TextView) findViewById(R.id.sended_message);
		etVerifyCode = (EditText) findViewById(R.id.verification_code);
		etName = (EditText) findViewById(R.id.create_account_name);
		etPwd = (EditText) findViewById(R.id.create_account_pwd);

		type = getIntent().getIntExtra(Extra_Type, Type_Regist);
		phone = getIntent().getStringExtra(Extra_Phone);
		tvPhone.setText("验证码已发送至：" + phone);

		// Only bind mode reads relateFrom and relateID; in register mode they stay null.
		switch (type)
		{
		case Type_Regist:
			setTitle("创建帐号");
			break;
		case Type_Bind:
			setTitle("关联帐号");
			relateFrom = getIntent().getStringExtra(Extra_RelateFrom);
			relateID = getIntent().getStringExtra(Extra_RelateID);
			break;
		}

		// A code is requested as soon as the screen opens; again_get_tip repeats the request.
		new AsyncViennaSmsCheckcodeSend().execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.again_get_tip:// 重新发送验证码
			new AsyncViennaSmsCheckcodeSend().execute();
			break;
		case R.id.create_account_two_next:// 创建账号
			verifyCode = etVerifyCode.getText().toString();
			name = etName.getText().toString();
			pwd = etPwd.getText().toString();
			// Checks run in order and only the first failure is shown. For example, a 5-character
			// password fails the 6–16 length rule, while exactly 16 characters pass.
			if ("".equals(phone))
				ToastManager.showMsg(this, "手机号不能为空!");
			else if ("".equals(verifyCode))
				ToastManager.showMsg(this, "验证码不能为空!");
			else if ("".equals(name))
				ToastManager.showMsg(this, "用户名不能为空!");
			else if ("".equals(pwd))
				ToastManager.showMsg(this, "密码不能为空!");
			else if (pwd.length() < 6 || pwd.length() > 16)
				ToastManager.showMsg(this, "密码由6~16位数字字母组成!");
			else
				new AsyncViennaSmsCheckcodeCheck().execute();
			break;
		}
	}

	/** 短信验证码核查 */
	private class AsyncViennaSmsCheckcodeCheck extends
			AsyncTaskDialog<Void, Void, Vienna>
	{
		public AsyncViennaSmsCheckcodeCheck()
		{
			super(RegistActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params)
		{
			// Sends the phone and the typed code; member creation starts only when the server
			// accepts them.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSmsCheckcodeCheck(phone, verifyCode)));
		}

		@Override
		protected void onPostExecute(Vienna result)
		{
			if (isOK(result))
			{
				SysoManager.println("验证码输入正确，开始注册");
				new AsyncViennaMemberAdd().execute();
			}
		}
	}

	/** 短信验证码发送 */
	private class AsyncViennaSmsCheckcodeSend extends
			AsyncTaskDialog<Void, Void, Vienna>
	{
		public AsyncViennaSmsCheckcodeSend()
		{
			super(RegistActivity.this, true, false, false, false);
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
			{
				MobclickAgent.onEvent(getApplicationContext(), "regist_msg_success");
				ToastManager.showMsg(RegistActivity.this, "发送成功，请稍等!");
			}
		}
	}

	private class AsyncViennaMemberAdd extends
			AsyncTaskDialog<Void, Void, ViennaMemberAdd>
	{
		public AsyncViennaMemberAdd()
		{
			super(RegistActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaMemberAdd doInBackground(Void... params)
		{
			// Member creation sends the phone, password, name and code, plus the activity id
			// stored in sp.
			return ResponseHelper.ViennaMemberAdd(HttpHelper.httpGet(RequestHelper.ViennaMemberAdd(phone, pwd, name, verifyCode, sp.getActivityID())));
		}

		@Override
		protected void onPostExecute(ViennaMemberAdd result)
		{
			if (isOK(result))
			{
				// In register mode the new member is logged in with phone and password, the
				// profile is stored, and the push alias is set to the card number.
				switch (type)
				{
				case Type_Regist:
					ToastManager.showMsg(RegistActivity.this, "亲，恭喜你注册成功啦!");// 本平台注册成功
					sp.logged(SPHelper.LoginType_1Member, phone, pwd, result.Token);
					sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType, result.IdNumber, result.Mobile, result.Email, result.CardType, result.CardNumber);
					JPushInterface.setAlias(context.getApplicationContext(), result.CardNumber, null);
					setResult(RESULT_OK);
					// finish only schedules the close, so the startActivity below still opens
					// AlterCardActivity, and the RESULT_OK set above reaches the caller.
					finish();

					startActivity(new Intent(RegistActivity.this, AlterCardActivity.class));
					sp.setLoginPhone(phone);
					break;
				case Type_Bind:
					// Bind mode defers login until the link succeeds in AsyncViennaMemberRelate.
					new AsyncViennaMemberRelate().execute();// 本平台注册成功，关联账号
					break;
				}
				// Runs in both modes once member creation succeeds, before any bind link has
				// completed.
				MobclickAgent.onEvent(getApplicationContext(), "regist_regist_success");
				new AsyncBehaviorAdd(RegistActivity.this, AsyncBehaviorAdd.TYPE_register).execute();
			}
		}
	}

	private class AsyncViennaMemberRelate extends
			AsyncTaskDialog<Void, Void, ViennaMemberRelate>
	{
		public AsyncViennaMemberRelate()
		{
			super(RegistActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaMemberRelate doInBackground(Void... params)
		{
			return ResponseHelper.ViennaMemberRelate(HttpHelper.httpGet(RequestHelper.ViennaMemberRelate(relateFrom, relateID, phone, pwd)));
		}

		@Override
		protected void onPostExecute(ViennaMemberRelate result)
		{
			if (isOK(result))
			{
				// Logs in with the outside source and id as credentials instead of phone and
				// password. It then stores the same profile fields and push alias as register
				// mode.
				sp.logged(SPHelper.LoginType_3Relate, relateFrom, relateID, result.Token);
				sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType, result.IdNumber, result.Mobile, result.Email, result.CardType, result.CardNumber);
				JPushInterface.setAlias(context.getApplicationContext(), result.CardNumber, null);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
