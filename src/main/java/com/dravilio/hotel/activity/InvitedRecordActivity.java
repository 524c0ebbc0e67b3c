/*
 * Shows two paged lists of invitation records: one for registered friends and one for valid
 * check-in invitations. Only one list is visible at a time, chosen from a panel that the header
 * checkbox opens. Each list has its own header view, adapter, page counter and async load task.
 * onCreate starts both tasks, the XListView load-more listeners start later ones, and onResume
 * restarts both from page 1 when MePersonalFragment.needRefresh is set. Each task fetches its
 * current page in the background, then on the UI thread binds the header from page 1, appends
 * rows, advances the page and locks loading once a short page arrives.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CheckinListAdapter;
import com.dravilio.hotel.adapter.RegistListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.entity.ViennaSpecialInvitecheckinGet;
import com.dravilio.hotel.entity.ViennaSpecialInviterecd;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.CouponDialog;
import com.dravilio.hotel.widget.UpgradeDialog;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListView.IXListViewListener;

/***
 * 邀请记录
 */
@SuppressLint({ "InflateParams", "CutPasteId" })
public class InvitedRecordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	// Opens and closes selectLayout through onCheckedChanged, and its label names the list being
	// shown.
	private CheckBox headCheckBox;
	private LinearLayout selectLayout;
	
	// Package-private so the refresh listeners can lock loading on it before they start a new
	// task.
	XListView registListView;
	XListView checkinListView;
	
	private TextView registRocketText, checkinRocketText;
	private TextView registCountText, checkinCountText;
	private TextView registMsgText, checkinMsgText;
	private TextView registGoneText, checkinGoneText;
	
	RegistListAdapter registAdapter;
	CheckinListAdapter checkinAdapter;
	
	// Next page to request. It starts at 1 and rises by one after each successful load, so a value
	// above 1 means at least one page has arrived.
	int registPage = 1;
	int checkinPage = 1;
	/** 会员等级，升级对话框用 */
	String levelCode;
	
	// Built during field initialization with this activity, and attached to the lists in onCreate.
	private IXListViewListener registListener = new RegistRefreshListener(this);
	private IXListViewListener checkinListener = new CheckinRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_record);
		setTitle("邀请记录");
		
		headCheckBox = (CheckBox) findViewById(R.id.cb_head_right);
		headCheckBox.setOnCheckedChangeListener(this);
		registListView = (XListView) findViewById(R.id.xlv_regist);
		checkinListView = (XListView) findViewById(R.id.xlv_checkin);
		selectLayout = (LinearLayout) findViewById(R.id.ll_select);
		
		// The same header layout is inflated twice so each list gets its own view instances, and
		// the same ids are then looked up inside each header rather than in the activity layout.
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
		
		// Both tasks run as soon as the views are built; each reads its own page counter, still 1
		// here, so each first result also binds its header.
		new RegistLoadTask().execute();
		new CheckinLoadTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both lists restart from page 1 with their rows cleared before reloading, so the
		// first-page branch in each task rebinds the header and rows are not appended twice.
		// Pages still loading from onCreate are fresh already; reloading them too would add their
		// rows twice.
		if (MePersonalFragment.needRefresh && checkinPage > 1 && registPage > 1) {
			// 刷新入住记录
			checkinPage = 1;
			checkinAdapter.setItems(null);
			checkinListView.showMore();
			new CheckinLoadTask().execute();
			
			// 刷新注册记录
			registPage = 1;
			registAdapter.setItems(null);
			registListView.showMore();
			new RegistLoadTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Setting the checkbox to false fires onCheckedChanged when it was checked, which hides
		// selectLayout, so every case also closes the panel.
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

	// Loads one page of valid invitations for checkinPage and applies it; a new instance is needed
	// for each page because an AsyncTask runs only once.
	class CheckinLoadTask extends AsyncTaskDialog<Void, Void, ViennaSpecialInvitecheckinGet> {

		protected CheckinLoadTask() {
			super(InvitedRecordActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSpecialInvitecheckinGet doInBackground(Void... params) {
			return fetchCheckins(params);
		}

		@Override
		protected void onPostExecute(ViennaSpecialInvitecheckinGet result) {
			applyCheckins(result);
		}

		protected ViennaSpecialInvitecheckinGet fetchCheckins(Void... params) {
			// The page number is sent as a decimal string, so checkinPage 2 becomes "2".
			String requestUrl = RequestHelper.ViennaSpecialInvitecheckinGet(sp.getToken(), 
					checkinPage+"");
			return ResponseHelper.ViennaSpecialInvitecheckinGet(HttpHelper.httpGet(requestUrl));
		}
		
		protected void applyCheckins(ViennaSpecialInvitecheckinGet result) {
			// Loading is unlocked and the load-more footer stopped before the success check, so a
			// failed request still ends the spinner.
			checkinListView.unLockLoad();
			checkinListView.stopLoadMore();
			if (isOK(result)) {
				if (checkinPage == 1) {
					bindCheckinHeader(result);
				}
				checkinAdapter.addItems(result.list);
				// Traced: page 1 returns 10 rows, so the next request is page 2. Page 2 returns 4
				// rows, fewer than 10, so the footer hides, loading stays locked and checkinPage
				// becomes 3 with no further request.
				checkinPage++;
				if (result.list == null || result.list.size() < 10) {
					checkinListView.hideMore();
					checkinListView.lockLoad();
				}
				// The placeholder text shows only while the list has no rows.
				if (checkinAdapter.getCount() > 0 ) {
					checkinGoneText.setVisibility(View.GONE);
				} else {
					checkinGoneText.setVisibility(View.VISIBLE);
				}
			}
		}

		private void bindCheckinHeader(ViennaSpecialInvitecheckinGet result) {
			// A TypeCode of "01" or "02" picks the rocket icon, and any other value, null
			// included, picks the gift icon. RocketHot or GiftHot equal to "true" picks the hot
			// variant, and the tag 1 to 4 records which of the four icons is shown.
			if ("01".equals(result.TypeCode) || "02".equals(result.TypeCode)) {
				if ("true".equals(result.RocketHot)) {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_rocket_hot, 0, 0);
					checkinRocketText.setTag(1);
				} else {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_rocket, 0, 0);
					checkinRocketText.setTag(2);
				}
			} else {
				if ("true".equals(result.GiftHot)) {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_gift_hot, 0, 0);
					checkinRocketText.setTag(3);
				} else {
					checkinRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
							R.drawable.ic_hyyq_gift, 0, 0);
					checkinRocketText.setTag(4);
				}
			}
			checkinCountText.setText(result.Count);
			checkinMsgText.setText(result.Message);
			// The listener keeps this response's TypeCode, and a later page-1 reload replaces it
			// with a listener holding the newer value.
			checkinRocketText.setOnClickListener(new RocketClickListener(InvitedRecordActivity.this, result.TypeCode));
		}
	}
	
	// Same flow as CheckinLoadTask, but for registered friends, using registPage and the
	// registration adapter.
	class RegistLoadTask extends AsyncTaskDialog<Void, Void, ViennaSpecialInviterecd> {

		protected RegistLoadTask() {
			super(InvitedRecordActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSpecialInviterecd doInBackground(Void... params) {
			return fetchRegists(params);
		}

		@Override
		protected void onPostExecute(ViennaSpecialInviterecd result) {
			applyRegists(result);
		}

		protected ViennaSpecialInviterecd fetchRegists(Void... params) {
			String requestUrl = RequestHelper.ViennaSpecialInviterecd(sp.getToken(), 
					registPage+"");
			return ResponseHelper.ViennaSpecialInviterecd(HttpHelper.httpGet(requestUrl));
		}
		
		protected void applyRegists(ViennaSpecialInviterecd result) {
			registListView.unLockLoad();
			registListView.stopLoadMore();
			if (isOK(result)) {
				if (registPage == 1) {
					bindRegistHeader(result);
				}
				registAdapter.addItems(result.list);
				registPage++;
				if (result.list == null || result.list.size() < 10) {
					registListView.hideMore();
					registListView.lockLoad();
				}
				if (registAdapter.getCount() > 0 ) {
					registGoneText.setVisibility(View.GONE);
				} else {
					registGoneText.setVisibility(View.VISIBLE);
				}
			}
		}

		private void bindRegistHeader(ViennaSpecialInviterecd result) {
			// Stored on the activity for RegistHintClickListener, which passes it to
			// UpgradeDialog; that listener is attached only here, after levelCode is set.
			levelCode = result.LevelCode;
			if ("true".equals(result.CanUpgrade)) {
				registRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
						R.drawable.ic_hyyq_rocket_hot, 0, 0);
				// A Boolean tag, unlike the Integer tags on the check-in header, because
				// RegistHintClickListener compares it with Boolean.TRUE.
				registRocketText.setTag(true);
			} else {
				registRocketText.setCompoundDrawablesWithIntrinsicBounds(0, 
						R.drawable.ic_hyyq_rocket, 0, 0);
				registRocketText.setTag(false);
			}
			registCountText.setText(result.TotalPoint);
			registMsgText.setText(result.Message);
			registRocketText.setOnClickListener(new RegistHintClickListener(InvitedRecordActivity.this));
		}
	}
}

/** 下一页已成功注册的好友 */
class RegistRefreshListener implements IXListViewListener {

	private InvitedRecordActivity activity;

	RegistRefreshListener(InvitedRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Locked here and unlocked in applyRegists when the result returns, then locked again
		// there if the page was short.
		activity.registListView.lockLoad();
		// activity.new is required because RegistLoadTask is an inner class bound to that activity
		// instance.
		activity.new RegistLoadTask().execute();
	}

	/**
	 * refreshTime and pageImgLoad are required by the interface and do nothing here.
	 */
	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
	}
}

/** 下一页有效邀请 */
class CheckinRefreshListener implements IXListViewListener {

	private InvitedRecordActivity activity;

	CheckinRefreshListener(InvitedRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Same lock-then-load step as RegistRefreshListener, paired with the unlock in
		// applyCheckins.
		activity.checkinListView.lockLoad();
		activity.new CheckinLoadTask().execute();
	}

	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
	}
}

/** 有效邀请页头的火箭：标签 1 可升级会员，3 可领现金券 */
class RocketClickListener implements View.OnClickListener {

	private InvitedRecordActivity activity;
	private String typeCode;

	RocketClickListener(InvitedRecordActivity activity, String typeCode) {
		this.activity = activity;
		this.typeCode = typeCode;
	}

	@Override
	public void onClick(View v) {
		// Integer.valueOf(...).equals compares by value and returns false for a null or
		// non-Integer tag, so tags 2 and 4 or an unset tag make the click do nothing.
		if (Integer.valueOf(1).equals(v.getTag())) {
			new UpgradeDialog(activity, typeCode, new UpgradeDialogListener(activity)).display();
		} else if (Integer.valueOf(3).equals(v.getTag())) {
			new CouponDialog(activity, new CouponDialogListener(activity)).display();
		}
	}
}

/** 注册页头的火箭：可升级时升级会员 */
class RegistHintClickListener implements View.OnClickListener {

	private InvitedRecordActivity activity;

	RegistHintClickListener(InvitedRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog opens only when bindRegistHeader stored Boolean true, which happens when
		// CanUpgrade was "true".
		if (Boolean.TRUE.equals(v.getTag())) {
			new UpgradeDialog(activity, activity.levelCode, new UpgradeDialogListener(activity)).display();
		}
	}
}
