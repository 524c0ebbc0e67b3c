package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import task.LoadingAsyncTask;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.CouponHotelListResult;

import java.util.ArrayList;

/**
 * 优惠券，，，酒店优惠券
 * 
 */
public class CouponHotelActivityOld extends BaseActivity {

	public static final String TYPE_EXTRA = "Type";

	private String type = "";

	ArrayList coupons;

	private ExpandableListView expandableList;

	private com.dravilio.hotel.adapter.CouponHotelAdapter adapter;

	private View.OnClickListener clickListener;

	private TextView tongyongText;
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		bindListeners();
		loadData();
	}

	/**
	 * 绑定组件监听器
	 */
	private void bindListeners() {
		expandableList.setOnGroupClickListener(new CouponHotelGroupClickListener(this));
		expandableList.setOnChildClickListener(new CouponHotelChildClickListener(this));
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		type = getIntent().getStringExtra(TYPE_EXTRA);
		adapter = new com.dravilio.hotel.adapter.CouponHotelAdapter(this, coupons);
		expandableList.setAdapter(adapter);
		new CouponLoadTask().execute();
	}

	private void initViews() {
		setContentView(R.layout.activity_couponhotel_list_old);
		expandableList = (ExpandableListView) findViewById(R.id.elv_couponhotel_list);
		tongyongText = (TextView) findViewById(R.id.tv_coupon_tongyong);
		noDataText=(TextView) findViewById(R.id.no_data_prom);
		setHeadTitle("");
	}

	private class CouponLoadTask extends LoadingAsyncTask<Void, Void, CouponHotelListResult> {

		protected CouponLoadTask() {
			super(CouponHotelActivityOld.this, true, true, false, false);
		}

		@Override
		protected CouponHotelListResult doInBackground(Void... params) {
			return RequestApi.parseCouponHotelList(ResponseParser.fetch(RequestUrlBuilder.couponHotelList(userManager.getMemberId(), type)));
		}

		@Override
		protected void onPostExecute(CouponHotelListResult result) {
			if (checkResult(result)) {
				coupons = result.list;
				adapter.setData(coupons);
				if (adapter.getGroupCount() == 0) {
					expandableList.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				} else {
					expandableList.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);
				}
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableList.expandGroup(i);
				}
			}
		}

	}

}
