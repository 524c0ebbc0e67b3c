package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.CheckinResult;
import model.RegistResult;
import task.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CheckinListAdapter;
import com.dravilio.hotel.adapter.RegistListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListView.XListViewListener;

/***
 * 邀请记录
 */
@SuppressLint({ "InflateParams", "CutPasteId" })
public class InvitedRecordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private CheckBox headCheckBox;
	private LinearLayout selectLayout;
	
	XListView registListView;
	XListView checkinListView;
	
	private TextView registRocketText, checkinRocketText;
	private TextView registCountText, checkinCountText;
	private TextView registMsgText, checkinMsgText;
	private TextView registGoneText, checkinGoneText;
	
	RegistListAdapter registAdapter;
	CheckinListAdapter checkinAdapter;
	
	int registPage = 1;
	int checkinPage = 1;
	
	private XListViewListener registListener = new RegistRefreshListener(this);
	private XListViewListener checkinListener = new CheckinRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_record);
		setTitleText("邀请记录");
		
		headCheckBox = (CheckBox) findViewById(R.id.cb_head_right);
		headCheckBox.setOnCheckedChangeListener(this);
		registListView = (XListView) findViewById(R.id.xlv_regist);
		checkinListView = (XListView) findViewById(R.id.xlv_checkin);
		selectLayout = (LinearLayout) findViewById(R.id.ll_select);
		
		// Each list inflates its own copy of the same header layout, so the view lookups below
		// resolve inside that header and not in the activity layout.
		View registHeader = LayoutInflater.from(this).inflate(R.layout.layout_header_invited_record, null);
		registRocketText = (TextView) registHeader.findViewById(R.id.tv_rocket);
		registCountText = (TextView) registHeader.findViewById(R.id.tv_count);
		registMsgText = (TextView) registHeader.findViewById(R.id.tv_msg);
		registGoneText = (TextView) registHeader.findViewById(R.id.tv_gone);
		registRocketText.setText("您共获得");
		TextView registUnit = (TextView) registHeader.findViewById(R.id.tv_unit);
		registUnit.setText("分");
		TextView registTypeText = (TextView) registHeader.findViewById(R.id.tv_invited_type);
		registTypeText.setText("为您赚取");
		registListView.addHeaderView(registHeader);
		
		registAdapter = new RegistListAdapter(this, null);
		registListView.setAdapter(registAdapter);
		registListView.setPullLoadEnable(true);
		registListView.setXListViewListener(registListener);
		
		View checkinHeader = LayoutInflater.from(this).inflate(R.layout.layout_header_invited_record, null);
		checkinRocketText = (TextView) checkinHeader.findViewById(R.id.tv_rocket);
		checkinCountText = (TextView) checkinHeader.findViewById(R.id.tv_count);
		checkinMsgText = (TextView) checkinHeader.findViewById(R.id.tv_msg);
		checkinGoneText = (TextView) checkinHeader.findViewById(R.id.tv_gone);
		checkinRocketText.setText("您已有效邀请");
		TextView checkinUnit = (TextView) checkinHeader.findViewById(R.id.tv_unit);
		checkinUnit.setText("人");
		TextView checkinTypeText = (TextView) checkinHeader.findViewById(R.id.tv_invited_type);
		checkinTypeText.setText("有效邀请");
		checkinListView.addHeaderView(checkinHeader);
		
		checkinAdapter = new CheckinListAdapter(this, null);
		checkinListView.setAdapter(checkinAdapter);
		checkinListView.setPullLoadEnable(true);
		checkinListView.setXListViewListener(checkinListener);
		
		// Both lists load their first page at once, whichever tab is showing.
		new RegistLoadTask().execute();
		new CheckinLoadTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both lists restart from page 1 with their rows cleared before reloading, so the
		// first-page branch in each task rebinds the header and rows are not appended twice.
		if (MePersonalFragment.needRefresh) {
			// 刷新入住记录
			checkinPage = 1;
			checkinAdapter.setItems(null);
			checkinListView.startRefresh();
			new CheckinLoadTask().execute();
			
			// 刷新注册记录
			registPage = 1;
			registAdapter.setItems(null);
			registListView.startRefresh();
			new RegistLoadTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Picking a tab unchecks the head checkbox, which hides the selection panel through
		// onCheckedChanged, then shows one list and hides the other.
		switch (v.getId()) {
		case R.id.tv_regist:
			headCheckBox.setChecked(false);
			registListView.setVisibility(View.VISIBLE);
			checkinListView.setVisibility(View.GONE);
			headCheckBox.setText("已成功注册");
			break;
		case R.id.tv_checkin:
			headCheckBox.setChecked(false);
			checkinListView.setVisibility(View.VISIBLE);
			registListView.setVisibility(View.GONE);
			headCheckBox.setText("已有效邀请");
			break;
		case R.id.tv_close:
			headCheckBox.setChecked(false);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			selectLayout.setVisibility(View.VISIBLE);
		} else {
			selectLayout.setVisibility(View.GONE);
		}
	}

	class CheckinLoadTask extends LoadingAsyncTask {

		protected CheckinLoadTask() {
			super(InvitedRecordActivity.this, true, true, false, false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchCheckins((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyCheckins((CheckinResult)result);
		}

		protected CheckinResult fetchCheckins(Void... params) {
			String requestUrl = RequestUrlBuilder.buildCheckinUrl(userSession.getUserToken(), 
					checkinPage+"");
			return RequestApi.getCheckins(ResponseParser.parse(requestUrl));
		}
		
		protected void applyCheckins(CheckinResult result) {
			// Both refresh and load-more indicators are stopped before the success check, so a
			// failed request still ends the spinner.
			checkinListView.stopRefresh();
			checkinListView.stopLoadMore();
			if (isSuccess(result)) {
				// The header is bound only from the first page; later pages only append rows, so
				// the header keeps the first page's values.
				if (checkinPage == 1) {
					bindCheckinHeader(result);
				}
				checkinAdapter.addItems(result.items);
				// The page number advances only after a successful response, so a failed load
				// retries the same page on the next pull.
				checkinPage++;
				// A page holding fewer than 10 items, or none, is taken as the last one, so the
				// footer is hidden and pull-to-load is switched off for good on this list.
				if (result.items == null || result.items.size() < 10) {
					checkinListView.hideFooter();
					checkinListView.disablePullLoad();
				}
				// The placeholder text is only ever hidden here, never shown again, so it stays
				// hidden once any row has loaded.
				if (checkinAdapter.getCount() > 0 ) {
					checkinGoneText.setVisibility(View.GONE);
				}
			}
		}

		private void bindCheckinHeader(CheckinResult result) {
			// Type codes "01" and "02" get the rocket icon and any other code gets the gift icon.
			// The tag records the branch taken: 1 and 2 for hot or plain rocket, 3 and 4 for hot
			// or plain gift.
			if ("01".equals(result.typeCode) || "02".equals(result.typeCode)) {
				if ("true".equals(result.rocketHot)) {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_rocket_hot, 0, 0);
					checkinRocketText.setTag(1);
				} else {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_rocket, 0, 0);
					checkinRocketText.setTag(2);
				}
			} else {
				if ("true".equals(result.giftHot)) {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_gift_hot, 0, 0);
					checkinRocketText.setTag(3);
				} else {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_gift, 0, 0);
					checkinRocketText.setTag(4);
				}
			}
			checkinCountText.setText(result.count);
			checkinMsgText.setText(result.message);
			final String typeCode = result.typeCode;
			// The click listener receives the type code of the last first-page response, so it
			// follows the icon chosen above.
			checkinRocketText.setOnClickListener(new RocketClickListener(this, typeCode));
		}
	}
	
	// This mirrors CheckinLoadTask for registration records, paging on registPage.
	class RegistLoadTask extends LoadingAsyncTask {

		protected RegistLoadTask() {
			super(InvitedRecordActivity.this, true, true, false, false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchRegists((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyRegists((RegistResult)result);
		}

		protected RegistResult fetchRegists(Void... params) {
			String requestUrl = RequestUrlBuilder.buildRegistUrl(userSession.getUserToken(), 
					registPage+"");
			return RequestApi.getRegists(ResponseParser.parse(requestUrl));
		}
		
		protected void applyRegists(RegistResult result) {
			registListView.stopRefresh();
			registListView.stopLoadMore();
			if (isSuccess(result)) {
				if (registPage == 1) {
					bindRegistHeader(result);
				}
				registAdapter.addItems(result.items);
				registPage++;
				// The same rule applies here: fewer than 10 items ends paging.
				if (result.items == null || result.items.size() < 10) {
					registListView.hideFooter();
					registListView.disablePullLoad();
				}
				if (registAdapter.getCount() > 0 ) {
					registGoneText.setVisibility(View.GONE);
				}
			}
		}

		private void bindRegistHeader(RegistResult result) {
			if ("true".equals(result.rocketHot)) {
				registRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
						R.drawable.ic_hyyq_rocket_hot, 0, 0);
				// This tag is a Boolean telling whether the hot rocket icon is shown, unlike the
				// integer tags on the check-in header.
				registRocketText.setTag(true);
			} else {
				registRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
						R.drawable.ic_hyyq_rocket, 0, 0);
				registRocketText.setTag(false);
			}
			registCountText.setText(result.count);
			registMsgText.setText(result.message);
			registRocketText.setOnClickListener(new RegistHintClickListener(this));
		}
	}
}
