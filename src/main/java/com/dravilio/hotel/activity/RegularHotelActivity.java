/*
 * Shows the user's saved hotels in an ExpandableListView whose groups are always expanded and
 * whose group clicks are swallowed. The two row listeners are handed to the adapter. A click opens
 * HotelDetailActivity with the hotel ID taken from the view tag keyed R.id.textView1. A long press
 * asks for confirmation to delete the hotel whose number is in the tag keyed R.id.textView2. A
 * confirmed delete runs the delete task, and its success reruns the fetch task, which refills the
 * adapter, switches between the list and the empty label, and expands every group.
 */
package com.dravilio.hotel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.RegularHotelAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaRegularhotelGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.ViennaDialog;

public class RegularHotelActivity extends BaseActivity implements View.OnClickListener {

	private ExpandableListView listView;
	private TextView noData;

	private RegularHotelAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regular_hotel);
		setTitle("我的酒店");

		listView = (ExpandableListView) findViewById(R.id.olhotel_list);
		noData = (TextView) findViewById(R.id.no_hava_data_olhotel);

		// Removes the expand arrow, since groups are never collapsed.
		listView.setGroupIndicator(null);

		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegularHotelActivity.this, HotelDetailActivity.class);
				// The tag is cast to String, so the adapter must store a String under this key or
				// the cast fails.
				intent.putExtra("HotelID", (String)v.getTag(R.id.textView1));
				startActivity(intent);
			}
		};

		final View.OnLongClickListener longListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDialog((String) v.getTag(R.id.textView2));
				// Consumed, so the row's click does not also open the hotel.
				return true;
			}
		};

		// Starts with a null list; the adapter receives both listeners so it can attach them to
		// the rows.
		mAdapter = new RegularHotelAdapter(this, null, listener, longListener);
		listView.setAdapter(mAdapter);
		// groups stay expanded; clicking a group header does nothing
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		new AsyncViennaRegularhotelGet().execute();
	}

	private void showDialog(final String hotelno) {
		// Both buttons dismiss the dialog; only the positive one goes on to start the delete.
		new ViennaDialog.Builder(this).setContent("你确定要删除该常住酒店吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				new AsyncViennaRegularhotelDel().execute(hotelno);
			}
		}).create().show();
	}

	private class AsyncViennaRegularhotelDel extends AsyncTaskDialog<String, String, Vienna> {
		protected AsyncViennaRegularhotelDel() {
			super(RegularHotelActivity.this, true, true, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			// The second request argument is passed as null, and the hotel number taken from the
			// long-pressed row goes third.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaRegularhotelDel(sp.getToken(), null, params[0])));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(RegularHotelActivity.this, "删除成功");
				new AsyncViennaRegularhotelGet().execute();
			}
		}

	}

	private class AsyncViennaRegularhotelGet extends AsyncTaskDialog<String, String, ViennaRegularhotelGet> {
		protected AsyncViennaRegularhotelGet() {
			super(RegularHotelActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRegularhotelGet doInBackground(String... params) {
			return ResponseHelper.ViennaRegularhotelGet(HttpHelper.httpGet(RequestHelper.ViennaRegularhotelGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaRegularhotelGet result) {
			if (isOK(result)) {
				mAdapter.setList(result.list);
				if (mAdapter.getGroupCount() == 0) {
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				}

				// Groups set by setList start collapsed, so each reload expands them all again;
				// with 0 groups the loop does not run and only the empty label shows.
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}

			}
		}
	}

}
