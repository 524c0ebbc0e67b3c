/*
 * Exchanges a referral gift in two steps. After checking that recipient name, phone and address
 * are filled, a trial request returns the gift, tips and recipient as the server read them. These
 * are shown in a confirm dialog. Only the OK button starts the real exchange, which sends the same
 * fields read again from the views and closes the screen on success.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaSpecialTestexchangegift;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.TwoButtonDialog;

/**
 * 住房推荐有礼-兑换礼品：填写收件人，试兑换看提示，确认后兑换。Extras: GIFT_ID, GIFT_NAME
 */
public class GiftExchangeActivity extends BaseActivity {

	private EditText etName, etPhone, etAddress;
	/**
	 * The gift id comes from the GIFT_ID extra, and both requests send it unchanged.
	 */
	private String giftID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_exchange);
		setTitle("兑换礼品");
		giftID = getIntent().getStringExtra("GIFT_ID");
		((TextView) findViewById(R.id.tv_gift_name)).setText(getIntent().getStringExtra("GIFT_NAME"));
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etAddress = (EditText) findViewById(R.id.et_address);
		// Name and phone are prefilled from the member profile; the address always has to be
		// typed.
		etName.setText(sp.getUser1Name());
		etPhone.setText(sp.getUser1Mobile());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_exchange) {
			// Any empty field stops here with one toast and no request. The text is not trimmed,
			// so a single space counts as filled.
			if ("".equals(etName.getText().toString()) || "".equals(etPhone.getText().toString())
					|| "".equals(etAddress.getText().toString())) {
				ToastManager.showMsg(this, "请填写收件人、电话和地址");
				return;
			}
			new AsyncViennaSpecialTestexchangegift().execute();
		}
	}

	private class AsyncViennaSpecialTestexchangegift extends AsyncTaskDialog<Void, Void, ViennaSpecialTestexchangegift> {

		protected AsyncViennaSpecialTestexchangegift() {
			super(GiftExchangeActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaSpecialTestexchangegift doInBackground(Void... params) {
			// The trial exchange is a preview only; the gift is exchanged by
			// AsyncViennaSpecialExchangegift after confirmation.
			return ResponseHelper.ViennaSpecialTestexchangegift(HttpHelper.httpGet(RequestHelper.ViennaSpecialTestexchangegift(sp.getToken(),
					etName.getText().toString(), etPhone.getText().toString(), etAddress.getText().toString(), giftID)));
		}

		@Override
		protected void onPostExecute(ViennaSpecialTestexchangegift result) {
			if (isOK(result)) {
				final TwoButtonDialog dialog = new TwoButtonDialog(GiftExchangeActivity.this);
				dialog.show();
				dialog.setTitle(result.GiftName);
				// The message joins the tips with the recipient details returned by the server, so
				// the user confirms what the server read rather than what was typed.
				dialog.setMessage(result.ExchangeTips + "\n" + result.UserName + " " + result.Tel + "\n" + result.Address);
				dialog.setBtn("确定", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// The dialog closes on either button; only OK goes on to the real
						// exchange.
						if (v.getId() == R.id.btn_ok) {
							new AsyncViennaSpecialExchangegift().execute();
						}
					}
				});
			}
		}
	}

	private class AsyncViennaSpecialExchangegift extends AsyncTaskDialog<Void, Void, Vienna> {

		protected AsyncViennaSpecialExchangegift() {
			super(GiftExchangeActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSpecialExchangegift(sp.getToken(),
					etName.getText().toString(), etPhone.getText().toString(), etAddress.getText().toString(), giftID)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// The server's Data text is the success message shown to the user.
				ToastManager.showMsg(GiftExchangeActivity.this, result.Data);
				finish();
			}
		}
	}
}
