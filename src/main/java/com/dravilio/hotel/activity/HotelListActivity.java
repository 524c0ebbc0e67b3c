/*
 * Shows hotel search results for a city and stay dates as a paged list and as map markers, and
 * lets the user change city, dates, keyword, sort, promotion and brand. Search parameters arrive
 * as intent extras and are kept in fields. Every change resets to page one and starts a new
 * AsyncViennaHotelSearch, while pull-up loading fetches the next page with the same fields. Each
 * task registers itself as lastSearch when it is built, and only that task's result is applied: it
 * replaces the list and map overlays on page one and appends to them after that. Tapping a list
 * row or a map info window opens HotelDetailActivity with the stay dates and city.
 */
package com.dravilio.hotel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.HotelListAdapter;
import com.dravilio.hotel.common.BaiduLocHelper;
import com.dravilio.hotel.common.BaiduMapHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.SelectBrandsDialog;
import com.dravilio.hotel.widget.SelectPromoDialog;
import com.dravilio.hotel.widget.SelectSortDialog;
import com.dravilio.hotel.widget.ViennaDialog;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListView.IXListViewListener;

/** 搜索列表 */
public class HotelListActivity extends BaseActivity implements OnClickListener, IXListViewListener,
		OnItemClickListener {
	/**
	 * Intent extra keys read in onCreate; every value is read as a string, the coordinates
	 * included.
	 */
	public static final String Extra_CityName = "CityName";
	public static final String Extra_CityNO = "CityNO";
	public static final String Extra_DateIN = "DateIN";
	public static final String Extra_DateOut = "DateOut";
	public static final String Extra_Keyword = "Keyword";
	public static final String Extra_Longitude = "Longitude";
	public static final String Extra_Latitude = "Latitude";
	public static final String Extra_Isonlynear = "Isonlynear";
	public static final String Extra_Promotype = "Promotype";
	public static final String Extra_Promovalue = "Promovalue";
	public static final String Extra_Brands = "Brands";

	/**
	 * Request codes matched in onActivityResult to tell which picker returned.
	 */
	private final int RequestCode_City = 1;
	private final int RequestCode_Date = 2;
	private final int RequestCode_Keyword = 3;

	private String cityName;
	private String _cityno;
	private String _indate;
	private String dateOut;
	private String _keyword; // 关键词
	/**
	 * Comma-separated field list sent with every search request, naming the hotel attributes that
	 * the list and map use.
	 */
	private String _field = "HotelNo,HotelShortName,Brand,AreaName,DistrictName,Longitude,Latitude,ImageUrl,LowPrice,Distance,Service,PromoTypes,HaoPing";
	private String _longitude;
	private String _latitude;
	/**
	 * The 1-based page to request next. It is reset to 1 on each new search and advanced only
	 * after a successful page, so a failed load retries the same page.
	 */
	private int _pageindex = 1;
	/**
	 * Page size, and also the limit that ends paging: a page with fewer than 10 hotels hides the
	 * load-more footer.
	 */
	private int _pagesize = 10;
	private String _isonlynear;// 1-我附近的
	private String _sort; // 排序方式，distance：距离排序
	private String _promotype; // 优惠活动类型id
	private String _promovalue;// 优惠活动具体参数
	private String _brands; // 品牌

	private View vMap;
	private View vList;
	private View vNoData;

	private ImageButton ibRight;
	private TextView tvCity;
	private TextView tvDate;
	private TextView tvKeyword;

	private XListView xlv;
	private HotelListAdapter adapter;

	private BaiduMapHelper mapHelper;

	// the newest search; the page of an older one is dropped when it comes
	private AsyncViennaHotelSearch lastSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_list);
		cityName = getIntent().getStringExtra(Extra_CityName);
		_cityno = getIntent().getStringExtra(Extra_CityNO);
		_indate = getIntent().getStringExtra(Extra_DateIN);
		dateOut = getIntent().getStringExtra(Extra_DateOut);
		_keyword = getIntent().getStringExtra(Extra_Keyword);
		_longitude = getIntent().getStringExtra(Extra_Longitude);
		_latitude = getIntent().getStringExtra(Extra_Latitude);
		_isonlynear = getIntent().getStringExtra(Extra_Isonlynear);
		_promotype = getIntent().getStringExtra(Extra_Promotype);
		_promovalue = getIntent().getStringExtra(Extra_Promovalue);
		_brands = getIntent().getStringExtra(Extra_Brands);

		ibRight = (ImageButton) findViewById(R.id.btn_head_right);

		vMap = findViewById(R.id.view_map);
		vList = findViewById(R.id.view_list);

		tvCity = (TextView) findViewById(R.id.hotel_booking_list_city);
		tvDate = (TextView) findViewById(R.id.hotel_booking_list_date);
		tvKeyword = (TextView) findViewById(R.id.hotel_booking_list_keys);

		xlv = (XListView) findViewById(R.id.hotel_booking_list);
		vNoData = findViewById(R.id.hotel_list_nodata);

		mapHelper = new BaiduMapHelper(this, (MapView) findViewById(R.id.bmapView));
		// The adapter starts with no list, and the first search result fills it. The third
		// argument comes from the stored preference for showing images.
		adapter = new HotelListAdapter(this, null, sp.isShowImg());
		xlv.setAdapter(adapter);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);

		// 当前位置进来的
		if (_longitude == null || "".equals(_longitude)) {
			_sort = SelectSortDialog.Sort_Recommend;
		} else {
			_sort = SelectSortDialog.Sort_Distance;
		}
		updateView();
	}

	/**
	 * Pushes the current city, dates and keyword into the header views and derives the near-only
	 * flag from the city name. It then restarts the search from page one; it is called from
	 * onCreate and after each picker result.
	 */
	private void updateView() {
		// If either coordinate is missing, a location lookup starts. The callback stores both as
		// strings, and only when a city was resolved, so later requests such as distance sorting
		// can use them.
		if (_longitude == null || _latitude == null) {
			new BaiduLocHelper(this, new BaiduLocHelper.Callback() {
				@Override
				public void call(String city, String addrStr, Double latitude, Double longitude) {
					if (city != null) {
						_latitude = "" + latitude;
						_longitude = "" + longitude;
					}
				}
			}).start();
		}
		setTitle(cityName);
		tvCity.setText(cityName);
		// 当前位置进来的
		if ("我附近的酒店".equals(cityName)) {
			// This literal city name marks the nearby entry, which turns on near-only searching
			// and forces distance sort. Any other city clears the flag, overriding an Isonlynear
			// extra.
			_isonlynear = "1";
			_sort = SelectSortDialog.Sort_Distance;
		} else {
			_isonlynear = null;
		}

		// DateTimeUtil reformats both dates, which are shown on two lines, check-in first and
		// check-out second.
		tvDate.setText("住 " + DateTimeUtil.getyyyyMMddMonth_Day(_indate) + "\n离 " + DateTimeUtil.getyyyyMMddMonth_Day(dateOut));
		if (_keyword == null || "".equals(_keyword)) {
			tvKeyword.setText("");
		} else {
			tvKeyword.setText(_keyword);
		}
		// The page reset and re-shown footer must come before the task starts, since
		// doInBackground reads _pageindex when it runs.
		_pageindex = 1;
		xlv.showMore();
		new AsyncViennaHotelSearch(true).execute();
	}

	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {

	}

	/**
	 * Runs one search request with the activity's current fields and applies the result to the
	 * list, the map and the empty-state view.
	 */
	private class AsyncViennaHotelSearch extends AsyncTaskDialog<Void, Void, ViennaHotelSearch> {
		/**
		 * isShow is true for new searches and false for load-more. Registering in lastSearch here
		 * means the most recently built task is the one whose result counts.
		 */
		public AsyncViennaHotelSearch(Boolean isShow) {
			super(HotelListActivity.this, isShow, true, false, false);
			lastSearch = this;
		}

		@Override
		protected ViennaHotelSearch doInBackground(Void... params) {
			// The fields are read when the task runs, not when it is built. The token is sent only
			// while logged in.
			return ResponseHelper.ViennaHotelSearch(HttpHelper.httpGet(RequestHelper.ViennaHotelSearch(_cityno, _indate, _keyword,
					_field, _longitude, _latitude, _pageindex, _pagesize, _isonlynear, _sort, _promotype, _promovalue,
					sp.isLogin() ? sp.getToken() : null, _brands)));
		}

		@Override
		protected void onPostExecute(ViennaHotelSearch result) {
			// The footer is unlocked and stopped before the stale check, so a dropped result still
			// frees the list for the next load-more.
			xlv.unLockLoad();
			xlv.stopLoadMore();
			// A sort or filter changed while this page loaded: its page is not the list's.
			if (this != lastSearch) {
				return;
			}
			if (isOK(result)) {
				// Page one replaces the list, scrolls to the top, redraws all markers and decides
				// whether the no-data view shows. Later pages append to both the list and the map.
				if (_pageindex == 1) {
					adapter.setList(result.list);
					xlv.setSelection(0);
					// 设置地图
					if (mapHelper != null) {
						mapHelper.setOverlay(result.list);
					}

					if (result.list == null || result.list.size() == 0) {
						vNoData.setVisibility(View.VISIBLE);
					} else {
						vNoData.setVisibility(View.GONE);
					}
				} else {
					adapter.addList(result.list);
					if (mapHelper != null) {
						mapHelper.addOverlay(result.list);
					}
				}
				// Example: page 1 returns 10 hotels, so _pageindex becomes 2 and the footer stays.
				// Page 2 returns 4, fewer than 10, so the footer is hidden. A null list leaves the
				// footer shown.
				_pageindex++;
				if (result.list != null && result.list.size() < _pagesize) {
					xlv.hideMore();
				}
			}
		}
	}

	// 点击列表
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is indexed with position minus one, so list rows and adapter items are
		// offset by one.
		ViennaHotelSearch.Hotel h = (ViennaHotelSearch.Hotel) adapter.getItem(position - 1);
		Intent intent = new Intent(this, HotelDetailActivity.class);
		intent.putExtra(HotelDetailActivity.Extra_HotelID, h.HotelNo);
		intent.putExtra(HotelDetailActivity.Extra_DateIn, _indate);
		intent.putExtra(HotelDetailActivity.Extra_DateOut, dateOut);
		intent.putExtra(HotelDetailActivity.Extra_HotelName, h.HotelShortName);
		intent.putExtra(HotelDetailActivity.Extra_CityNO, _cityno);
		intent.putExtra(HotelDetailActivity.Extra_CityName, cityName);
		startActivity(intent);
	}

	// 点击地图
	public void onInfoWindowClick(ViennaHotelSearch.Hotel h) {
		// Sends the same extras as onItemClick, but the hotel comes from the tapped map marker.
		Intent intent = new Intent(this, HotelDetailActivity.class);
		intent.putExtra(HotelDetailActivity.Extra_HotelID, h.HotelNo);
		intent.putExtra(HotelDetailActivity.Extra_DateIn, _indate);
		intent.putExtra(HotelDetailActivity.Extra_DateOut, dateOut);
		intent.putExtra(HotelDetailActivity.Extra_HotelName, h.HotelShortName);
		intent.putExtra(HotelDetailActivity.Extra_CityNO, _cityno);
		intent.putExtra(HotelDetailActivity.Extra_CityName, cityName);
		startActivity(intent);
	}

	@Override
	public void onClickHeadRight(View v) {
		// Toggles between list and map, and the header button then shows the icon of the view it
		// would switch to. INVISIBLE rather than GONE keeps both views laid out.
		if (vList.getVisibility() == View.VISIBLE) {
			vList.setVisibility(View.INVISIBLE);
			vMap.setVisibility(View.VISIBLE);
			ibRight.setImageResource(R.drawable.list_icon);
		} else {
			vList.setVisibility(View.VISIBLE);
			vMap.setVisibility(View.INVISIBLE);
			ibRight.setImageResource(R.drawable.map_icon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_title:
		case R.id.hotel_list_city_layout:
			// Each picker returns through onActivityResult, which updates the fields and reruns
			// updateView.
			startActivityForResult(new Intent(this, SelectCityActivity.class), RequestCode_City);
			break;
		case R.id.hotel_booking_list_date:
			startActivityForResult(new Intent(this, SelectDateActivity.class)
					.putExtra("DateIn", _indate).putExtra("DateOut", dateOut),
					RequestCode_Date);
			break;
		case R.id.hotel_booking_list_keys:
			startActivityForResult(new Intent(this, SelectKeyWordActivity.class)
					.putExtra("CityNO", _cityno)
					.putExtra("Keyword", _keyword), RequestCode_Keyword);
			break;
		case R.id.hotel_booking_list_sort:
			// The dialog is built once and reused, and show receives the current sort so it
			// reflects the latest choice.
			if (dialogSort == null)
				dialogSort = new SelectSortDialog(this, _sort, new SelectSortDialog.Callback() {
					@Override
					public void call(String sortType) {
						// Distance sort needs a location, so with no latitude the GPS prompt is
						// shown and _sort stays unchanged.
						if (SelectSortDialog.Sort_Distance.equals(sortType) && _latitude == null) {
							showDialogGPS();
						} else {
							_sort = sortType;
							_pageindex = 1;
							xlv.showMore();
							new AsyncViennaHotelSearch(true).execute();
						}
					}
				});
			dialogSort.show(_sort);
			break;
		case R.id.hotel_booking_list_activityfilter:
			if (dialogPromo == null)
				dialogPromo = new SelectPromoDialog(this, _promotype, new SelectPromoDialog.Callback() {
					@Override
					public void call(String promoTypeID) {
						// A promotion change restarts from page one, the same way a sort change
						// does.
						_promotype = promoTypeID;
						_pageindex = 1;
						xlv.showMore();
						new AsyncViennaHotelSearch(true).execute();
					}
				});
			dialogPromo.show(_promotype);
			break;
		case R.id.hotel_booking_list_brandsfilter:
			if (dialogBrands == null) {
				dialogBrands = new SelectBrandsDialog(this, _brands, new SelectBrandsDialog.Callback() {
					@Override
					public void call(String brandsID) {
						_brands = brandsID;
						_pageindex = 1;
						xlv.showMore();
						new AsyncViennaHotelSearch(true).execute();
					}
				});
			}
			dialogBrands.show(_brands);
			break;
		case R.id.btn_map_loc: // 点击地图定位
			mapHelper.moveToLoc();
			break;
		}
	}

	/**
	 * Prompts the user to allow location access; the positive button opens the system Settings
	 * screen.
	 */
	private void showDialogGPS() {
		new ViennaDialog.Builder(this).setTitle("定位失败").setContent("请允许APP获取定位权限")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch applies only on RESULT_OK with non-null data, so a cancelled picker leaves
		// the search unchanged.
		switch (requestCode) {
		case RequestCode_City:
			if (resultCode == RESULT_OK && data != null) {
				cityName = data.getStringExtra("CityName");
				_cityno = data.getStringExtra("CityID");
				// The keyword is cleared on a city change, since the keyword picker is opened with
				// the city number.
				_keyword = null;
				updateView();
			}
			break;
		case RequestCode_Date:
			if (resultCode == RESULT_OK && data != null) {
				_indate = data.getStringExtra("DateIn");
				dateOut = data.getStringExtra("DateOut");
				updateView();
			}
			break;
		case RequestCode_Keyword:
			if (resultCode == RESULT_OK && data != null) {
				_keyword = data.getStringExtra("Keyword");
				updateView();
			}
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Locks the list until onPostExecute unlocks it. _pageindex is not reset, so the next page
		// of the same search is fetched, without a progress dialog.
		xlv.lockLoad();
		new AsyncViennaHotelSearch(false).execute();
	}

	/**
	 * Filter dialogs, created lazily in onClick and cancelled in onDestroy.
	 */
	private SelectSortDialog dialogSort;
	private SelectPromoDialog dialogPromo;
	private SelectBrandsDialog dialogBrands;

	@Override
	protected void onPause() {
		// The map helper is paused and resumed before the activity's own lifecycle call.
		if (mapHelper != null) {
			mapHelper.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapHelper != null) {
			mapHelper.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map and any dialogs that were created are released before the activity's own
		// teardown.
		if (mapHelper != null)
			mapHelper.onDestroy();
		if (dialogPromo != null)
			dialogPromo.cancel();
		if (dialogSort != null)
			dialogSort.cancel();
		if (dialogBrands != null)
			dialogBrands.cancel();
		super.onDestroy();
	}

}
