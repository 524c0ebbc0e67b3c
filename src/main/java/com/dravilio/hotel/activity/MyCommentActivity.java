/*
 * Lists the member's hotel reviews in two tabs: reviews already written and orders still waiting
 * for one. A RadioGroup switches which ListView is visible and starts a fresh background fetch
 * each time a tab is checked; the written-review tab is also loaded once at creation. Each fetch
 * task fills its own adapter, then toggles the shared noData view against its list. Tapping a
 * waiting order opens the review form for that order.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CommentGetAdapter;
import com.dravilio.hotel.adapter.CommentWaitAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaCommentGet;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class MyCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private RadioGroup reviewGroup;
	/**
	 * lvCG shows written reviews through adapterCG; lvCW shows orders awaiting review through
	 * adapterCW.
	 */
	private ListView lvCG, lvCW;
	private CommentGetAdapter adapterCG;
	private CommentWaitAdapter adapterCW;
	/**
	 * Shared by both tabs, so whichever fetch finishes last decides whether it is shown.
	 */
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		setTitle("我的点评");

		reviewGroup = (RadioGroup) findViewById(R.id.my_review_group);
		lvCG = (ListView) findViewById(R.id.alreadly_review_list);
		lvCW = (ListView) findViewById(R.id.no_review_list);
		noData = (TextView) findViewById(R.id.no_data_review);

		reviewGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The chosen tab's list is shown immediately, before its data arrives, and
						// its task reloads it on every check rather than reusing earlier rows.
						switch (checkedId) {
						case R.id.already_review:
							lvCG.setVisibility(View.VISIBLE);
							lvCW.setVisibility(View.GONE);
							new AsyncViennaCommentGet().execute();
							break;
						case R.id.no_review:
							lvCG.setVisibility(View.GONE);
							lvCW.setVisibility(View.VISIBLE);
							new AsyncViennaOrderWaitcommentGet().execute();
							break;
						default:
							break;
						}
					}

				});

		// Both adapters start with a null list and get their rows only in the tasks'
		// onPostExecute.
		adapterCG = new CommentGetAdapter(this, null);
		lvCG.setAdapter(adapterCG);

		adapterCW = new CommentWaitAdapter(this, null);
		lvCW.setAdapter(adapterCW);
		lvCW.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the waiting list has a click listener; the item is cast to WaitComment, so
				// adapterCW must hold WaitComment objects.
				ViennaOrderWaitcommentGet.WaitComment wc = (ViennaOrderWaitcommentGet.WaitComment) adapterCW
						.getItem(position);
				Intent intent = new Intent(MyCommentActivity.this,
						HotelCommentActivity.class);
				intent.putExtra("HotelNO", wc.HotelNo);
				intent.putExtra("OrderNO", wc.OrderNo);
				intent.putExtra("HotelName", wc.HotelName);
				intent.putExtra("OutDate", wc.OutDate);
				startActivity(intent);
			}
		});

		// Initial load of the written-review list, made without waiting for a check change.
		new AsyncViennaCommentGet().execute();
	}

	private class AsyncViennaCommentGet extends
			AsyncTaskDialog<String, String, ViennaCommentGet> {

		protected AsyncViennaCommentGet() {
			super(MyCommentActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCommentGet doInBackground(String... params) {
			// Runs off the main thread: it builds the request with the stored login token,
			// performs an HTTP GET and parses the reply.
			return ResponseHelper.ViennaCommentGet(HttpHelper.httpGet(RequestHelper
					.ViennaCommentGet("2", null, null, null,
							sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaCommentGet result) {
			// When isOK rejects the result, the list and the noData view are left as they were.
			if (isOK(result)) {
				adapterCG.setList(result.list);
				// An empty result hides the list and shows noData; a non-empty one does the
				// reverse.
				if (adapterCG.getCount() == 0) {
					lvCG.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					lvCG.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				}
			}
		}
	}

	private class AsyncViennaOrderWaitcommentGet extends
			AsyncTaskDialog<String, String, ViennaOrderWaitcommentGet> {

		protected AsyncViennaOrderWaitcommentGet() {
			super(MyCommentActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaOrderWaitcommentGet doInBackground(String... params) {
			return ResponseHelper
					.ViennaOrderWaitcommentGet(HttpHelper.httpGet(RequestHelper
							.ViennaOrderWaitcommentGet(sp.getToken(), null)));
		}

		@Override
		protected void onPostExecute(ViennaOrderWaitcommentGet result) {
			// Same handling as the written-review task, but toggles lvCW against the shared noData
			// view.
			if (isOK(result)) {
				adapterCW.setList(result.list);
				if (adapterCW.getCount() == 0) {
					lvCW.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					lvCW.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				}
			}
		}
	}
}
