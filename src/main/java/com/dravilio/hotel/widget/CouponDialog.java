package com.dravilio.hotel.widget;

import android.content.Context;
import android.view.View;

import com.dravilio.android.view.R;

/** offers the invitation's free cash coupon; OK closes it and calls the listener */
public class CouponDialog extends TwoButtonDialog {

	public CouponDialog(Context context, final View.OnClickListener listener) {
		super(context);
		setTitle("领取现金券");
		setMessage("您可免费领取20元现金券，是否立即领取？");
		setBtn("立即领取", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons close the dialog. Only OK, told apart by its view id, reaches the
				// listener.
				cancel();
				if (v.getId() == R.id.btn_ok) {
					listener.onClick(v);
				}
			}
		});
	}

	public void display() {
		show();
	}
}
