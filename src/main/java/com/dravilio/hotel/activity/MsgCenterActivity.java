/*
 * Shows the member's push messages. onCreate binds an empty MsgCenterAdapter and requests the
 * list, and a successful response replaces the adapter's data. Tapping a message whose Status is
 * not "1" marks it read locally and sends a request to record that. Every tap then opens
 * MsgDetailActivity with the message's fields as extras.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.MsgCenterAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaSmsPushGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 消息中心：会员的消息，点开看详情，未读的标为已读
 */
public class MsgCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv;
	private View noData;
	private MsgCenterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		setTitle("消息中心");
		lv = (ListView) findViewById(R.id.lv_msg);
		noData = findViewById(R.id.tv_no_data);
		adapter = new MsgCenterAdapter(this, null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		new AsyncViennaSmsPushGet().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViennaSmsPushGet.SmsPush push = (ViennaSmsPushGet.SmsPush) adapter.getItem(position);
		// Status "1" means read. The local item is changed and the list is redrawn at once,
		// without waiting for the server, so a second tap on the same message sends no further
		// request.
		if (!"1".equals(push.Status)) {
			push.Status = "1";
			adapter.notifyDataSetChanged();
			new AsyncViennaSmsPushDel(push.SMSPushId).execute();
		}
		// The detail screen opens whether or not the message was already read, and each field goes
		// over as its own string extra.
		Intent intent = new Intent(this, MsgDetailActivity.class);
		intent.putExtra("title", push.PushTitle);
		intent.putExtra("date", push.CreateTime);
		intent.putExtra("imageUrl", push.ImageUrl);
		intent.putExtra("content", push.PushContent);
		intent.putExtra("appview", push.AppView);
		intent.putExtra("appparam", push.AppParam);
		intent.putExtra("indexUrl", push.IndexUrl);
		startActivity(intent);
	}

	private class AsyncViennaSmsPushGet extends AsyncTaskDialog<Void, Void, ViennaSmsPushGet> {

		protected AsyncViennaSmsPushGet() {
			super(MsgCenterActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSmsPushGet doInBackground(Void... params) {
			return ResponseHelper.ViennaSmsPushGet(HttpHelper.httpGet(RequestHelper.ViennaSmsPushGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaSmsPushGet result) {
			if (isOK(result)) {
				adapter.setList(result.list);
				noData.setVisibility(result.list.size() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** 标为已读（optype 1） */
	private class AsyncViennaSmsPushDel extends AsyncTaskDialog<Void, Void, Vienna> {

		/**
		 * Server id of the message to mark.
		 */
		private String id;

		protected AsyncViennaSmsPushDel(String id) {
			super(MsgCenterActivity.this, false, false, false, false);
			this.id = id;
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSmsPushDel(sp.getToken(), id, "1")));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// The result is only passed to isOK, and nothing here touches the list, so a failed
			// call leaves the local item marked read.
			isOK(result);
		}
	}
}
