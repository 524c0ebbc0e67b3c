package com.dravilio.hotel.widget;

import android.content.Context;
import android.view.View;

import com.dravilio.android.view.R;

/** asks whether to upgrade the member card with points; OK closes it and calls the listener */
public class UpgradeDialog extends TwoButtonDialog {

	public UpgradeDialog(Context context, String memberType, final View.OnClickListener listener) {
		super(context);
		setTitle("会员升级");
		// Any member type other than "01", null included, is named 钻石卡 here.
		setMessage("您当前为" + ("01".equals(memberType) ? "贵宾卡" : "钻石卡") + "会员，是否使用积分升级会员卡？");
		setBtn("立即升级", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes on either button. Only OK calls the listener.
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
