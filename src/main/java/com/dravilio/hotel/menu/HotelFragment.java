/*
 * Drives the hotel search screen: it keeps the chosen city, stay dates, keyword and device
 * coordinates in fields, shows them through updateView, and passes them on to the search-result
 * screens. The sub-pickers are opened with startActivityForResult, and onActivityResult writes
 * their answers back into the fields. Background tasks run in a chain. The banner request, on
 * completion, starts the version check and the hour-room permission check, and only a "1" from the
 * permission check reveals the tab group. Checking the right tab asks the server for its time.
 * Between 08:00 and 17:59 server time it switches the form into the speed-booking layout, which
 * onCheckedChanged undoes for the left tab.
 */
package com.dravilio.hotel.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.H5SZFActivity;
import com.dravilio.hotel.activity.HotelListActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.SelectCityActivity;
import com.dravilio.hotel.activity.SelectDateActivity;
import com.dravilio.hotel.activity.SelectKeyWordActivity;
import com.dravilio.hotel.async.AsyncUpdateVersion;
import com.dravilio.hotel.common.BaiduLocHelper;
import com.dravilio.hotel.common.BaseLeftFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaActivityGet;
import com.dravilio.hotel.entity.ViennaHourroomAuth;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.net.URLManager;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.AdvertView;
import com.dravilio.hotel.widget.HttpingDialog;
import com.dravilio.hotel.widget.ViennaDialog;
import com.dravilio.hotel.widget.residemenu.ResideMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HotelFragment extends BaseLeftFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Request codes that let onActivityResult tell which picker, or the settings screen, is
	 * returning.
	 */
	private final int RequestCode_City = 1;
	private final int RequestCode_Date = 2;
	private final int RequestCode_Keyword = 3;
	private final int RequestCode_Location = 4;
	private View stayInLayout;
	private TextView cityView, stayInView, searchView;
	private TextView dataIn, dataOut;
	private Button bookBtn;
	private AdvertView advPager;
	private RadioGroup rgTab;
	private TextView tvDataInStr, tvDataOutStr, tvDataArrow;
	private TextView tvGFDJBZ;
	private View llSZFYes;
	private View llSZFNO;

	/**
	 * Search state shared by updateView, the pickers and the booking intents; the empty-string
	 * defaults keep setText and the extras non-null before preferences load.
	 */
	private String mCityName = "", mCityId = "", mStayin = "", mLeaveout = "",
			mSearch = "";
	/**
	 * Start from saved preferences and are overwritten by location callbacks; left as strings
	 * because they are sent as intent extras.
	 */
	private String latitude, longitude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SysoManager.println("-------onCreateView酒店");
		View v = inflater.inflate(R.layout.fragment_hotel, container, false);
		setTitle(v, "酒店预订");
		v.findViewById(R.id.btn_head_left).setOnClickListener(this);
		advPager = (AdvertView) v.findViewById(R.id.advder);
		cityView = (TextView) v.findViewById(R.id.book_city);
		stayInLayout = v.findViewById(R.id.stayin_layout);
		dataIn = (TextView) v.findViewById(R.id.tv_data_in);
		dataOut = (TextView) v.findViewById(R.id.tv_data_out);
		stayInView = (TextView) v.findViewById(R.id.stay_day_num);
		searchView = (TextView) v.findViewById(R.id.book_search);
		bookBtn = (Button) v.findViewById(R.id.book_button);
		rgTab = (RadioGroup) v.findViewById(R.id.rg_tab);
		tvDataInStr = (TextView) v.findViewById(R.id.tv_data_in_str);
		tvDataOutStr = (TextView) v.findViewById(R.id.tv_data_out_str);
		tvDataArrow = (TextView) v.findViewById(R.id.tv_data_arrow);
		tvGFDJBZ = (TextView) v.findViewById(R.id.tv_gfdjbz);
		llSZFYes = v.findViewById(R.id.ll_szf_yes);
		llSZFNO = v.findViewById(R.id.ll_szf_no);
		cityView.setOnClickListener(this);
		stayInLayout.setOnClickListener(this);
		searchView.setOnClickListener(this);
		bookBtn.setOnClickListener(this);
		rgTab.setOnCheckedChangeListener(this);
		tvGFDJBZ.setOnClickListener(this);
		// Preferences supply the initial city and coordinates so the form is usable before a
		// location fix arrives.
		mCityName = sp.getCityName();
		mCityId = sp.getCityID();
		latitude = sp.getLatitude();
		longitude = sp.getLongitude();
		// The callback overwrites the coordinates only when a city came back, so a failed fix
		// keeps the stored values.
		BaiduLocHelper bl = new BaiduLocHelper(getActivity(), new BaiduLocHelper.Callback() {
			@Override
			public void call(String city, String addrStr, Double latitude,
							 Double longitude) {
				if (city != null) {
					HotelFragment.this.latitude = "" + latitude;
					HotelFragment.this.longitude = "" + longitude;
				}
			}
		});
		bl.start();
		// Dates default to today and tomorrow, so the night count starts at 1.
		mStayin = DateTimeUtil.getInHotelToday();
		mLeaveout = DateTimeUtil.getInHotelTomorrow();
		updateView();

		// The cast requires the host activity to be MENUActivity; the banner is registered with
		// the reside menu's ignored views.
		ResideMenu sm = ((MENUActivity) getActivity()).getResideMenu();
		if (sm != null) {
			sm.addIgnoredView(advPager);
		}
		new AsyncViennaActivityGet().execute();

		return v;
	}

	/**
	 * Single refresh path for the search fields, called after each picker result; the night count
	 * comes from DateTimeUtil.getDayCount on the two stored dates.
	 */
	private void updateView() {
		cityView.setText(mCityName);
		dataIn.setText(DateTimeUtil.getyyyyMMddMonthDay(mStayin));
		dataOut.setText(DateTimeUtil.getyyyyMMddMonthDay(mLeaveout));
		stayInView.setText(DateTimeUtil.getDayCount(mStayin, mLeaveout) + "晚");
		searchView.setText(mSearch);
	}

	/**
	 * Set true as soon as a banner task is built and reset to false only on a failed result, so
	 * showing the fragment again retries only after a failure.
	 */
	private boolean isSuccess = false;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (!isSuccess)
				new AsyncViennaActivityGet().execute();
		}
	}

	/**
	 * Loads the banner list and then starts the follow-up checks whether or not the banner call
	 * succeeded.
	 */
	private class AsyncViennaActivityGet extends
			AsyncTaskDialog<Void, Void, ViennaActivityGet> {

		protected AsyncViennaActivityGet() {
			super(getActivity(), true, true, false, false);
			isSuccess = true;
		}

		@Override
		protected ViennaActivityGet doInBackground(Void... params) {
			return ResponseHelper.ViennaActivityGet(HttpHelper
					.httpGet(RequestHelper.ViennaActivityGet("android")));
		}

		@Override
		protected void onPostExecute(ViennaActivityGet result) {
			if (isOK(result)) {
				isSuccess = true;
				advPager.setAdvert(result.list);
				advPager.initData();
			} else {
				isSuccess = false;
			}
			// Both follow-up tasks start only here, so the hour-room tab check runs after each
			// banner attempt.
			new AsyncUpdateVersion(getActivity(), false).execute();
			new AsyncViennaHourroomAuth().execute();
		}
	}

	/**
	 * Decides whether the hour-room tab group is offered.
	 */
	private class AsyncViennaHourroomAuth extends
			AsyncTaskDialog<Void, Void, ViennaHourroomAuth> {

		protected AsyncViennaHourroomAuth() {
			super(getActivity(), false, false, false, false);
		}

		@Override
		protected ViennaHourroomAuth doInBackground(Void... params) {
			return ResponseHelper.ViennaHourroomAuth(HttpHelper
					.httpGet(RequestHelper.ViennaHourroomAuth()));
		}

		@Override
		protected void onPostExecute(ViennaHourroomAuth result) {
			if (isOK(result)) {
				// Only the exact string "1" shows the tabs; this task never hides them.
				if ("1".equals(result.HourRoom)) {
					rgTab.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Shows a blocking progress dialog while it asks the server for its current time, then picks
	 * the layout for the right tab.
	 */
	private class AsyncUpdateTime extends AsyncTask<Void, Void, Boolean> {
		private HttpingDialog dialog;

		public AsyncUpdateTime() {
			dialog = new HttpingDialog(getActivity(), false);
			dialog.show();
			dialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result;
			try {
				Vienna v = ResponseHelper.Vienna(HttpHelper
						.httpGet(RequestHelper.ViennaTimeGet()));
				// The server time must be text in yyyy-MM-dd HH:mm:ss form; parsing uses the
				// device locale.
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault())
						.parse(v.Data);
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				calendar.setTime(date);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// The window starts at hour 8 and ends before hour 18: a server time of 17:59:59
				// gives true, 18:00:00 gives false.
				if (hour >= 8 && hour < 18) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
				// A network or parse failure counts as inside the window, so the speed-booking
				// layout is shown.
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialog.cancel();

			// In speed-booking mode only the check-in date is shown, as today, and the date picker
			// is disabled because the booking is for today only.
			if (result) {
				dataIn.setText(DateTimeUtil.getyyyyMMddMonthDay(DateTimeUtil.getInHotelToday()));
				llSZFNO.setVisibility(View.INVISIBLE);
				llSZFYes.setVisibility(View.VISIBLE);
				tvDataInStr.setVisibility(View.GONE);
				tvDataOutStr.setVisibility(View.INVISIBLE);
				dataOut.setVisibility(View.INVISIBLE);
				tvDataArrow.setVisibility(View.INVISIBLE);
				stayInView.setText("仅限今天");
				tvGFDJBZ.setTextColor(Color.parseColor("#EF7E00"));
				tvGFDJBZ.setText("极速预订模式");
				tvGFDJBZ
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flash, 0, 0,
								0);
				// The date picker is disabled because this mode books today only; the left tab
				// turns it back on.
				stayInLayout.setClickable(false);
			} else {
				llSZFNO.setVisibility(View.VISIBLE);
				llSZFYes.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * The left branch reverses every view change that AsyncUpdateTime makes on success, including
	 * the date row and stay-in clickability. The right branch queries the server time again each
	 * time that tab is checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_left:
				llSZFNO.setVisibility(View.INVISIBLE);
				llSZFYes.setVisibility(View.VISIBLE);
				// Restores the user's chosen check-in date, which speed-booking mode replaced with
				// today.
				dataIn.setText(DateTimeUtil.getyyyyMMddMonthDay(mStayin));
				tvDataInStr.setVisibility(View.VISIBLE);
				tvDataOutStr.setVisibility(View.VISIBLE);
				dataOut.setVisibility(View.VISIBLE);
				tvDataArrow.setVisibility(View.VISIBLE);
				stayInView.setText(DateTimeUtil.getDayCount(mStayin, mLeaveout) + "晚");
				tvGFDJBZ.setTextColor(Color.parseColor("#D3D3D3"));
				tvGFDJBZ.setText("官方低价保证");
				tvGFDJBZ.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_official, 0,
						0, 0);
				stayInLayout.setClickable(true);
				break;
			case R.id.rb_right:
				new AsyncUpdateTime().execute();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.book_city:
				startActivityForResult(new Intent(getActivity(),
						SelectCityActivity.class), RequestCode_City);
				break;
			case R.id.stayin_layout:
				// The current dates go to the picker so it opens on the existing selection.
				startActivityForResult(new Intent(getActivity(),
						SelectDateActivity.class).putExtra("DateIn", mStayin)
						.putExtra("DateOut", mLeaveout), RequestCode_Date);
				break;
			case R.id.book_search:
				// The keyword picker is scoped to the current city number.
				startActivityForResult(new Intent(getActivity(),
						SelectKeyWordActivity.class).putExtra("CityNO", mCityId)
						.putExtra("Keyword", mSearch), RequestCode_Keyword);
				break;
			case R.id.book_button:
				// The right tab always books from today, ignoring the chosen dates.
				if (rgTab.getCheckedRadioButtonId() == R.id.rb_right) {// 时租房
					Intent intent = new Intent(getActivity(), H5SZFActivity.class);
					intent.putExtra("URL", URLManager.url_HourRoomHotelList);
					intent.putExtra("cityname", mCityName);
					intent.putExtra("cityno", mCityId);
					intent.putExtra("indate", DateTimeUtil.getInHotelToday());
					intent.putExtra("keyword", mSearch);
					// A null, "0" or "0.0" coordinate is sent as an empty string; for example,
					// stored coordinates of "0.0" reach the page as "".
					if (latitude == null || "0".equals(latitude) || "0.0".equals(latitude))
						intent.putExtra("latitude", "");
					else
						intent.putExtra("latitude", latitude);
					if (longitude == null || "0".equals(longitude) || "0.0".equals(longitude))
						intent.putExtra("longitude", "");
					else
						intent.putExtra("longitude", longitude);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), HotelListActivity.class);
					intent.putExtra("CityName", mCityName);
					intent.putExtra("CityNO", mCityId);
					intent.putExtra("DateIN", mStayin);
					intent.putExtra("DateOut", mLeaveout);
					intent.putExtra("Keyword", mSearch);
					intent.putExtra("Latitude", latitude);
					intent.putExtra("Longitude", longitude);
					startActivity(intent);
					SysoManager.println("开始预订：城市名=" + mCityName + ",城市ID="
							+ mCityId + ",入住时间=" + mStayin + ",离开时间="
							+ mLeaveout + ",关键词=" + mSearch + ",纬度="
							+ latitude + ",经度=" + longitude);
				}
				break;
			// Acts only on the right tab. It checks coordinates first, then the login token, and
			// only then opens the speed-order page.
			case R.id.tv_gfdjbz:
				if (rgTab.getCheckedRadioButtonId() == R.id.rb_right) {
					// This check tests for null or empty strings, not "0", so stored zero
					// coordinates pass it.
					if (latitude == null || longitude == null || "".equals(latitude)
							|| "".equals(longitude)){
						new ViennaDialog.Builder(getActivity()).setTitle("定位失败")
								.setContent("请允许APP获取定位权限")
								.setPositiveButton("设置", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
										// Returning from system settings with this code restarts
										// location lookup in onActivityResult.
										startActivityForResult(new Intent(
												Settings.ACTION_SETTINGS),RequestCode_Location);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
							}
						}).create().show();
					}else {
						if (sp.getToken() == null) {
							startActivity(new Intent(getActivity(), LoginActivity.class));
						} else {
							// H5极速预订页面
							Intent intent = new Intent(getActivity(), H5SZFActivity.class);
							intent.putExtra("URL", URLManager.url_HourRoomSpeedOrder);
							intent.putExtra("cityname", mCityName);
							intent.putExtra("cityno", mCityId);
							intent.putExtra("indate", DateTimeUtil.getInHotelToday());
							intent.putExtra("keyword", mSearch);
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
							startActivity(intent);
						}
					}
				}
				break;
			case R.id.btn_head_left:
				openMenu();
				break;
		}
	}

	/**
	 * Each picker result is applied only when the result is OK and data is present; a cancelled
	 * picker leaves the fields unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case RequestCode_City: {
				if (resultCode == Activity.RESULT_OK && data != null) {
					mCityName = data.getStringExtra("CityName");
					mCityId = data.getStringExtra("CityID");
					// Any keyword is cleared because it was picked under the previous city number.
					mSearch = "";
					updateView();
				}
			}
			break;
			case RequestCode_Date: {
				if (resultCode == Activity.RESULT_OK && data != null) {
					mStayin = data.getStringExtra("DateIn");
					mLeaveout = data.getStringExtra("DateOut");
					updateView();
				}
			}
			break;
			case RequestCode_Keyword: {
				if (resultCode == Activity.RESULT_OK && data != null) {
					mSearch = data.getStringExtra("Keyword");
					updateView();
				}
			}
			break;
			case RequestCode_Location:{
				// Runs for any result code, since the settings screen gives no meaningful result.
				BaiduLocHelper bl = new BaiduLocHelper(getActivity(), new BaiduLocHelper.Callback() {
					@Override
					public void call(String city, String addrStr, Double latitude,
									 Double longitude) {
						if (city != null) {
							HotelFragment.this.latitude = "" + latitude;
							HotelFragment.this.longitude = "" + longitude;
						}
					}
				});
				bl.start();
			}
			default:
				break;
		}
	}

	/**
	 * The banner's start here is paired with its stop in onStop.
	 */
	@Override
	public void onResume() {
		super.onResume();
		advPager.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		advPager.onStop();
	}

}
