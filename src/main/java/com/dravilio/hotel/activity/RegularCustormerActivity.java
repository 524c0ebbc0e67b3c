/*
 * Lists the user's saved customers fetched from the server and lets them be added, edited or
 * swipe-deleted. onCreate wires the adapter and listeners, then starts the first fetch. The
 * header's right button opens RegularCustormerUpdateActivity with no extras, which is the add
 * case. Tapping a row opens the same screen with that record's fields, which is the edit case.
 * Both use startActivityForResult, and onActivityResult fetches again on RESULT_OK. A swipe-delete
 * runs the delete task, whose success also refetches, so every change ends with a fresh load built
 * from the token in sp.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.RegularCustormerAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaRegularcustormerGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SlideDeleteListView;

public class RegularCustormerActivity extends BaseActivity implements SlideDeleteListView.DelButtonClickListener, View.OnClickListener {

	/**
	 * onActivityResult does not tell these two codes apart; either one triggers a reload when the
	 * result is RESULT_OK.
	 */
	private final int RequestCode_Add = 1;
	private final int RequestCode_Edit = 2;

	private TextView rightView;
	private RegularCustormerAdapter adapter;
	private SlideDeleteListView listView;
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_custormer);
		setTitle("常住人");

		rightView = (TextView) findViewById(R.id.tv_head_right);

		listView = (SlideDeleteListView) findViewById(R.id.often_live_people_list);
		noData = (TextView)findViewById(R.id.olp_no_have_data);

		rightView.setText("新增");
		// Starts with a null list; rows appear only after the fetch task calls setList.
		adapter = new RegularCustormerAdapter(this, null);

		listView.setAdapter(adapter);
		listView.setDelButtonClickListener(this);

		listView.setDelButtonClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The extras use the key constants of the update screen, and a present CustormerId
				// puts that screen in edit mode rather than add mode.
				ViennaRegularcustormerGet.RegularCustormer rc = (ViennaRegularcustormerGet.RegularCustormer)adapter.getItem(position);
				Intent intent = new Intent(RegularCustormerActivity.this, RegularCustormerUpdateActivity.class);
				intent.putExtra(RegularCustormerUpdateActivity.Extra_CustormerId, rc.CustormerId);
				intent.putExtra(RegularCustormerUpdateActivity.Extra_Name, rc.Name);
				intent.putExtra(RegularCustormerUpdateActivity.Extra_Mobile, rc.Mobile);
				intent.putExtra(RegularCustormerUpdateActivity.Extra_IdType, rc.IdType);
				intent.putExtra(RegularCustormerUpdateActivity.Extra_IdNumber, rc.IdNumber);
				startActivityForResult(intent, RequestCode_Edit);
			}
		});
		
		// Initial load; later loads come from onActivityResult and from a successful delete.
		new AsyncViennaRegularcustormerGet().execute();
	}

	@Override
	public void onClickHeadRight(View v) {
		super.onClickHeadRight(v);
		Intent intent = new Intent(this, RegularCustormerUpdateActivity.class);
		startActivityForResult(intent, RequestCode_Add);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the update screen gives a non-OK result, so no reload happens.
		if (resultCode == RESULT_OK) {
			new AsyncViennaRegularcustormerGet().execute();
		}
	}

	@Override
	public void clickHappend(int position) {
		// The position comes from SlideDeleteListView's delete button; the record is deleted by
		// CustormerId straight away, with no confirmation step.
		ViennaRegularcustormerGet.RegularCustormer rc = (ViennaRegularcustormerGet.RegularCustormer)adapter.getItem(position);
		new AsyncViennaRegularcustormerDel().execute(rc.CustormerId);
	}

	private class AsyncViennaRegularcustormerDel extends AsyncTaskDialog<String, String, Vienna> {
		protected AsyncViennaRegularcustormerDel() {
			super(RegularCustormerActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			// params[0] is the customer id passed to execute in clickHappend.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaRegularcustormerDel(sp.getToken(), params[0])));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// When isOK rejects the result there is no toast and no reload, so the row stays on
			// screen.
			if (isOK(result)) {
				ToastManager.showMsg(RegularCustormerActivity.this, "删除成功");
				new AsyncViennaRegularcustormerGet().execute();
			}
		};
	}

	private class AsyncViennaRegularcustormerGet extends AsyncTaskDialog<String, String, ViennaRegularcustormerGet> {
		protected AsyncViennaRegularcustormerGet() {
			super(RegularCustormerActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRegularcustormerGet doInBackground(String... params) {
			// Takes no parameters; the request carries only the session token.
			return ResponseHelper.ViennaRegularcustormerGet(HttpHelper.httpGet(RequestHelper.ViennaRegularcustormerGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaRegularcustormerGet result) {
			if (isOK(result)) {
				adapter.setList(result.list);
				// Visibility is set from the adapter count after setList. For example, 0 rows hide
				// the list and show the no-data label, while 3 rows do the reverse.
				if (adapter.getCount() == 0) {
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				}
			}
		}
	}

}
