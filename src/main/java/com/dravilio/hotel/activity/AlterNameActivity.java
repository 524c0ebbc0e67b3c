/*
 * Lets the user type a new name and submits it through AlterUserInfoTask. A clear icon and the
 * field border follow whether the text is empty. If isOK accepts the reply, the name is written
 * into sp with setUser1, passing null for the other eight values, and the screen returns RESULT_OK
 * with no data. The parent screen reads the new name back from sp rather than from the result.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class AlterNameActivity extends BaseActivity{
	private EditText nameEdit;
	ImageView deleteIcon;
	String name;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_alter_name);
		setTitle("填写姓名");
		nameEdit = (EditText) findViewById(R.id.alter_ac_name_edit);
		deleteIcon = (ImageView)findViewById(R.id.alter_ac_name_delete);

		// onTextChanged also fires for setText("") from the delete icon, so clearing the field
		// hides the icon and restores the unfocused border.
		nameEdit.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("InlinedApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					Drawable drawable = getResources().getDrawable(R.drawable.aborderviewnofocu);
					nameEdit.setBackground(drawable);
					deleteIcon.setVisibility(View.GONE);
				}else {
					Drawable drawable = getResources().getDrawable(R.drawable.borderviewfocus);
					nameEdit.setBackground(drawable);
					deleteIcon.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alter_name:			
			// The trim makes a name of only spaces count as empty, so no request is sent for it.
			name = nameEdit.getText().toString().trim();
			if ("".equals(name)) {
				ToastManager.showMsg(AlterNameActivity.this, "用户名不能为空!");				
				return;
			}
			AlterUserInfoTask task = new AlterUserInfoTask();
			// Only the first three values reach the request: the name, then null for ID type and
			// ID number; the fourth null is not read.
			task.execute(name,null,null,null);
			break;
		
		case R.id.alter_ac_name_delete:
			nameEdit.setText("");			
			break;

		default:
			break;
		}
	}

	/** 修改姓名: params are name, ID type, ID number, email */
	private class AlterUserInfoTask extends AsyncTaskDialog<String, Void, Vienna> {

		AlterUserInfoTask() {
			super(AlterNameActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			// Two further nulls fill the last two update slots, so only the name slot carries a
			// value.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberUpdate(sp.getToken(),
					params[0], params[1], params[2], null, null)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// This must run before finish, because the parent's request-code-2 branch shows
				// sp.getUser1Name() and ignores an empty value.
				sp.setUser1(null, name, null, null, null, null, null, null, null);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
