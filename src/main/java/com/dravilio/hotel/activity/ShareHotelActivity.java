/*
 * Shows the room-night referral screen: a total count, a paged list of referral records and a rule
 * dialog. onCreate and onLoadMore fetch pages with the same task, which sends pageIndex and
 * advances it only on a successful reply. Page 1 also stores the rule text and sets the count.
 * Clicking the rule view shows that text in a scrolling dialog, and the view button opens the gift
 * list screen.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.ShareHotelAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaSpecialRecommendrecdGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SimpleDialog;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListView.IXListViewListener;

/**
 * 住房推荐有礼Activity
 * 
 */
@SuppressLint("InflateParams")
public class ShareHotelActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private TextView				tvCount, tvDate;
	private View					vNoData;
	private XListView				xlv;
	private ShareHotelAdapter		adapter;
	private int						pageIndex	= 1;

	/**
	 * Shown in the rule dialog until page 1 replaces it with the server's text.
	 */
	private String rule = "活动规则获取失败";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_hotel);
		setTitle("住房推荐有礼");

		tvCount = (TextView) findViewById(R.id.tv_count);
		tvDate = (TextView) findViewById(R.id.tv_date);
		vNoData = findViewById(R.id.tv_no_data);
		xlv = (XListView) findViewById(R.id.listview);

		adapter = new ShareHotelAdapter(this, null);
		xlv.setAdapter(adapter);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		new AsyncViennaSpecialRecommendrecdGet().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_rule:
				showRuleDialog(rule);
				break;
			case R.id.btn_look:
				startActivity(new Intent(this, ShareHotelGiftListActivity.class));
				break;
		}
	}


	/**
	 * Builds a new dialog on every call; its close button cancels it. The parameter shadows the
	 * field, though the only caller passes the field.
	 */
	private void showRuleDialog(String rule) {
		final SimpleDialog dialog = new SimpleDialog(this, R.layout.dialog_share_hotel_rule);
		dialog.show();
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		};
		dialog.findViewById(R.id.btn_x).setOnClickListener(listener);
		((TextView) dialog.findViewById(R.id.tv_title)).setText("活动规则");
		TextView tv = (TextView) dialog.findViewById(R.id.tv_context);
		// The scrolling movement method lets long rule text scroll inside the fixed dialog view.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv.setText(rule);
	}

	@Override
	public void onLoadMore() {
		// lockLoad here is paired with unLockLoad when the reply arrives.
		xlv.lockLoad();
		new AsyncViennaSpecialRecommendrecdGet().execute();
	}

	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
	}

	private class AsyncViennaSpecialRecommendrecdGet extends AsyncTaskDialog<Void, Void, ViennaSpecialRecommendrecdGet> {

		protected AsyncViennaSpecialRecommendrecdGet() {
			super(ShareHotelActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSpecialRecommendrecdGet doInBackground(Void... params) {
			return ResponseHelper.ViennaSpecialRecommendrecdGet(HttpHelper.httpGet(RequestHelper.ViennaSpecialRecommendrecdGet(sp.getToken(), pageIndex + "")));
		}

		@Override
		protected void onPostExecute(ViennaSpecialRecommendrecdGet result) {
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				if (pageIndex == 1) {
					// Each | becomes a blank line, so "A|B" shows as A, an empty line, then B.
					rule = result.RuleText.replace("|", "\n\n");
					// For example, TotalRoomDayNum 5 shows as 累计推荐房晚数5间.
					tvCount.setText("累计推荐房晚数" + result.TotalRoomDayNum + "间");
					tvDate.setText("推荐记录");
				}
				adapter.addList(result.list);
				// Advanced only on success, so a failed page is requested again next time.
				pageIndex++;

				// 没有数据
				if (result.list == null || result.list.size() == 0) {
					// An empty page stops paging. vNoData is hidden as soon as any page has rows,
					// and stays visible if none ever do.
					xlv.hideMore();
					xlv.lockLoad();
				} else {
					vNoData.setVisibility(View.GONE);
				}

			}
		}
	}

}
