/*
 * Feedback screen. For a logged-in user it first looks up orders awaiting comments, and if any
 * come back that list replaces the feedback form; otherwise, or when logged out, the form is
 * shown. Submitting copies the text into feedStr on the UI thread, then AsyncViennaAdviseAdd sends
 * it with the member number over HTTP GET and clears the box on success. Both background tasks
 * build requests through RequestHelper, parse them with ResponseHelper and check the result with
 * isOK before touching views.
 */
package com.dravilio.hotel.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.WaitcommentAdapter;
import com.dravilio.hotel.common.BaseLeftFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class FeedbackFragment extends BaseLeftFragment {

	/**
	 * Written in onClick before the task starts and read in doInBackground, so the task sends the
	 * text captured at click time.
	 */
	private String feedStr;
	private EditText etFeed;
	private String token;
	private ListView lvFeed;
	private WaitcommentAdapter adapter;
	private View vFeed;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SysoManager.println("-------onCreateView意见反馈");
		View v = inflater.inflate(R.layout.fragment_feedback, container, false);
		setTitle(v,"意见反馈");
		v.findViewById(R.id.btn_head_left).setOnClickListener(this);
		vFeed = v.findViewById(R.id.feedback_layout);
		etFeed = (EditText) v.findViewById(R.id.feedback_edit);
		lvFeed = (ListView) v.findViewById(R.id.commit_listview);
		// The adapter is created with null data; rows arrive later through addItems from the
		// wait-comment task.
		adapter = new WaitcommentAdapter(getActivity(), null);
		lvFeed.setAdapter(adapter);
		v.findViewById(R.id.commit_feedback).setOnClickListener(this);
		if (sp.isLogin()) {
			// Cached before the task starts so that doInBackground reads this value.
			token = sp.getToken();
			new AsyncViennaOrderWaitcommentGet().execute();
		} else {
			vFeed.setVisibility(View.VISIBLE);
			lvFeed.setVisibility(View.GONE);
		}
		return v;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_feedback:
			feedStr = etFeed.getText().toString();
			// Whitespace-only text such as two spaces is not empty, so it passes this check and
			// gets sent.
			if (feedStr == null || "".equals(feedStr)) {
				ToastManager.showMsg(getActivity(), "提交的内容不能为空哦!");
			} else {
				new AsyncViennaAdviseAdd().execute();
			}
			break;
		case R.id.btn_head_left:
			openMenu();
			break;
		default:
			break;
		}
	}
	private class AsyncViennaAdviseAdd extends
	AsyncTaskDialog<Void, Void, Vienna> {

		protected AsyncViennaAdviseAdd() {
			super(FeedbackFragment.this.getActivity(), true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper
					.Vienna(HttpHelper.httpGet(RequestHelper.ViennaAdviseAdd(
							sp.getUser1MemberNo() == null ? "" : sp
									.getUser1MemberNo(), feedStr, "android")));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// On failure nothing is done here, and the text stays in the box.
			if (isOK(result)) {
				ToastManager.showMsg(FeedbackFragment.this.getActivity(), "意见提交成功");
				etFeed.setText("");
			} 
		}
	}

	/** 查询待评价的订单 */
	private class AsyncViennaOrderWaitcommentGet extends AsyncTaskDialog<Void, Void, ViennaOrderWaitcommentGet> {
		protected AsyncViennaOrderWaitcommentGet() {
			super(FeedbackFragment.this.getActivity(), true, true, false, false);
		}

		@Override
		protected ViennaOrderWaitcommentGet doInBackground(Void... params) {
			return ResponseHelper.ViennaOrderWaitcommentGet(HttpHelper.httpGet(RequestHelper
					.ViennaOrderWaitcommentGet(token, "13qudao")));
		}

		@Override
		protected void onPostExecute(ViennaOrderWaitcommentGet result) {
			if (isOK(result)) {
				// A null or empty list is treated like a failed call: the form is shown and the
				// list is hidden.
				if (result.list != null && result.list.size() != 0) {
					vFeed.setVisibility(View.GONE);
					lvFeed.setVisibility(View.VISIBLE);
					adapter.addItems(result.list);
				} else {
					vFeed.setVisibility(View.VISIBLE);
					lvFeed.setVisibility(View.GONE);
				}
			} else {
				vFeed.setVisibility(View.VISIBLE);
				lvFeed.setVisibility(View.GONE);
			}
		}
	}
	
}
