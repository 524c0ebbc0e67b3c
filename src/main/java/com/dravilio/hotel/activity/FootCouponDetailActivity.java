/*
 * Shows a footprint card's number as a barcode image and its rules as multi-line text, both taken
 * from intent extras. If the number is empty, a toast is shown and the activity finishes.
 */
package com.dravilio.hotel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.util.BarcodeUtil;
import com.dravilio.hotel.util.DisplayUtil;

/**
 * 足迹卡，号码，规则
 * 
 */
public class FootCouponDetailActivity extends BaseActivity{
	public static String RULE_KEY = "foot_detail_rule";
	public static String NUM_KEY = "foot_detail_num";

	private ImageView numImage;
	private TextView ruleText;

	private String num;
	private String rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fcoupon_detail);
		readIntent();
		initViews();
		render();
	}

	private void readIntent() {
		num = getIntent().getStringExtra(NUM_KEY);
		rule = getIntent().getStringExtra(RULE_KEY);
	}

	private void render() {
		setTitle("");
		findViewById(R.id.tv_head_right).setVisibility(View.GONE);

		if (!TextUtils.isEmpty(num)) {
			System.out.println(DisplayUtil.dpToPx(80));
			// The barcode is the display width minus dpToPx(20) wide and dpToPx(60) tall; if
			// dpToPx(20) returns 60 on a 1080-pixel-wide display, the width is 1020.
			int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth()
					- DisplayUtil.dpToPx(20);
			numImage.setImageBitmap(BarcodeUtil.create(
					getApplicationContext(), num, width,
					DisplayUtil.dpToPx(60), true));
		} else {
			ToastManager.showMsg(this,
					"");
			// finish does not return from render, so the rule text below is still set.
			finish();
		}
		if (!TextUtils.isEmpty(rule)) {
			// The rule uses | as a line separator, so "a|b" shows as two lines.
			String ruleMessage = rule.replace("|", "\n");
			ruleText.setText(ruleMessage);
		}
	}

	private void initViews() {
		numImage = (ImageView) findViewById(R.id.iv_footd_num);
		ruleText = (TextView) findViewById(R.id.tv_footd_rule);

	}

}
