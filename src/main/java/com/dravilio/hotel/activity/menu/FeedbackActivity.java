package com.dravilio.hotel.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import by.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.FeedbackListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;

import entity.BaseResult;
import entity.FeedbackListResult;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	
	private View layoutFeedback;
	private EditText feedbackEdit;
	private ListView commitListView;
	private FeedbackListAdapter commitAdapter;
	
	private String userId;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
	}
	
	private void initViews() {
		setHeadTitle("意见反馈");
		findViewById(R.id.btn_head_left).setOnClickListener(this);
		
		layoutFeedback = findViewById(R.id.feedback_layout);
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		commitListView = (ListView) findViewById(R.id.commit_listview);
		commitAdapter = new FeedbackListAdapter(this,null);
		commitListView.setAdapter(commitAdapter);
		
		findViewById(R.id.commit_feedback).setOnClickListener(this);
		
		if(userManager.isLogin()){
			userId = userManager.getUserId();
			new LoadFeedbackListTask().startTask();
		}else{
			layoutFeedback.setVisibility(View.VISIBLE);
			commitListView.setVisibility(View.GONE);
		}
	}

	private void initLayout() {
		setContentView(R.layout.fragment_feedback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_left:
			finish();
			break;
		case R.id.commit_feedback:
			content = feedbackEdit.getText().toString();
			if(null==content||"".equals(content)){
				ToastUtil.show(FeedbackActivity.this, "提交的内容不能为空哦!");
			}else{
				new SubmitFeedbackTask().startTask();
			}
			break;
		}
	}
	
	private class SubmitFeedbackTask extends LoadingAsyncTask<Void, BaseResult>{

		protected SubmitFeedbackTask() {
			super(FeedbackActivity.this, true, false, false, false);
		}

		@Override
		protected BaseResult runInBackground(Void... params) {
			String yipinbanShowText="";
			if(userManager.getUserName()!=null){
				yipinbanShowText=userManager.getUserName();
			}
			String json = RequestUrlBuilder.buildFeedbackSubmit(yipinbanShowText,content,"android");
			return RequestApi.parseBaseResult(ResponseParser.fetch(json));
		}

		@Override
		protected void onTaskResult(BaseResult result) {
			if(checkResult(result)){
				ToastUtil.show(FeedbackActivity.this, "意见提交成功");
				feedbackEdit.setText("");
			}
		}
	}
	private class LoadFeedbackListTask extends LoadingAsyncTask<Void, FeedbackListResult>{

		protected LoadFeedbackListTask() {
			super(FeedbackActivity.this, true, true, false, false);
		}

		@Override
		protected FeedbackListResult runInBackground(Void... params) {
			String json = RequestUrlBuilder.buildFeedbackList(userId, "13qudao");
			return RequestApi.parseFeedbackList(ResponseParser.fetch(json));
		}

		@Override
		protected void onTaskResult(FeedbackListResult result) {
			if(checkResult(result)){
				if(result.feedbackList==null || result.feedbackList.size()==0){
					layoutFeedback.setVisibility(View.VISIBLE);
					commitListView.setVisibility(View.GONE);
				}else{
					layoutFeedback.setVisibility(View.GONE);
					commitListView.setVisibility(View.VISIBLE);
					commitAdapter.setList(result.feedbackList);
				}
				
			}else{
				layoutFeedback.setVisibility(View.VISIBLE);
				commitListView.setVisibility(View.GONE);
			}
		}
	}
	
}
