package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.HotelGroupAdapter;
import com.dravilio.hotel.adapter.PeopleAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import com.dravilio.hotel.widget.CommonDialog;
import com.dravilio.hotel.widget.SlideDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import entity.BaseResult;
import entity.CustomerListResult;
import entity.HotelGroupResult;
import manager.ActionBarManager;
import task.LoadingAsyncTask;

public class HotelAndPeopleActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SlideDeleteListView.DelButtonClickListener {

	/**
	 * 酒店展开列表
	 */
	private ExpandableListView hotelList;

	private TextView noHotelView;

	private TextView noPeopleView;

	private HotelGroupAdapter hotelGroupAdapter;

	private List hotelGroups;

	private ImageView deleteIcon;

	private View tipLayout;

	private Button allButton;

	private Button deleteButton;

	private RadioGroup tabGroup;

	private View peopleLayout;

	boolean deleteMode = false;
	/**
	 * 常住人列表
	 */
	private SlideDeleteListView peopleList;

	private ImageButton addDeleteButton;

	PeopleAdapter peopleAdapter;

	private HashMap cache = new HashMap();

	private boolean isLoaded = false;

	private final int MODE_HOTEL = 1;

	private final int MODE_PEOPLE = 2;

	private List people = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
		ActionBarManager.getInstance().init(this, "", "", "", 100, null);

		tabGroup.check(R.id.rb_my_hotel);

		peopleLayout.setVisibility(View.GONE);

		hotelList.setVisibility(View.VISIBLE);

		new LoadHotelGroupsTask().executeTask(new String[0]);
		HotelDeleteClickListener deleteClickListener = new HotelDeleteClickListener(
				HotelAndPeopleActivity.this);
		HotelCancelClickListener cancelClickListener = new HotelCancelClickListener(
				HotelAndPeopleActivity.this);

		hotelGroupAdapter = new HotelGroupAdapter(this, null,
				deleteClickListener, cancelClickListener, hotelList,
				new HotelGroupItemListener(HotelAndPeopleActivity.this));

		hotelList.setAdapter(hotelGroupAdapter);
		hotelList.setOnGroupClickListener(new HotelGroupClickListener(this));
		bindListeners();
	}

	/**
	 * init views
	 */
	private void initViews() {
		setContentView(R.layout.activity_regular_people_hotel);
		setTitleText("我的酒店/常住人");
		hotelList = (ExpandableListView) findViewById(R.id.el_hotel_list);
		noHotelView = (TextView) findViewById(R.id.no_hava_data_olhotel);

		deleteIcon = (ImageView) findViewById(R.id.iv_isshow_delete);
		deleteIcon.setVisibility(View.GONE);

		tipLayout = findViewById(R.id.often_live_tip_layout);
		allButton = (Button) findViewById(R.id.btn_regular_all);
		deleteButton = (Button) findViewById(R.id.btn_regular_delete);

		hotelList.setGroupIndicator(null);

		tabGroup = (RadioGroup) findViewById(R.id.rg_people_hotel);
		peopleLayout = findViewById(R.id.fl_my_people);
		peopleList = (SlideDeleteListView) findViewById(R.id.lv_custormer_show_new_show);
		noPeopleView = (TextView) findViewById(R.id.olp_no_have_data);

		addDeleteButton = (ImageButton) findViewById(R.id.ib_people_add_delete);
	}

	private void bindListeners() {
		tabGroup.setOnCheckedChangeListener(this);
		peopleList.setOnItemClickListener(new PeopleItemClickListener(this));
	}

	public void setDeleteMode(boolean deleteMode) {

		this.deleteMode = deleteMode;
		peopleAdapter.setDeleteMode(this.deleteMode);
		addDeleteButton
				.setImageResource(deleteMode ? R.drawable.people_delete
						: R.drawable.people_add);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_my_hotel:
			peopleLayout.setVisibility(View.GONE);
			hotelList.setVisibility(View.VISIBLE);
			new LoadHotelGroupsTask().executeTask(new String[0]);
			break;
		case R.id.rb_my_people:

			peopleLayout.setVisibility(View.VISIBLE);
			hotelList.setVisibility(View.GONE);
			loadPeople();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_add_people:
			Intent addIntent = new Intent(this,
					RegularCustormerUpdateActivity.class);
			this.startActivityForResult(addIntent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				new LoadCustomersTask().executeTask(new String[0]);
			}
			break;

		default:
			break;
		}
	}

	private void loadPeople() {
		deleteMode = false;
		peopleAdapter = new PeopleAdapter(this, null);
		peopleList.setAdapter(peopleAdapter);
		peopleList.setDelButtonClickListener(this);
		new LoadCustomersTask().executeTask(new String[0]);
	}

	private void confirmDelete(final String customerId) {
		new CommonDialog.Builder(this).setMessage("你确定要删除该常住酒店吗?").setNegativeButton("",
				new DeleteCancelListener(this)).setPositiveButton("",
				new DeleteConfirmListener(this, customerId)).create().show();
	}

	private class LoadCustomersTask extends
			LoadingAsyncTask<String, CustomerListResult> {

		protected LoadCustomersTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected CustomerListResult loadInBackground(String... params) {
			return RequestApi.toCustomerListResult(ResponseParser
					.parse(RequestUrlBuilder.buildCustomerList(loginInfo.getMemberId())));
		}

		@Override
		protected void onLoaded(CustomerListResult result) {
			if (isSuccess(result)) {
				peopleAdapter.setData(result.customers);

				if (peopleAdapter.getCount() == 0) {
					peopleList.setVisibility(View.GONE);
					noPeopleView.setVisibility(View.VISIBLE);
				} else {
					peopleList.setVisibility(View.VISIBLE);
					noPeopleView.setVisibility(View.GONE);
				}
			}
		}
	}

	private class LoadHotelGroupsTask extends
			LoadingAsyncTask<String, HotelGroupResult> {
		protected LoadHotelGroupsTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected HotelGroupResult loadInBackground(String... params) {
			return RequestApi.toHotelGroupResult(ResponseParser
					.parse(RequestUrlBuilder.buildHotelGroups(loginInfo.getMemberId())));
		}

		@Override
		protected void onLoaded(HotelGroupResult result) {
			if (isSuccess(result)) {
				hotelGroups = new ArrayList();
				hotelGroups = result.groups;
				hotelGroupAdapter.setGroups(result.groups);
				if (hotelGroupAdapter.getGroupCount() == 0) {
					hotelList.setVisibility(View.GONE);
					noHotelView.setVisibility(View.VISIBLE);
				} else {
					hotelList.setVisibility(View.VISIBLE);
					noHotelView.setVisibility(View.GONE);
				}
				for (int i = 0; i < hotelGroupAdapter.getGroupCount(); i++) {
					hotelList.expandGroup(i);
				}
			}
		}
	}

	private class RemoveCustomerTask extends
			LoadingAsyncTask<String, BaseResult> {
		protected RemoveCustomerTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected BaseResult loadInBackground(String... params) {
			return RequestApi.toBaseResult(ResponseParser
					.parse(RequestUrlBuilder.buildDeleteHotel(loginInfo.getMemberId(), null, params[0])));
		}

		@Override
		protected void onLoaded(BaseResult result) {
			if (isSuccess(result)) {
				new LoadHotelGroupsTask().executeTask(new String[0]);

			}
		}
	}

	class DeleteCustomerTask extends
			LoadingAsyncTask<String, BaseResult> {

		protected DeleteCustomerTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected BaseResult loadInBackground(String... params) {
			return RequestApi.toBaseResult(ResponseParser
					.parse(RequestUrlBuilder.buildDeleteHotel(loginInfo.getMemberId(), params[0],
							null)));
		}

		@Override
		protected void onLoaded(BaseResult result) {
			if (isSuccess(result)) {
				ToastUtil.show(HotelAndPeopleActivity.this,
						"");
				new LoadHotelGroupsTask().executeTask(new String[0]);
			}
		}

	}

	@Override
	public void onDelButtonClick(int position) {
		CustomerListResult.Customer customer = (CustomerListResult.Customer) peopleAdapter.getItem(position);
		new DeleteHotelTask().executeTask(new String[] {customer.id });
	}



	private class DeleteHotelTask extends LoadingAsyncTask<String, BaseResult> {

		protected DeleteHotelTask() {
			super(HotelAndPeopleActivity.this, true, false, false, false);
		}

		@Override
		protected BaseResult loadInBackground(String... params) {
			return RequestApi.toBaseResult(ResponseParser
					.parse(RequestUrlBuilder.buildDeleteCustomer(loginInfo.getMemberId(), params[0])));
		}

		@Override
		protected void onLoaded(BaseResult result) {
			if (isSuccess(result)) {

				ToastUtil.show(HotelAndPeopleActivity.this, "");
				new LoadCustomersTask().executeTask(new String[0]);
			}
		}
	}
}
