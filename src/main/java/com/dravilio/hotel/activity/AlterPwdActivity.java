/*
 * Changes the signed-in member's password. onClick checks the typed values, then
 * AsyncViennaMemberUpdate sends the token with the old and new password in the background. On
 * success the new password is stored in preferences and the screen closes.
 */
package com.dravilio.hotel.activity;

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

/** 修改密码: the old password, the new one twice */
public class AlterPwdActivity extends BaseActivity
{
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etNewPwd2;

	/**
	 * These are copied from the fields on click, and the background task reads these copies rather
	 * than the views.
	 */
	private String oldPwd;
	private String newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		setTitle("修改密码");

		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_alter_pwd:
			oldPwd = etOldPwd.getText().toString();
			newPwd = etNewPwd.getText().toString();
			// Checks run in order and only the first failure is shown. Only length is tested, so 5
			// characters fail and both 6 and 16 pass. The repeat must match exactly.
			if ("".equals(oldPwd))
				ToastManager.showMsg(this, "原密码不能为空!");
			else if (newPwd.length() < 6 || newPwd.length() > 16)
				ToastManager.showMsg(this, "密码由6~16位数字字母组成!");
			else if (!newPwd.equals(etNewPwd2.getText().toString()))
				ToastManager.showMsg(this, "两次密码不一致,请重新输入!");
			else
				new AsyncViennaMemberUpdate().execute();
			break;
		}
	}

	private class AsyncViennaMemberUpdate extends AsyncTaskDialog<Void, Void, Vienna>
	{
		public AsyncViennaMemberUpdate()
		{
			super(AlterPwdActivity.this, true, false, false, true);
		}

		@Override
		protected Vienna doInBackground(Void... params)
		{
			// The three nulls leave those request arguments unset, so only the token and the two
			// passwords are filled.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberUpdate(sp.getToken(), null, null, null, oldPwd, newPwd)));
		}

		@Override
		protected void onPostExecute(Vienna result)
		{
			if (isOK(result))
			{
				// AsyncUpdateToken logs in again with the stored password
				sp.setMemberLoginPassword(newPwd);
				ToastManager.showMsg(AlterPwdActivity.this, "密码修改成功!");
				// The screen closes only on success; on failure the typed values stay for another
				// try.
				finish();
			}
		}
	}
}
