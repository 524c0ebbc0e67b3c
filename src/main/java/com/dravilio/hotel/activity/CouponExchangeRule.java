/*
 * Shows three coupon rule texts held in sp. When sp says the tips need updating,
 * AsyncViennaAppTipGet runs first and its callback fills the views; otherwise the stored texts are
 * shown at once. initViews must run before loadRuleData, since both paths write to the three
 * TextViews.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncViennaAppTipGet;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.util.DisplayUtil;

public class CouponExchangeRule extends BaseActivity {

	private String ruleCoupon;

	TextView discountText;
	TextView cashText;
	TextView fullCutText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_couponexchangerule);
		ruleCoupon = getIntent().getStringExtra("RULE_COUPON");
		initViews();
		loadRuleData();
	}

	/**
	 * 加载规则信息
	 */
	private void loadRuleData() {
		// Both branches end in showRules, either now or from the task's callback.
		if (sp.isTipUpdate()) {
			new AsyncViennaAppTipGet(this, new CouponRuleListener()).execute();
		} else {
			showRules();
		}
	}

	private void showRules() {
		discountText.setText(sp.getTipYouHuiQuanDetail());
		cashText.setText(sp.getTipXianJinQuanDetail());
		fullCutText.setText(sp.getTip300Jian30Detail());
	}

	/** 规则信息加载后显示 */
	private class CouponRuleListener implements AsyncViennaAppTipGet.CallBack {
		@Override
		public void callback() {
			// Reads the texts from sp again, so it shows whatever the task stored.
			showRules();
		}

	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		setTitle("");
		discountText = (TextView) findViewById(R.id.tv_coupon_detail_rule_yh);
		cashText = (TextView) findViewById(R.id.tv_coupon_detail_rule_xj);
		fullCutText = (TextView) findViewById(R.id.tv_coupon_detail_rule_mj);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// The header title size comes from DisplayUtil.scaleSize applied to 17.
		tv_head_title.setTextSize(DisplayUtil.scaleSize(17.0F));
	}

}
