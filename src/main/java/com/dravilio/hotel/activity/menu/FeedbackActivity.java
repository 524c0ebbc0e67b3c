/*
 * Lets the user type feedback and submit it, and for a logged-in user first fetches a list from
 * the server to choose which of two panes to show. A non-empty list hides the feedback form and
 * fills the list view. An empty list, a failed request or no login shows the form instead.
 * Submitting copies the EditText into the content field, which SubmitFeedbackTask then sends in
 * the background with the stored user name.
 */
package com.dravilio.hotel.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.WaitcommentAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	
	private View layoutFeedback;
	private EditText feedbackEdit;
	private ListView commitListView;
	private WaitcommentAdapter commitAdapter;
	
	private String token;
	/**
	 * Written in onClick before the submit task starts; the task reads it on its background
	 * thread.
	 */
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
	}
	
	private void initViews() {
		setTitle("意见反馈");
		findViewById(R.id.btn_head_left).setOnClickListener(this);
		
		layoutFeedback = findViewById(R.id.feedback_layout);
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		commitListView = (ListView) findViewById(R.id.commit_listview);
		// The adapter starts with no items; rows are added only when the list request succeeds.
		commitAdapter = new WaitcommentAdapter(this,null);
		commitListView.setAdapter(commitAdapter);
		
		findViewById(R.id.commit_feedback).setOnClickListener(this);
		
		// Without a login no request is made and the form is shown straight away.
		if(sp.isLogin()){
			token = sp.getToken();
			new LoadFeedbackListTask().execute();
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
			// Only an empty string is rejected; text made only of spaces is still submitted.
			if(null==content||"".equals(content)){
				ToastManager.showMsg(FeedbackActivity.this, "提交的内容不能为空哦!");
			}else{
				new SubmitFeedbackTask().execute();
			}
			break;
		}
	}
	
	private class SubmitFeedbackTask extends AsyncTaskDialog<Void, Void, Vienna>{

		protected SubmitFeedbackTask() {
			super(FeedbackActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			// Falls back to an empty name when none is stored, so the request is still built.
			String userName="";
			if(sp.getUserName()!=null){
				userName=sp.getUserName();
			}
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaAdviseAdd(userName,content,"android")));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// On success the input is cleared so the same text is not sent twice by accident.
			if(isOK(result)){
				ToastManager.showMsg(FeedbackActivity.this, "意见提交成功");
				feedbackEdit.setText("");
			}
		}
	}
	private class LoadFeedbackListTask extends AsyncTaskDialog<Void, Void, ViennaOrderWaitcommentGet>{

		protected LoadFeedbackListTask() {
			super(FeedbackActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaOrderWaitcommentGet doInBackground(Void... params) {
			return ResponseHelper.ViennaOrderWaitcommentGet(HttpHelper.httpGet(RequestHelper.ViennaOrderWaitcommentGet(token, "13qudao")));
		}

		@Override
		protected void onPostExecute(ViennaOrderWaitcommentGet result) {
			if(isOK(result)){
				// A null list and an empty list both count as nothing to show.
				if(result.list==null || result.list.size()==0){
					layoutFeedback.setVisibility(View.VISIBLE);
					commitListView.setVisibility(View.GONE);
				}else{
					layoutFeedback.setVisibility(View.GONE);
					commitListView.setVisibility(View.VISIBLE);
					// Items are appended to whatever the adapter already holds.
					commitAdapter.addItems(result.list);
				}
				
			}else{
				layoutFeedback.setVisibility(View.VISIBLE);
				commitListView.setVisibility(View.GONE);
			}
		}
	}
	
}
