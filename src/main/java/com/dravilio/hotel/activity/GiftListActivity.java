/*
 * Lists gifts that can be bought with points, in an expandable list whose groups stay open.
 * onCreate inflates the layout, attaches an empty adapter and starts GiftLoadTask, then binds the
 * group and child listeners. The task fetches gifts with the stored token and a field list, fills
 * the adapter, and swaps between the list and the empty view. Tapping a gift opens
 * IntegralMallDetailActivity with that gift's id.
 */
package com.dravilio.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaGiftGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.util.ArrayList;

/**
 * 积分兑换列表展示
 * 
 */
public class GiftListActivity extends BaseActivity {

	private static final int DEFAULT_VALUE = 1;

	/**
	 * Last successful response list; it is null when loadData builds the adapter, so the adapter
	 * starts empty.
	 */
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
		setTitle("");

	}

	private class GiftLoadTask extends
			AsyncTaskDialog<Void, Void, ViennaGiftGet> {

		protected GiftLoadTask() {
			super(GiftListActivity.this, true, true, false,
					false);
		}

		@Override
		protected ViennaGiftGet doInBackground(Void... params) {
			// Passes the token, a comma-separated list of names and null to the request builder;
			// the parsed response carries the gift list.
			return ResponseHelper.ViennaGiftGet(HttpHelper.httpGet(RequestHelper
					.ViennaGiftGet(sp.getToken(), "Id,Name,Pic,Point,ProductAttribute", null)));
		}

		@Override
		protected void onPostExecute(ViennaGiftGet result) {
			// A result that isOK rejects leaves the views as they were.
			if (isOK(result)) {
				gifts = result.list;
				adapter.setData(gifts);
				if (adapter.getGroupCount() == 0) {
					expandableList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					expandableList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				// Expanding all groups after each load, with the group listener consuming clicks,
				// keeps every group open.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableList.expandGroup(i);
				}

			}
		}

	}

}

/** 组不收起 */
class GiftGroupClickListener implements ExpandableListView.OnGroupClickListener {

	GiftGroupClickListener(Activity activity) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so the group never collapses.
		return true;
	}
}

/** 打开礼品详情 */
class GiftChildClickListener implements ExpandableListView.OnChildClickListener {

	private Activity activity;

	GiftChildClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child must be a ViennaGiftGet.Gift; its Id is sent under
		// IntegralMallDetailActivity.Extra_GiftID.
		ViennaGiftGet.Gift gift = (ViennaGiftGet.Gift) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		activity.startActivity(new Intent(activity, IntegralMallDetailActivity.class).putExtra(IntegralMallDetailActivity.Extra_GiftID, gift.Id));
		return true;
	}
}
