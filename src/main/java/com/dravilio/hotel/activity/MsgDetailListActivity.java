package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.MsgAdapter;
import com.dravilio.hotel.common.BaseActivity;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.MsgListResult;
import task.LoadingAsyncTask;

public class MsgDetailListActivity extends BaseActivity {

	private String pushType;

	private ListView msgListView;
	
	private MsgAdapter msgAdapter;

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
		
		msgAdapter = new MsgAdapter(this, null, userInfo);
		msgListView.setAdapter(msgAdapter);
		
		new MsgListTask().start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		new MsgListTask().start();
	}
	
	private void setupTitle(){
		int type;
		try {
			type = Integer.parseInt(pushType);
		} catch (NumberFormatException e) {
			type = 0;
		}
		
		switch (type) {
		case 1:
			setTitleText("");
			break;
		case 2:
			setTitleText("");
			break;
		case 3:
			setTitleText("");
			break;
		case 4:
			setTitleText("");
			break;
		case 5:
			setTitleText("");
			break;
		case 6:
			setTitleText("");
			break;
		default:
			setTitleText("");
			break;
		}
	}
	
	private class MsgListTask extends LoadingAsyncTask<String, MsgListResult>{

		protected MsgListTask() {
			super(MsgDetailListActivity.this, true, true, true, true);
		}

		@Override
		protected MsgListResult fetch(String... params) {
			return RequestApi.parseMsgList(ResponseParser
					.getResponse(RequestUrlBuilder.buildMsgListUrl(userInfo.getMemberId(), pushType)));
		}

		@Override
		protected void onFetched(MsgListResult msgListResult) {
			if(isSuccess(msgListResult)){
				 msgAdapter.setData(msgListResult.messages);
			}
		}
	}
}
