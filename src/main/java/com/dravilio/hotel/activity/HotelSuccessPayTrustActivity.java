/*
 * After a credit-stay authorization, logs two analytics events, titles the screen and loads two
 * tip texts for the user's token. TrustInfoLoadTask fetches them in the background and writes each
 * non-empty tip to its view, turning every "|" into a line break.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaTrustTipGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class HotelSuccessPayTrustActivity extends BaseActivity {

	private TextView tip01View, tip02View;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_success_pay_trust);
		
		// Two separate events are logged each time the screen is created.
		MobclickAgent.onEvent(this, "信用住");
		
		setTitle("授权成功");
		MobclickAgent.onEvent(this, "阿里信用住");
		
		tip01View = (TextView) findViewById(R.id.tv_tip01);
		tip02View = (TextView) findViewById(R.id.tv_tip02);
		
		new TrustInfoLoadTask().execute();
	}
	
	private class TrustInfoLoadTask extends AsyncTaskDialog<Void, Void, ViennaTrustTipGet> {

		protected TrustInfoLoadTask() {
			super(HotelSuccessPayTrustActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaTrustTipGet doInBackground(Void... params) {
			return loadTrustInfo(params);
		}

		@Override
		protected void onPostExecute(ViennaTrustTipGet result) {
			onTrustInfoLoaded(result);
		}

		protected ViennaTrustTipGet loadTrustInfo(Void... params) {
			String url = RequestHelper.ViennaTrustTipGet(sp.getToken());
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.ViennaTrustTipGet(result);
		}
	
		protected void onTrustInfoLoaded(ViennaTrustTipGet result) {
			if (!isOK(result))
				return;

			// A null or empty tip leaves the view with its layout text; "a|b" shows as two lines.
			if (result.Tip1 != null && !"".equals(result.Tip1)) {
				tip01View.setText(result.Tip1.replace("|", "\n"));
			}
			if (result.Tip2 != null && !"".equals(result.Tip2)) {
				tip02View.setText(result.Tip2.replace("|", "\n"));
			}
		}
	}

}
