package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import loader.CouponRuleTask;
import util.DisplayUtil;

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
		if (prefs.needsRuleUpdate()) {
			new CouponRuleTask(this, new CouponRuleListener(this)).execute(new Void[0]);
		} else {
			discountText.setText(prefs.getDiscountRule());
			cashText.setText(prefs.getCashRule());
			fullCutText.setText(prefs.getFullCutRule());
		}

	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		initHeader("");
		discountText = (TextView) findViewById(R.id.tv_coupon_detail_rule_yh);
		cashText = (TextView) findViewById(R.id.tv_coupon_detail_rule_xj);
		fullCutText = (TextView) findViewById(R.id.tv_coupon_detail_rule_mj);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(DisplayUtil.scaleSize(17.0F));
	}

}
