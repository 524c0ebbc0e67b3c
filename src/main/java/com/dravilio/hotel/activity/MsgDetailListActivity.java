/*
 * Lists push messages, optionally limited to one category named by the PUSH_TYPE extra; an absent
 * or empty extra shows every message. The list is fetched in onCreate and again in every onResume,
 * so the first display makes two requests, and each successful result replaces the adapter's list.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.MsgCenterAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaSmsPushGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.util.ArrayList;

public class MsgDetailListActivity extends BaseActivity {

	private String pushType;

	private ListView msgListView;
	
	private MsgCenterAdapter msgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_msg_detail_list);
		
		pushType = this.getIntent().getStringExtra("PUSH_TYPE");
        
		if(TextUtils.isEmpty(this.pushType)){
			pushType = "";
		}
		
		setupTitle();
		
		msgListView = (ListView) findViewById(R.id.lv_msg_list_show);
		
		// Starts with a null list; MsgListTask supplies the data through setList.
		msgAdapter = new MsgCenterAdapter(this, null);
		msgListView.setAdapter(msgAdapter);
		
		new MsgListTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		new MsgListTask().execute();
	}
	
	private void setupTitle(){
		int type;
		// An empty or non-numeric type throws NumberFormatException here and falls back to 0, the
		// default branch; for example "" gives 0.
		try {
			type = Integer.parseInt(pushType);
		} catch (NumberFormatException e) {
			type = 0;
		}
		
		switch (type) {
		case 1:
			setTitle("");
			break;
		case 2:
			setTitle("");
			break;
		case 3:
			setTitle("");
			break;
		case 4:
			setTitle("");
			break;
		case 5:
			setTitle("");
			break;
		case 6:
			setTitle("");
			break;
		default:
			setTitle("");
			break;
		}
	}
	
	private class MsgListTask extends AsyncTaskDialog<Void, Void, ViennaSmsPushGet>{

		protected MsgListTask() {
			super(MsgDetailListActivity.this, true, true, true, true);
		}

		@Override
		protected ViennaSmsPushGet doInBackground(Void... params) {
			return ResponseHelper.ViennaSmsPushGet(HttpHelper.httpGet(RequestHelper.ViennaSmsPushGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaSmsPushGet msgListResult) {
			if(isOK(msgListResult)){
				ArrayList<ViennaSmsPushGet.SmsPush> messages = new ArrayList<ViennaSmsPushGet.SmsPush>();
				for (ViennaSmsPushGet.SmsPush push : msgListResult.list) {
					// The empty type matches every message; otherwise PushCategory must equal
					// pushType exactly as a string, so "1" and "01" count as different categories.
					if ("".equals(pushType) || pushType.equals(push.PushCategory)) {
						messages.add(push);
					}
				}
				msgAdapter.setList(messages);
			}
		}
	}
}
