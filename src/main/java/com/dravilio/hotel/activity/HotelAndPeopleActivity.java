/*
 * Manages two tabs for the signed-in user: frequent hotels grouped by city in an expandable list,
 * and frequent guests in a slide-to-delete list. Each list is filled by a background task that
 * sends sp.getToken(); when isOK accepts the response, it fills the adapter and switches between
 * the list and its empty-state text. Adding or editing a guest starts
 * RegularCustormerUpdateActivity with request code 1. Delete actions run a task, and each
 * successful change reloads the affected list. The nested static listeners hold the activity and
 * forward clicks to its methods and tasks.
 */
package com.dravilio.hotel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.HotelGroupAdapter;
import com.dravilio.hotel.adapter.PeopleAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaRegularcustormerGet;
import com.dravilio.hotel.entity.ViennaRegularhotelGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SlideDeleteListView;
import com.dravilio.hotel.widget.ViennaDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

	/**
	 * Holds the city groups from the last successful hotel load.
	 */
	private List hotelGroups;

	private ImageView deleteIcon;

	private View tipLayout;

	private Button allButton;

	private Button deleteButton;

	private RadioGroup tabGroup;

	private View peopleLayout;

	/**
	 * Read by PeopleItemClickListener to choose between delete and edit; flipped by the add/delete
	 * button.
	 */
	boolean deleteMode = false;
	/**
	 * 常住人列表
	 */
	private SlideDeleteListView peopleList;

	private ImageButton addDeleteButton;

	/**
	 * Replaced by a new adapter each time the people tab is shown.
	 */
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

		// Checked before bindListeners, so onCheckedChanged does not fire here and only the task
		// below loads hotels.
		tabGroup.check(R.id.rb_my_hotel);

		peopleLayout.setVisibility(View.GONE);

		hotelList.setVisibility(View.VISIBLE);

		// Started before hotelGroupAdapter is created; its onPostExecute needs the adapter to be
		// set by the time it runs.
		new LoadHotelGroupsTask().execute();
		HotelDeleteClickListener deleteClickListener = new HotelDeleteClickListener(
				HotelAndPeopleActivity.this);
		HotelCancelClickListener cancelClickListener = new HotelCancelClickListener(
				HotelAndPeopleActivity.this);

		// The delete, cancel and item listeners each read the hotel from the tag of the clicked
		// view, which the adapter is expected to set.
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
		setTitle("我的酒店/常住人");
		hotelList = (ExpandableListView) findViewById(R.id.el_hotel_list);
		noHotelView = (TextView) findViewById(R.id.no_hava_data_olhotel);

		deleteIcon = (ImageView) findViewById(R.id.iv_isshow_delete);
		deleteIcon.setVisibility(View.GONE);

		tipLayout = findViewById(R.id.often_live_tip_layout);
		allButton = (Button) findViewById(R.id.btn_regular_all);
		deleteButton = (Button) findViewById(R.id.btn_regular_delete);

		// Hides the expand arrow; the groups are kept open anyway.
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

	/**
	 * Needs peopleAdapter, which exists only once loadPeople has run; the button icon switches
	 * between people_delete and people_add.
	 */
	public void setDeleteMode(boolean deleteMode) {

		this.deleteMode = deleteMode;
		peopleAdapter.setDeleteMode(this.deleteMode);
		addDeleteButton
				.setImageResource(deleteMode ? R.drawable.people_delete
						: R.drawable.people_add);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab switch starts a fresh load instead of reusing earlier data.
		switch (checkedId) {
		case R.id.rb_my_hotel:
			peopleLayout.setVisibility(View.GONE);
			hotelList.setVisibility(View.VISIBLE);
			new LoadHotelGroupsTask().execute();
			break;
		case R.id.rb_my_people:

			peopleLayout.setVisibility(View.VISIBLE);
			hotelList.setVisibility(View.GONE);
			// The hotel empty-state text sits outside hotelList, so it is hidden here separately.
			noHotelView.setVisibility(View.GONE);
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
			// Request code 1 is shared with editing in PeopleItemClickListener; onActivityResult
			// reloads the guests for both when the result is RESULT_OK.
			this.startActivityForResult(addIntent, 1);
			break;

		case R.id.ib_people_add_delete:
			setDeleteMode(!deleteMode);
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
				new LoadCustomersTask().execute();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Leaves delete mode and installs a fresh empty adapter before loading, so rows from an
	 * earlier load are not shown.
	 */
	private void loadPeople() {
		deleteMode = false;
		peopleAdapter = new PeopleAdapter(this, null);
		peopleList.setAdapter(peopleAdapter);
		peopleList.setDelButtonClickListener(this);
		new LoadCustomersTask().execute();
	}

	/**
	 * Only the positive button's DeleteConfirmListener runs DeleteRegularHotelTask with this
	 * HotelNo; the negative button just cancels.
	 */
	private void confirmDelete(final String hotelNo) {
		new ViennaDialog.Builder(this).setContent("你确定要删除该常住酒店吗?").setNegativeButton("",
				new DeleteCancelListener(this)).setPositiveButton("",
				new DeleteConfirmListener(this, hotelNo)).create().show();
	}

	private class LoadCustomersTask extends
			AsyncTaskDialog<String, String, ViennaRegularcustormerGet> {

		protected LoadCustomersTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRegularcustormerGet doInBackground(String... params) {
			return ResponseHelper.ViennaRegularcustormerGet(HttpHelper
					.httpGet(RequestHelper.ViennaRegularcustormerGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaRegularcustormerGet result) {
			if (isOK(result)) {
				peopleAdapter.setData(result.list);

				// The empty-state text replaces the list when no guests come back.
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
			AsyncTaskDialog<String, String, ViennaRegularhotelGet> {
		protected LoadHotelGroupsTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRegularhotelGet doInBackground(String... params) {
			return ResponseHelper.ViennaRegularhotelGet(HttpHelper
					.httpGet(RequestHelper.ViennaRegularhotelGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaRegularhotelGet result) {
			if (isOK(result)) {
				hotelGroups = new ArrayList();
				hotelGroups = result.list;
				hotelGroupAdapter.setGroups(result.list);
				if (hotelGroupAdapter.getGroupCount() == 0) {
					hotelList.setVisibility(View.GONE);
					noHotelView.setVisibility(View.VISIBLE);
				} else {
					hotelList.setVisibility(View.VISIBLE);
					noHotelView.setVisibility(View.GONE);
				}
				// Expands every group after each load; HotelGroupClickListener consumes group
				// taps, so the groups cannot be collapsed.
				for (int i = 0; i < hotelGroupAdapter.getGroupCount(); i++) {
					hotelList.expandGroup(i);
				}
			}
		}
	}

	private class RemoveRegularHotelTask extends
			AsyncTaskDialog<String, String, Vienna> {
		protected RemoveRegularHotelTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			// Removes by HotelId in the third argument and leaves the second null;
			// DeleteRegularHotelTask passes HotelNo in the second instead.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
					.ViennaRegularhotelDel(sp.getToken(), null, params[0])));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// Reloads the groups so that the removed hotel disappears.
				new LoadHotelGroupsTask().execute();

			}
		}
	}

	class DeleteRegularHotelTask extends
			AsyncTaskDialog<String, String, Vienna> {

		protected DeleteRegularHotelTask() {
			super(HotelAndPeopleActivity.this, true, true, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
					.ViennaRegularhotelDel(sp.getToken(), params[0], null)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(HotelAndPeopleActivity.this,
						"");
				new LoadHotelGroupsTask().execute();
			}
		}

	}

	@Override
	public void clickHappend(int position) {
		// Reached from the slide delete button and from row taps in delete mode; position indexes
		// peopleAdapter.
		ViennaRegularcustormerGet.RegularCustormer customer = (ViennaRegularcustormerGet.RegularCustormer) peopleAdapter.getItem(position);
		new DeleteRegularCustomerTask().execute(customer.CustormerId);
	}



	private class DeleteRegularCustomerTask extends AsyncTaskDialog<String, String, Vienna> {

		protected DeleteRegularCustomerTask() {
			// Unlike the other tasks here, this one passes false as the third constructor flag.
			super(HotelAndPeopleActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
					.ViennaRegularcustormerDel(sp.getToken(), params[0])));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {

				ToastManager.showMsg(HotelAndPeopleActivity.this, "");
				new LoadCustomersTask().execute();
			}
		}
	}

	/** 删除常住酒店，先确认 */
	private static class HotelDeleteClickListener implements View.OnClickListener {
		private HotelAndPeopleActivity activity;

		HotelDeleteClickListener(HotelAndPeopleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The tag must be a ViennaRegularhotelGet.CityHotel.Hotels, or the cast throws.
			activity.confirmDelete(((ViennaRegularhotelGet.CityHotel.Hotels) v.getTag()).HotelNo);
		}
	}

	/** 取消收藏，不再确认 */
	private static class HotelCancelClickListener implements View.OnClickListener {
		private HotelAndPeopleActivity activity;

		HotelCancelClickListener(HotelAndPeopleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Removes the hotel right away by HotelId, with no confirmation dialog.
			activity.new RemoveRegularHotelTask().execute(((ViennaRegularhotelGet.CityHotel.Hotels) v.getTag()).HotelId);
		}
	}

	/** 打开酒店详情 */
	private static class HotelGroupItemListener implements View.OnClickListener {
		private HotelAndPeopleActivity activity;

		HotelGroupItemListener(HotelAndPeopleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// HotelNo, not HotelId, is passed as the detail screen's Extra_HotelID.
			activity.startActivity(new Intent(activity, HotelDetailActivity.class).putExtra(HotelDetailActivity.Extra_HotelID,
					((ViennaRegularhotelGet.CityHotel.Hotels) v.getTag()).HotelNo));
		}
	}

	/** 城市分组总是展开 */
	private static class HotelGroupClickListener implements ExpandableListView.OnGroupClickListener {
		HotelGroupClickListener(HotelAndPeopleActivity activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning true consumes the group tap, so ExpandableListView never toggles the
			// group.
			return true;
		}
	}

	/** 删除模式下删除常住人，否则修改 */
	private static class PeopleItemClickListener implements AdapterView.OnItemClickListener {
		private HotelAndPeopleActivity activity;

		PeopleItemClickListener(HotelAndPeopleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In delete mode a tap deletes the guest at once, with no confirmation.
			if (activity.deleteMode) {
				activity.clickHappend(position);
				return;
			}
			// Otherwise it opens the edit screen with the guest's current fields, and
			// onActivityResult reloads the list when the edit returns RESULT_OK.
			ViennaRegularcustormerGet.RegularCustormer rc = (ViennaRegularcustormerGet.RegularCustormer) activity.peopleAdapter.getItem(position);
			Intent intent = new Intent(activity, RegularCustormerUpdateActivity.class);
			intent.putExtra(RegularCustormerUpdateActivity.Extra_CustormerId, rc.CustormerId);
			intent.putExtra(RegularCustormerUpdateActivity.Extra_Name, rc.Name);
			intent.putExtra(RegularCustormerUpdateActivity.Extra_Mobile, rc.Mobile);
			intent.putExtra(RegularCustormerUpdateActivity.Extra_IdType, rc.IdType);
			intent.putExtra(RegularCustormerUpdateActivity.Extra_IdNumber, rc.IdNumber);
			activity.startActivityForResult(intent, 1);
		}
	}

	private static class DeleteCancelListener implements DialogInterface.OnClickListener {
		DeleteCancelListener(HotelAndPeopleActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog; nothing is deleted.
			dialog.cancel();
		}
	}

	private static class DeleteConfirmListener implements DialogInterface.OnClickListener {
		private HotelAndPeopleActivity activity;
		private String hotelNo;

		DeleteConfirmListener(HotelAndPeopleActivity activity, String hotelNo) {
			this.activity = activity;
			this.hotelNo = hotelNo;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is closed before the delete task starts, and the task reloads the hotel
			// groups when it succeeds.
			dialog.cancel();
			activity.new DeleteRegularHotelTask().execute(hotelNo);
		}
	}
}
