/*
 * Shows the member's points summary and a paged list of point records, split into incoming and
 * outgoing. onCreate starts two requests: one fills the summary text views, and the other fetches
 * page 1 of the details for the current type. Switching the radio group changes type, resets
 * pageIndex to 1 and reloads. Scrolling to the bottom calls onLoadMore, which fetches the next
 * page. pageIndex is shared by every details request, and each successful response moves it on, so
 * the next request asks for the page after it.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.IntegralListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaPointDetailsGet;
import com.dravilio.hotel.entity.ViennaPointGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.XListView;

/**
 * 我的积分：有效、累计、已用积分，及积分明细（入账 / 出账，分页），可进积分商城
 */
public class IntegralActivity extends BaseActivity implements XListView.IXListViewListener {

	private TextView tvValid, tvTotal, tvUsed, tvGift;
	private View noData;
	private XListView xlv;
	private IntegralListAdapter adapter;
	/** 明细类型：1 出账，2 入账 */
	private String type = "2";
	/**
	 * The next page to request, starting at 1; it grows only after a successful details response.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		setTitle("我的积分");
		tvValid = (TextView) findViewById(R.id.tv_valid_point);
		tvTotal = (TextView) findViewById(R.id.tv_total_point);
		tvUsed = (TextView) findViewById(R.id.tv_used_point);
		tvGift = (TextView) findViewById(R.id.tv_gift_detail);
		noData = findViewById(R.id.tv_no_data);
		xlv = (XListView) findViewById(R.id.xlv_integral);
		// Starts empty; the first details response fills it.
		adapter = new IntegralListAdapter(this, null);
		xlv.setAdapter(adapter);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		((RadioGroup) findViewById(R.id.rg_integral)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				type = checkedId == R.id.rb_out ? "1" : "2";
				pageIndex = 1;
				// lockLoad here and unLockLoad in onPostExecute bracket each details request.
				// showMore brings back the load-more footer that a short page of the other type
				// may have hidden.
				xlv.lockLoad();
				xlv.showMore();
				new AsyncViennaPointDetailsGet().execute();
			}
		});
		new AsyncViennaPointGet().execute();
		new AsyncViennaPointDetailsGet().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_mall) {
			startActivity(new Intent(this, IntegralMallActivity.class));
		}
	}

	@Override
	public void onLoadMore() {
		xlv.lockLoad();
		new AsyncViennaPointDetailsGet().execute();
	}

	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
	}

	private class AsyncViennaPointGet extends AsyncTaskDialog<Void, Void, ViennaPointGet> {

		protected AsyncViennaPointGet() {
			super(IntegralActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaPointGet doInBackground(Void... params) {
			return ResponseHelper.ViennaPointGet(HttpHelper.httpGet(RequestHelper.ViennaPointGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaPointGet result) {
			if (isOK(result)) {
				tvValid.setText(result.ValidPoint);
				tvTotal.setText("累计积分：" + result.TotalPoint);
				tvUsed.setText("已用积分：" + result.UsedPoint);
				tvGift.setText(result.GiftDetail);
			}
		}
	}

	private class AsyncViennaPointDetailsGet extends AsyncTaskDialog<Void, Void, ViennaPointDetailsGet> {

		protected AsyncViennaPointDetailsGet() {
			super(IntegralActivity.this, false, true, false, false);
		}

		@Override
		protected ViennaPointDetailsGet doInBackground(Void... params) {
			return ResponseHelper.ViennaPointDetailsGet(HttpHelper.httpGet(RequestHelper.ViennaPointDetailsGet(sp.getToken(), type, pageIndex, pageSize)));
		}

		@Override
		protected void onPostExecute(ViennaPointDetailsGet result) {
			// Unlocked and stopped before the result check, so a failed request does not leave the
			// list stuck loading.
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				// Page 1 replaces the list and decides whether the no-data view shows; later pages
				// append.
				if (pageIndex == 1) {
					adapter.setList(result.list);
					noData.setVisibility(result.list == null || result.list.size() == 0 ? View.VISIBLE : View.GONE);
				} else {
					adapter.addList(result.list);
				}
				pageIndex++;
				// A page shorter than pageSize is taken as the last. For example, 7 rows with
				// pageSize 10 hide the footer. A null list leaves the footer shown.
				if (result.list != null && result.list.size() < pageSize) {
					xlv.hideMore();
				}
			}
		}
	}
}
