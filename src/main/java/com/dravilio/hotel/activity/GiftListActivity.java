package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import task.LoadingAsyncTask;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.GiftListResult;

import java.util.ArrayList;

/**
 * 积分兑换列表展示
 * 
 */
public class GiftListActivity extends BaseActivity {

	private static final int DEFAULT_VALUE = 1;

	ArrayList gifts;

	private ExpandableListView expandableList;

	private com.dravilio.hotel.adapter.GiftListAdapter adapter;

	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		loadData();
		bindListeners();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

		expandableList.setOnGroupClickListener(new GiftGroupClickListener(this));
		expandableList.setOnChildClickListener(new GiftChildClickListener(
				this));
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		adapter = new com.dravilio.hotel.adapter.GiftListAdapter(
				this, gifts);
		expandableList.setAdapter(adapter);
		new GiftLoadTask().execute();
	}

	private void initViews() {
		setContentView(R.layout.activity_gift_list);
		expandableList = (ExpandableListView) findViewById(R.id.elv_gift_list_show);
		emptyView = findViewById(R.id.tv_gift_list);
		setHeadTitle("");

	}

	private class GiftLoadTask extends
			LoadingAsyncTask<Void, Void, GiftListResult> {

		protected GiftLoadTask() {
			super(GiftListActivity.this, true, true, false,
					false);
		}

		@Override
		protected GiftListResult doInBackground(Void... params) {
			return RequestApi.parseGiftList(ResponseParser.fetch(RequestUrlBuilder
					.giftList(userManager.getMemberId())));
		}

		@Override
		protected void onPostExecute(GiftListResult result) {
			if (checkResult(result)) {
				gifts = result.list;
				adapter.setData(gifts);
				if (adapter.getGroupCount() == 0) {
					expandableList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					expandableList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableList.expandGroup(i);
				}

			}
		}

	}

}
