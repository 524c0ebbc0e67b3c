/*
 * Shows the gift list for room-night referrals, with the referral count in a header and a spacer
 * footer. One task fetches the list from onCreate. After any reply it hides the load-more footer
 * and locks loading, and pull loading is disabled, so paging is off after the first reply. Tapping
 * a row's exchange button reads the GiftList stored as that view's tag and, if exchange is
 * allowed, opens the exchange screen with the gift's id and name.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.ShareHotelGiftAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaSpecialRecommendgiftlistGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListView.IXListViewListener;

/**
 * 住房推荐有礼-礼品列表Activity
 * 
 */
@SuppressLint("InflateParams")
public class ShareHotelGiftListActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private XListView				xlv;
	private TextView				tvCount , tvNoData;
	private ShareHotelGiftAdapter	adapter;
	private int						pageIndex	= 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_hotel_gift_list);
		setTitle("礼品列表");

		xlv = (XListView) findViewById(R.id.listview);
		View vHeader = LayoutInflater.from(this).inflate(R.layout.layout_header_share_hotel_gift_list, null);
		tvCount = (TextView) vHeader.findViewById(R.id.tv_count);
		tvNoData = (TextView) vHeader.findViewById(R.id.tv_no_data);
		xlv.addHeaderView(vHeader);
		// 底部占位区
		View vFooter = LayoutInflater.from(this).inflate(R.layout.layout_footer_share_hotel_gift_list, null);
		xlv.addFooterView(vFooter);
		
		// The activity is passed as the adapter's third argument. onClick below expects button1
		// views to carry a GiftList tag.
		adapter = new ShareHotelGiftAdapter(this, null, this);
		xlv.setAdapter(adapter);
		// Pull loading is off here, unlike the other referral screens.
		xlv.setPullLoadEnable(false);
		xlv.setXListViewListener(this);

		new AsyncViennaSpecialRecommendgiftlistGet().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button1:
				ViennaSpecialRecommendgiftlistGet.GiftList gl = (ViennaSpecialRecommendgiftlistGet.GiftList) v.getTag();
				// Only the exact string "true" opens the exchange screen; any other value makes
				// the tap do nothing.
				if ("true".equals(gl.IS_ALLOW_EXCHANGE)) {
					// GIFT_ID and GIFT_NAME are the extra keys the exchange screen receives.
					startActivity(new Intent(this, GiftExchangeActivity.class).putExtra("GIFT_ID", gl.GIFT_ID).putExtra("GIFT_NAME", gl.GIFT_NAME));
				}
				break;
		}
	}

	@Override
	public void onLoadMore() {
		xlv.lockLoad();
		new AsyncViennaSpecialRecommendgiftlistGet().execute();
	}

	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
	}

	private class AsyncViennaSpecialRecommendgiftlistGet extends AsyncTaskDialog<Void, Void, ViennaSpecialRecommendgiftlistGet> {

		protected AsyncViennaSpecialRecommendgiftlistGet() {
			super(ShareHotelGiftListActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSpecialRecommendgiftlistGet doInBackground(Void... params) {
			return ResponseHelper.ViennaSpecialRecommendgiftlistGet(HttpHelper.httpGet(RequestHelper.ViennaSpecialRecommendgiftlistGet(sp.getToken(), pageIndex
					+ "")));
		}

		@Override
		protected void onPostExecute(ViennaSpecialRecommendgiftlistGet result) {
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				if (pageIndex == 1) {
					// The server title replaces the 礼品列表 set in onCreate, but only on page 1.
					setTitle(result.Title);
					// For example, RecommendRoomNum 3 shows as 累积推荐房晚数3间.
					tvCount.setText("累积推荐房晚数" + result.RecommendRoomNum + "间");
				}
				adapter.addList(result.list);
				pageIndex++;

				// 没有数据
				if (result.list == null || result.list.size() == 0) {
					xlv.hideMore();
					xlv.lockLoad();
				} else {
					tvNoData.setVisibility(View.GONE);
				}

			}
			// These run after every reply, success or not, so loading stays locked even when rows
			// came back.
			xlv.hideMore();
			xlv.lockLoad();
		}
	}
}
