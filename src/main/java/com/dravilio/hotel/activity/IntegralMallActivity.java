/*
 * Lists the gifts that can be bought with points. On create it requests the gift list with the
 * saved token, then puts the result into a new IntegralMallAdapter and shows the no-data view when
 * the list is empty.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.IntegralMallAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaGiftGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 积分商城：礼品列表（GiftType 为礼品类型，没有则全部），点兑换进礼品详情
 */
public class IntegralMallActivity extends BaseActivity {

	public static final String Extra_GiftType = "GiftType";
	private ListView lv;
	private View noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		setTitle("积分商城");
		lv = (ListView) findViewById(R.id.lv_mall);
		noData = findViewById(R.id.tv_no_data);
		new AsyncViennaGiftGet().execute();
	}

	private class AsyncViennaGiftGet extends AsyncTaskDialog<Void, Void, ViennaGiftGet> {

		protected AsyncViennaGiftGet() {
			super(IntegralMallActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaGiftGet doInBackground(Void... params) {
			// The second argument names the gift fields the request asks for. The third is null
			// when the launching intent has no GiftType extra.
			return ResponseHelper.ViennaGiftGet(HttpHelper.httpGet(RequestHelper.ViennaGiftGet(sp.getToken(),
					"Id,Name,Pic,Point,ProductAttribute", getIntent().getStringExtra(Extra_GiftType))));
		}

		@Override
		protected void onPostExecute(ViennaGiftGet result) {
			if (isOK(result)) {
				// A fresh adapter is built from each successful response, not reused.
				lv.setAdapter(new IntegralMallAdapter(IntegralMallActivity.this, result.list));
				noData.setVisibility(result.list.size() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
