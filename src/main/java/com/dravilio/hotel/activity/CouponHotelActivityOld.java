/*
 * Shows the hotels that coupons apply to, grouped in an expandable list whose groups cannot be
 * collapsed. onCreate inflates the layout and attaches the two package-level click listeners.
 * loadData then reads the Type extra, attaches an empty adapter and starts CouponLoadTask. The
 * task fetches the list with the stored token and that type, hands it to the adapter, and switches
 * between the list and the no-data text. Tapping a hotel row opens HotelDetailActivity with that
 * hotel's number and name.
 */
package com.dravilio.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaCouponPartinhotelGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.util.ArrayList;

/**
 * 优惠券，，，酒店优惠券
 * 
 */
public class CouponHotelActivityOld extends BaseActivity {

	/**
	 * Intent extra key whose string value is sent as the type parameter of the coupon request.
	 */
	public static final String TYPE_EXTRA = "Type";

	private String type = "";

	/**
	 * Raw list from the last successful response; it stays null until CouponLoadTask succeeds.
	 */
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
		// Read here, before the task starts, because doInBackground sends this value;
		// getStringExtra gives null when the caller set no extra.
		type = getIntent().getStringExtra(TYPE_EXTRA);
		// coupons is still null at this point, so the adapter starts empty and is filled by
		// setData once the response arrives.
		adapter = new com.dravilio.hotel.adapter.CouponHotelAdapter(this, coupons);
		expandableList.setAdapter(adapter);
		new CouponLoadTask().execute();
	}

	private void initViews() {
		setContentView(R.layout.activity_couponhotel_list_old);
		expandableList = (ExpandableListView) findViewById(R.id.elv_couponhotel_list);
		tongyongText = (TextView) findViewById(R.id.tv_coupon_tongyong);
		noDataText=(TextView) findViewById(R.id.no_data_prom);
		setTitle("");
	}

	private class CouponLoadTask extends AsyncTaskDialog<Void, Void, ViennaCouponPartinhotelGet> {

		protected CouponLoadTask() {
			super(CouponHotelActivityOld.this, true, true, false, false);
		}

		@Override
		protected ViennaCouponPartinhotelGet doInBackground(Void... params) {
			return ResponseHelper.ViennaCouponPartinhotelGet(HttpHelper.httpGet(RequestHelper.ViennaCouponPartinhotelGet(sp.getToken(), type)));
		}

		@Override
		protected void onPostExecute(ViennaCouponPartinhotelGet result) {
			// When isOK rejects the result, the list and the no-data text keep their current
			// visibility and no group is expanded.
			if (isOK(result)) {
				coupons = result.list;
				adapter.setData(coupons);
				if (adapter.getGroupCount() == 0) {
					expandableList.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				} else {
					expandableList.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);
				}
				// Every group is expanded after each load; together with the group listener
				// returning true, this keeps all groups open.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableList.expandGroup(i);
				}
			}
		}

	}

}

/** 组不收起 */
class CouponHotelGroupClickListener implements ExpandableListView.OnGroupClickListener {

	CouponHotelGroupClickListener(Activity activity) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so the list never toggles the group.
		return true;
	}
}

/** 打开酒店详情 */
class CouponHotelChildClickListener implements ExpandableListView.OnChildClickListener {

	private Activity activity;

	CouponHotelChildClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child must be a CouponHotel from the adapter set in loadData; its HotelNo is sent
		// under the HotelID key.
		ViennaCouponPartinhotelGet.CouponHotel hotel = (ViennaCouponPartinhotelGet.CouponHotel) parent.getExpandableListAdapter()
				.getChild(groupPosition, childPosition);
		activity.startActivity(new Intent(activity, HotelDetailActivity.class).putExtra("HotelID", hotel.HotelNo).putExtra("HotelName", hotel.HotelName));
		return true;
	}
}
