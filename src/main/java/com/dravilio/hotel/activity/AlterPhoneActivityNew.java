/*
 * First screen of the phone-change flow: shows the current number, passed in under OLD_PHONE_KEY
 * and formatted by DisplayUtil.formatPhone, and opens AlterPhoneActivity2 with that number when
 * its row is tapped.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.util.DisplayUtil;

public class AlterPhoneActivityNew extends BaseActivity {
	
	/**
	 * Intent extra key callers must use to pass in the current number.
	 */
	public final static String OLD_PHONE_KEY = "old_Phone";

	// 旧手机号码
	private TextView oldPhoneView;
	
	private View phoneRowLayout;
	
	// 获取老手机号码
	private String oldPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_phone1);
		
		// 设置头布局
		setTitle("");

		// 初始化控件
		oldPhoneView = (TextView) findViewById(R.id.alter_phone1_oldphone);
		phoneRowLayout = findViewById(R.id.ll_alter_phone1);

		// 读取历史手机号
		loadOldPhone();

	}

	/**
	 * 获取历史手机号
	 */
	private void loadOldPhone() {
		oldPhone = getIntent().getStringExtra(OLD_PHONE_KEY);
		// A missing or empty extra shows an error text and makes the row unclickable, so taps on
		// it are ignored.
		if(TextUtils.isEmpty(oldPhone)){
			
			oldPhoneView.setText("出了未知的错误.造成的影响实在抱歉.");
			phoneRowLayout.setClickable(false);
			
		}else{
			
			oldPhoneView.setText(DisplayUtil.formatPhone(oldPhone));
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击手机号栏跳入
		case R.id.ll_alter_phone1:
			Intent intent = new Intent(AlterPhoneActivityNew.this,
					AlterPhoneActivity2.class);
			// The number is passed on under AlterPhoneActivity2's own key, not this screen's.
			intent.putExtra(AlterPhoneActivity2.EXTRA_OLD_PHONE2, oldPhone);
			startActivity(intent);
			break;
		}

	}

}
