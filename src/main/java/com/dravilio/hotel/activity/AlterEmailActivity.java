/*
 * Collects a new email address, rejects a blank entry, and submits it through AlterEmailTask,
 * which builds an update request from the session token and the email, fetches it and parses the
 * reply. If isOK accepts the reply, the screen returns RESULT_OK with the trimmed email under
 * "Email_Alter_Now". The caller's EXTRA_EMAIL_ALTER value decides whether the tip view shows. The
 * email field swaps between two border drawables as it gains and loses focus.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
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
 * Screen for entering a new email; the server call is made by AlterEmailTask.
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
		setTitle("填写电子邮箱");
		// An absent extra reads as 0, which shows the tip; any other value, such as 1 after an
		// earlier change, hides it.
		alterState = getIntent().getIntExtra(EXTRA_EMAIL_ALTER, 0);
		emailEdit = (EditText)findViewById(R.id.et_alter_email);
		tipView = findViewById(R.id.tv_regist_alter_email_show);
		if (alterState == 0) {
			tipView.setVisibility(View.VISIBLE);			
		}else {
			tipView.setVisibility(View.GONE);
		}		
		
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
			// Kept in a field because the task reads it on its background thread and again in
			// onPostExecute. The trim makes input of only spaces count as empty.
			email = emailEdit.getText().toString().trim();
			if ("".equals(email)) {
				ToastManager.showMsg(AlterEmailActivity.this, "邮箱不能为空!");				
				return;
			}
			// No arguments are passed; doInBackground reads the email field set just above.
			new AlterEmailTask().execute();

			break;

		default:
			break;
		}
	}
	/**
	 * Sends the email to the server and closes the screen, handing the new email back, when isOK
	 * accepts the reply.
	 */
	class AlterEmailTask extends AsyncTaskDialog<String, Void, Vienna> {
		
		protected AlterEmailTask() {
			super(AlterEmailActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			String url = RequestHelper.ViennaMemberUpdate(sp.getToken(),
					email);
			String content = HttpHelper.httpGet(url);
			return ResponseHelper.Vienna(content);	
			
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// AlterPersonalInfoActivity reads this extra for request code 4. When isOK rejects
				// the reply, the screen stays open with the typed text.
				setResult(RESULT_OK, new Intent().putExtra("Email_Alter_Now", email));
				finish();
			}
		}
		
	}
}
