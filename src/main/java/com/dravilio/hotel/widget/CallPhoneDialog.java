/*
 * Bottom-anchored, full-width dialog offering two call choices: the store number given to the
 * constructor and the customer-service line, both started through IntentUtil.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dravilio.android.view.R;
import com.dravilio.hotel.util.IntentUtil;

//电话
public class CallPhoneDialog extends Dialog implements View.OnClickListener{

	/**
	 * Shown in the store button's label and passed unchanged to IntentUtil.callPhone.
	 */
	private String storePhone;

	public CallPhoneDialog(Context context, String storePhone) {
		super(context, R.style.SimpleDialog);
		this.storePhone = storePhone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_phone);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		Button btnServicePhone = (Button)findViewById(R.id.customer_service_phone);
		btnServicePhone.setOnClickListener(this);
		Button btnStorePhone = (Button)findViewById(R.id.stores_phone);
		btnStorePhone.setOnClickListener(this);
		btnStorePhone.setText("门店电话："+storePhone);

		Window win = getWindow();
		// Clearing the decor padding lets the MATCH_PARENT width reach the screen edges, so the
		// sheet spans the full width at the bottom.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and the view id picks the action; the dialog stays open
		// after a call is started.
		switch (v.getId()) {
		case R.id.stores_phone: // 门店电话
			IntentUtil.callPhone(getContext(),storePhone);
			break;
		case R.id.customer_service_phone: // 客服电话
			IntentUtil.callKeFu(getContext());
			break;
		}
	}
}
