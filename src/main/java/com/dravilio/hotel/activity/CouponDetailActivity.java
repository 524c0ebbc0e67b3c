/*
 * Reuses the inherited coupon-hotel list screen and adds a header with the coupon name, amount and
 * expiry. It routes two header clicks to the rules page and to the list of all coupons of this
 * type, passing on the type id and name it was given.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;

/**
 * 优惠券详情：券名、面额、有效期，使用规则和该类券列表的入口，下面是可用酒店（同 CouponHotelActivityOld）。
 * Extras: Type（CouponTypeId）, CouponCategory（券名）, JinE, EndTime（推送打开时没有这两项）
 */
public class CouponDetailActivity extends CouponHotelActivityOld {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("优惠券详情");
		findViewById(R.id.ll_coupon_detail).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_coupon_name)).setText(getIntent().getStringExtra("CouponCategory"));
		// The amount and expiry are filled only when JinE is present, so those views keep their
		// layout text otherwise.
		if (getIntent().hasExtra("JinE")) {
			((TextView) findViewById(R.id.tv_coupon_fee)).setText("￥" + getIntent().getStringExtra("JinE"));
			((TextView) findViewById(R.id.tv_coupon_end)).setText("有效期至：" + getIntent().getStringExtra("EndTime"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_coupon_rule:
			startActivity(new Intent(this, CouponExchangeRule.class));
			break;
		case R.id.tv_coupon_all:
			// TYPE_EXTRA is the inherited extra holding the coupon type id. It and the name are
			// forwarded unchanged.
			startActivity(new Intent(this, CouponListAllActivity.class)
					.putExtra(CouponListAllActivity.Extra_CoupontypeID, getIntent().getStringExtra(TYPE_EXTRA))
					.putExtra(CouponListAllActivity.Extra_CouponName, getIntent().getStringExtra("CouponCategory")));
			break;
		}
	}
}
