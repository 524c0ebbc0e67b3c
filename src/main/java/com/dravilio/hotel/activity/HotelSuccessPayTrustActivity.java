package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

/**
 * Confirms a successful credit-stay authorization, logs the stats events and shows two
 * server-provided tips.
 */
public class HotelSuccessPayTrustActivity extends BaseActivity {

	private TextView tip01View, tip02View;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_success_pay_trust);
		
		stats.StatsAgent.getInstance().onEvent(this, "支付方式", "信用住", "", 100, null);
		
		setHeadTitle("授权成功");
		stats.StatsAgent.getInstance().onEvent(this, "阿里信用住", "", "", 100, null);
		
		tip01View = (TextView) findViewById(R.id.tv_tip01);
		tip02View = (TextView) findViewById(R.id.tv_tip02);
		
		new TrustInfoLoadTask().start();
	}
	
	private class TrustInfoLoadTask extends task.BaseTask {

		protected TrustInfoLoadTask() {
			// Its constructor flags differ from the other tasks' in the second argument (false
			// here).
			super(HotelSuccessPayTrustActivity.this, true, false, false, false);
		}

		@Override
		protected Object runInBackground(Object... params) {
			return loadTrustInfo((Void[]) params);
		}

		@Override
		protected void onResult(Object result) {
			onTrustInfoLoaded((model.TrustInfo) result);
		}

		protected model.TrustInfo loadTrustInfo(Void... params) {
			String url = api.UrlBuilder.trustInfoUrl(mTermInfo.getToken());
			byte[] result = api.HttpHelper.get(url);
			return api.ResponseParser.parseTrustInfo(result);
		}
	
		protected void onTrustInfoLoaded(model.TrustInfo result) {
			if (!checkResponse(result))
				return;

			// A tip that is null or empty leaves the layout's text unchanged; any "|" becomes a
			// line break.
			if (result.tip1 != null && !"".equals(result.tip1)) {
				tip01View.setText(result.tip1.replace("|", "\n"));
			}
			if (result.tip2 != null && !"".equals(result.tip2)) {
				tip02View.setText(result.tip2.replace("|", "\n"));
			}
		}
	}

}
