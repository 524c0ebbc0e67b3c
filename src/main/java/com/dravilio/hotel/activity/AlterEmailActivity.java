package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import async.LoadingAsyncTask;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import model.BaseResult;
import network.RequestApi;
import network.RequestUrlBuilder;
import network.ResponseParser;
import task.AlterUserInfoTask;

/**
 * Screen for entering a new email; the server call is made by AlterUserInfoTask with the email as
 * its fourth argument.
 */
public class AlterEmailActivity extends BaseActivity{
	public final static String EXTRA_EMAIL_ALTER = "Email_Alter";
	private EditText emailEdit;
	View tipView;
	private int alterState;
	String email;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_alter_email);
		setHeadTitle("填写电子邮箱");
		// A missing extra reads as 0, which shows the tip view; any other value hides it.
		alterState = getIntent().getIntExtra(EXTRA_EMAIL_ALTER, 0);
		emailEdit = (EditText)findViewById(R.id.et_alter_email);
		tipView = findViewById(R.id.tv_regist_alter_email_show);
		if (alterState == 0) {
			tipView.setVisibility(View.VISIBLE);			
		}else {
			tipView.setVisibility(View.GONE);
		}		
		
		// Swaps the border drawable so the field looks highlighted only while it has focus.
		emailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@SuppressLint("InlinedApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Drawable drawable = getResources().getDrawable(R.drawable.borderviewfocus);
					emailEdit.setBackground(drawable);
				}else {
					Drawable drawable = getResources().getDrawable(R.drawable.aborderviewnofocu);
					emailEdit.setBackground(drawable);
				}
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alter_name:			
			email = emailEdit.getText().toString().trim();
			// The input is trimmed first, so input made only of spaces is also rejected here.
			if ("".equals(email)) {
				ToastUtil.show(AlterEmailActivity.this, "邮箱不能为空!");				
				return;
			}
			AlterUserInfoTask task = new AlterUserInfoTask(this, userInfo, new AlterEmailCallback(AlterEmailActivity.this));
			// Only the email slot is filled; the three other slots are passed as null.
			task.startTask(null,null,null,email);

			break;

		default:
			break;
		}
	}
	/**
	 * Sends the email to the server and closes the screen when checkResult accepts the reply.
	 */
	class AlterEmailTask extends LoadingAsyncTask<String, Void, BaseResult> {
		
		protected AlterEmailTask() {
			super(AlterEmailActivity.this, true, false, false, false);
		}

		@Override
		protected BaseResult doRequest(String... params) {
			// Reads the email field at run time, so it sends whatever onClick last stored.
			String url = RequestUrlBuilder.alterEmailUrl(userInfo.getMemberToken(),
					email);
			String content = ResponseParser.getContent(url);
			BaseResult result = RequestApi.parseResult(content);
			return result;	
			
		}

		@Override
		protected void onResult(BaseResult result) {
			if (checkResult(result)) {
				finish();
			}
		}
		
	}
}
