/*
 * Lists hotels where a coupon can be used, paged from a hotel search request, and lets the user
 * change city, dates and sort, expand a hotel to see its promo rooms, and order one. reloadList
 * resets pageIndex to 1 and starts HotelListTask; onHotelsLoaded replaces the adapter list for
 * page 1, appends for later pages, then advances pageIndex. Tapping a hotel's arrow runs
 * RoomListTask, which inflates one row per room into that hotel's container and tags each order
 * button with the hotel and room. onClick reads those tags to fill the HotelOrderActivity intent,
 * together with the shared dateIn, dateOut, pointsType and couponType fields.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.FourHuoDongAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.entity.ViennaRoomstatusHotelpromoGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.SelectSortDialog;
import com.dravilio.hotel.widget.XListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * 优惠券可用的酒店列表
 */
public class CouponHotelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	public static final String EMPTY_VALUE = "";
	/**
	 * Comma-separated column list asked for in every search request.
	 */
	private static final String FIELD = "HotelNo,HotelName,HotelShortName,AreaName,DistrictName,Longitude,Latitude,ImageUrl,LowPrice,Distance,ULogo,Address,Tel";
	/**
	 * Intent key for the coupon type, read on start and forwarded unchanged to the order screen.
	 */
	public final static String COUPON_TYPE_KEY = "Coupon_Type";

	private LayoutInflater inflater;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to know which
	 * picker returned.
	 */
	private final int CITY_REQUEST = 1;
	private final int DATE_REQUEST = 2;
	private final int KEYWORD_REQUEST = 3;

	/**
	 * Taken from the "Type" intent extra and sent as-is with each search.
	 */
	private String listType = "";

	// 拉取数据必须的参数
	// 1.储存的城市信息 2.城市id 3.城市名
	private ArrayList cityList;
	/**
	 * cityId and cityName come from sp on start and from the city picker afterwards.
	 */
	String cityId;
	String cityName;
	private String dateIn;
	private String dateOut;
	private String keyword;
	private String brand = "";

	/**
	 * Set by reloadList: an empty string for the nearby-hotels entry, null for a named city.
	 */
	private String promotionFilter;

	/**
	 * Filled only when the city is the nearby-hotels entry; otherwise they stay null and are sent
	 * as such.
	 */
	String longitude;
	String latitude;

	// 拉取第几页的数据
	int pageIndex;
	// 每一页数据的数量
	private int pageSize = 10;

	int keysType = 0;
	/**
	 * Sort code chosen in SelectSortDialog, sent with every search.
	 */
	String filterCode;
	String extraFilter;
	private String couponType;

	// 用户拥有的积分类型
	private String pointsType = "7";
	
	/**
	 * Created in initCallbacks before any sort dialog can open.
	 */
	private SelectSortDialog.Callback keysPopupCallback;

	XListView listView;
	// 控件
	private TextView cityText;
	private TextView dateText;
	private TextView keywordText;
	private TextView noDataText;
	private TextView generalCouponText;
	
	// 适配器的集合
	private ArrayList hotelList;
	private FourHuoDongAdapter adapter;

	private View.OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run first: reloadList, reached through readIntentAndLoad, writes to
		// dateText and listView.
		initViews();
		initCallbacks();
		readIntentAndLoad();

	}

	/**
	 * 初始化回调
	 */
	private void initCallbacks() {
		keysPopupCallback = new KeysSelectedListener(this);
	}

	/** 选了排序后从第一页重新加载 */
	private static class KeysSelectedListener implements SelectSortDialog.Callback {

		private CouponHotelActivity activity;

		KeysSelectedListener(CouponHotelActivity activity) {
			this.activity = activity;
		}

		@Override
		public void call(String sort) {
			// Stores the chosen sort and restarts from page 1, so pages fetched under the old
			// order are replaced.
			activity.filterCode = sort;
			activity.reloadList();
		}
	}

	/**
	 * 读取选择的城市日期信息
	 */
	private void readIntentAndLoad() {
		Intent intent = getIntent();
		listType = intent.getStringExtra("Type");
		couponType = intent.getStringExtra(COUPON_TYPE_KEY);
		// Dates start as today and tomorrow as DateTimeUtil computes them for check-in.
		dateIn = DateTimeUtil.getInHotelToday();
		dateOut = DateTimeUtil.getInHotelTomorrow();
		cityName = sp.getCityName();
		cityId = sp.getCityID();
		// Coordinates are read only for the nearby-hotels entry.
		if ("我附近的酒店".equals(cityName)) {
			latitude = sp.getLatitude();
			longitude = sp.getLongitude();
		}
		reloadList();
	}

	/**
	 * Returns the CityNo for an exact name match in cityList. Before the list has loaded it starts
	 * CityLoadTask and returns "4403" for this call; later calls can match once onCitiesLoaded
	 * sets cityList. A name with no match also returns "4403".
	 */
	public String findCityId(String cityName) {// 检查输入的城市名是否存在
		if (cityList != null) {
			for (ViennaCityGet.City city : (ArrayList<ViennaCityGet.City>) cityList) {
				if (cityName.equals(city.CityName)) {
					return city.CityNo;
				}
			}
		} else {// 城市数据还没读取完
			new CityLoadTask().execute(new Void[0]);
		}
		return "4403";
	}

	private void initViews() {
		// setContentView is called here, so every findViewById below depends on this order.
		setContentView(R.layout.activity_couponhotel_list);
		listView = (XListView) findViewById(R.id.xlv_couponhotel_list);
		generalCouponText = (TextView) findViewById(R.id.tv_coupon_tongyong);
		noDataText = (TextView) findViewById(R.id.no_data_prom);
		cityText = (TextView) findViewById(R.id.coupon_city);
		dateText = (TextView) findViewById(R.id.coupon_date);
		keywordText = (TextView) findViewById(R.id.coupon_keys);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The adapter starts with a null list; the first page of each load replaces it through
		// setList.
		adapter = new FourHuoDongAdapter(CouponHotelActivity.this, null, this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		inflater = LayoutInflater.from(CouponHotelActivity.this);
		
		setTitle("");

	}

	final void reloadList() {
		// Picks promotionFilter from the city: the nearby-hotels entry gets "", any named city
		// gets null.
		if ("我附近的酒店".equals(cityName)) {
			promotionFilter = "";
		} else {
			promotionFilter = null;
		}
		// Label shows the formatted check-in date and, on a second line, the night count from
		// DateTimeUtil.getDayCount.
		dateText.setText(DateTimeUtil.getyyyyMMddMonthDay(dateIn) + "\n住" + DateTimeUtil.getDayCount(dateIn, dateOut) + "晚");
		// Reset to 1 so onHotelsLoaded replaces the list instead of appending to it.
		pageIndex = 1;
		// Re-shows the footer that a short earlier page may have hidden.
		listView.showMore();
		new HotelListTask(true).execute(new Void[0]);
	}

	/**
	 * 刷新数据列表
	 */
	class HotelListTask extends AsyncTaskDialog<Void, Void, ViennaHotelSearch> {

		public HotelListTask(Boolean isRefresh) {
			super(CouponHotelActivity.this, isRefresh, true, false, false);
		}

		@Override
		protected ViennaHotelSearch doInBackground(Void... params) {
			return loadHotels(params);
		}

		@Override
		protected void onPostExecute(ViennaHotelSearch result) {
			onHotelsLoaded(result);
		}

		protected ViennaHotelSearch loadHotels(Void... params) {
			// The token is added only when sp reports a login; the "7" argument is the same for
			// every search.
			String url = RequestHelper.ViennaHotelSearch(cityId, dateIn, keyword, FIELD,
					longitude, latitude, pageIndex, pageSize, promotionFilter,
					filterCode, "7", listType, sp
							.isLogin() ? sp.getToken() : null, brand);

			String result = HttpHelper.httpGet(url);
			return ResponseHelper.ViennaHotelSearch(result);
		}

		protected void onHotelsLoaded(ViennaHotelSearch result) {
			// 更新再分页控件
			listView.unLockLoad();
			listView.stopLoadMore();
			if (isOK(result)) {
				// 预加载城市名
				cityText.setText(cityName + "\n(" + result.Total + "");
				// Page 1 replaces the data, scrolls to the top and toggles the empty text; later
				// pages only append.
				if (pageIndex == 1) {
					adapter.setList(result.list);
					listView.setSelection(0);
					if (result.list != null && result.list.size() != 0) {
						noDataText.setVisibility(View.GONE);
					} else {
						noDataText.setVisibility(View.VISIBLE);
					}
				} else {
					adapter.addList(result.list);
				}

				// Advances after every successful load, e.g. from 1 to 2 after the first page.
				pageIndex++;
				// A page shorter than pageSize ends paging: with pageSize 10, a page of 7 hides
				// the footer. A null list leaves it shown.
				if (result.list != null && result.list.size() < pageSize) {
					listView.hideMore();

				}
				// Every branch sets the same empty label, so keysType does not change what is
				// shown.
				switch (keysType) {
				case 0:
					keywordText.setText("");
					break;
				case 1:
					keywordText.setText("");
					break;
				case 2:
					keywordText.setText("");
					break;
				case 3:
					keywordText.setText("");
					break;
				case 4:
					keywordText.setText("");
					break;
				default:
					keywordText.setText("");
					break;
				}

			}
		}

	}

	// 加载城市数据，优先读取本地文件缓存
	private class CityLoadTask extends AsyncTaskDialog<Void, Void, ViennaCityGet> {

		
		public CityLoadTask() {
			super(CouponHotelActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCityGet doInBackground(Void... params) {
			return loadCities(params);
		}

		@Override
		protected void onPostExecute(ViennaCityGet result) {
			onCitiesLoaded(result);
		}

		protected ViennaCityGet loadCities(Void... params) {
			// Starts empty so a missing or unreadable cache file leads to a network fetch below.
			String jsonFromLocal = "";
			File cityFile = null;

			try {
				// The cache file is named cityFile in the external cache dir; any read error,
				// including a missing file, is caught and logged.
				cityFile = new File(CouponHotelActivity.this.getExternalCacheDir(), "cityFile");
				BufferedReader br = new BufferedReader(
						new FileReader(cityFile));

				String line;
				while ((line = br.readLine()) != null) {
					// Lines are joined without separators, which is harmless for JSON since
					// newlines are only whitespace there.
					jsonFromLocal = jsonFromLocal + line;
				}
				br.close();// 读取转化成字符串完毕
				SysoManager.println("本地城市数据" + jsonFromLocal.length());
			} catch (Exception ex) {
				SysoManager.printStackTrace(ex);
			}

			ViennaCityGet result = null;
			try {
				// Fetches from the network when sp flags an update or the cache was empty;
				// otherwise the cached JSON is parsed.
				if (sp.isCityUpdate() || "".equals(jsonFromLocal)) {
					// 需要更新城市数据或者本地没有数据
					jsonFromLocal = HttpHelper
							.httpGet(RequestHelper.ViennaCityGet());
					SysoManager.println(jsonFromLocal.length() + "");
				}

				result = ResponseHelper.ViennaCityGet(jsonFromLocal);
				// 成功访问网络的情况下更新本地的城市文件
				if (sp.isCityUpdate() && result != null) {
					if (!"true".equals(result.IsError)) {
						BufferedWriter bw = new BufferedWriter(
								new FileWriter(cityFile));
						bw.write(jsonFromLocal);
						bw.close();
						SysoManager.println("更新本地城市成功");
					}
				}
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
			}
			return result;
		}

		protected void onCitiesLoaded(ViennaCityGet result) {
			if (isOK(result)) {
				// Clearing the flag means later loads read the cache file unless it is empty.
				sp.setCityUpdate(false);
				cityList = result.list;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on RESULT_OK with data, then reloads from page 1.
		switch (requestCode) {
		case CITY_REQUEST:// 选择城市
			if (resultCode == RESULT_OK && data != null) {
				cityName = data.getStringExtra("CityName");
				cityId = data.getStringExtra("CityID");
				// Clears the keyword so one chosen for the old city is not sent with the new one.
				keyword = null;
				reloadList();
			}
			break;

		case DATE_REQUEST:// 日期选择的返回
			if (resultCode == RESULT_OK && data != null) {
				dateIn = data.getStringExtra("DateIn");
				dateOut = data.getStringExtra("DateOut");
				reloadList();
			}
			break;

		case KEYWORD_REQUEST:// 关键字选择的返回
			if (resultCode == RESULT_OK && data != null) {
				keyword = data.getStringExtra("Keyword");
				reloadList();
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 选择城市
		case R.id.special_city_layout:
			Intent cityIntent = new Intent(CouponHotelActivity.this, SelectCityActivity.class);
			startActivityForResult(cityIntent, CITY_REQUEST);
			break;

		// 入住和退房时间
		case R.id.special_date_layout:
			Intent dateIntent = new Intent(CouponHotelActivity.this, SelectDateActivity.class)
					.putExtra("DateIn", dateIn)
					.putExtra("DateOut", dateOut);
			startActivityForResult(dateIntent, DATE_REQUEST);
			break;

		// 筛选条件
		case R.id.special_keys_layout:
			// Built fresh on each tap with the current filterCode and the callback that reloads
			// the list.
			SelectSortDialog keysPopup = new SelectSortDialog(
					CouponHotelActivity.this, filterCode, keysPopupCallback);
			if (keysPopup.isShowing()) {
				keysPopup.dismiss();
			} else {
				keysPopup.show();
			}
			break;

		case R.id.four_huodong_extension_arrow:
			// 酒店房间布局
			LinearLayout roomsContainer = (LinearLayout) v.getTag(R.id.textView2);
			// 获取的数据
			ViennaHotelSearch.Hotel hotel = (ViennaHotelSearch.Hotel) v.getTag(R.id.textView1);
			// Toggle: a visible container is emptied and hidden; a hidden one is shown and
			// refilled by a new RoomListTask every time.
			if (roomsContainer.getVisibility() == View.VISIBLE) {
				roomsContainer.removeAllViews();
				roomsContainer.setVisibility(View.GONE);
			    
			} else {
				roomsContainer.setVisibility(View.VISIBLE);
				new RoomListTask(roomsContainer, hotel).execute(new Void[0]);
			}
			
			break;

		// 立即下单
		case R.id.to_snap_up:
			// Same tag ids as the arrow, but here R.id.textView2 holds the room that onRoomsLoaded
			// set.
			ViennaHotelSearch.Hotel orderHotel = (ViennaHotelSearch.Hotel) v.getTag(R.id.textView1);
			ViennaRoomstatusHotelpromoGet.PromoRoomStatus room = (ViennaRoomstatusHotelpromoGet.PromoRoomStatus) v.getTag(R.id.textView2);

			// Only a logged-in user reaches the order screen; others are sent to LoginActivity
			// instead.
			if (sp.isLogin()) {// 已经登录了进入下订单页面
				Intent orderIntent = new Intent(CouponHotelActivity.this,
						HotelOrderActivity.class);
				orderIntent.putExtra("hotelno", room.HotelNo); // 酒店编号
				orderIntent.putExtra("hotelname", orderHotel.HotelName);// 酒店名称
				orderIntent.putExtra("jifenTypeId", pointsType); // 积分编号
				orderIntent.putExtra("roomtypeno", room.RoomTypeNo);// 房间编号
				orderIntent.putExtra("roomtypename", room.RoomTypeName);// 房间名称
				orderIntent.putExtra("promoid", room.PromoId); // 促销编号
				orderIntent.putExtra("indate", dateIn); // 入住日期
				orderIntent.putExtra("outdate", dateOut);// 退房日期
				orderIntent.putExtra("address", orderHotel.Address);// 酒店地址
				orderIntent.putExtra(COUPON_TYPE_KEY, couponType);// 优惠券类型
				startActivity(orderIntent);
			} else {// 未登录时进入登录页面
				startActivity(new Intent(CouponHotelActivity.this,
						LoginActivity.class));
			}
			break;

		}
	}

	// 获取酒店房间列表耗时异步任务
	private class RoomListTask extends AsyncTaskDialog<Void, Void, ViennaRoomstatusHotelpromoGet> {

		/**
		 * Container of one hotel row; this task fills only it.
		 */
		private LinearLayout container;
		private ViennaHotelSearch.Hotel hotelItem;

		public RoomListTask(LinearLayout container, ViennaHotelSearch.Hotel hotelItem) {
			super(CouponHotelActivity.this, true, false, false, false);
			this.container = container;
			this.hotelItem = hotelItem;
		}

		@Override
		protected ViennaRoomstatusHotelpromoGet doInBackground(Void... params) {
			return loadRooms(params);
		}

		@Override
		protected void onPostExecute(ViennaRoomstatusHotelpromoGet result) {
			onRoomsLoaded(result);
		}

		protected ViennaRoomstatusHotelpromoGet loadRooms(Void... param) {
			// Room status is asked for the hotel and check-in date only; dateOut is not sent.
			String url = RequestHelper.ViennaRoomstatusHotelpromoGet("json",
					hotelItem.HotelNo, dateIn, "7");
			String result = HttpHelper.httpGet(url);

			return ResponseHelper.ViennaRoomstatusHotelpromoGet(result);
		}

		protected void onRoomsLoaded(ViennaRoomstatusHotelpromoGet result) {
			if (isOK(result)) {
				if (result.list != null) {
					// Emptied again before adding, so filling a container twice does not stack
					// rows.
					container.removeAllViews();
					for (ViennaRoomstatusHotelpromoGet.PromoRoomStatus room : result.list) {
						View roomItemView = inflater.inflate(R.layout.item_four_huodong_room, container, false);
						((TextView) roomItemView.findViewById(R.id.four_room_type_name)).setText(highlightText("" + room.RoomTypeName, "", "", ""));
						((TextView) roomItemView.findViewById(R.id.four_original_price)).setText(highlightText("" + room.RackPrice, "", "", ""));
					   
						TextView activityPrice = (TextView) roomItemView
								.findViewById(R.id.four_activity_price);

						// Every pointsType branch sets the same text from DisPrice, so the shown
						// price does not depend on it.
						if ("1".equals(pointsType)) {
							activityPrice.setText(highlightText("" + room.DisPrice, "", "", ""));
						} else if ("5".equals(pointsType)) {
							activityPrice.setText(highlightText("" + room.DisPrice, "", "", ""));
						} else if ("11".equals(pointsType)) {
							activityPrice.setText(highlightText("" + room.DisPrice, "", "", ""));
						} else if ("101".equals(pointsType)){
							activityPrice.setText(highlightText("" + room.DisPrice, "", "", ""));
						} else {// 消费积分
							activityPrice.setText(highlightText("" + room.DisPrice, "", "", ""));
						}

						TextView listToSnapUp = (TextView) roomItemView.findViewById(R.id.to_snap_up);
						listToSnapUp.setOnClickListener(CouponHotelActivity.this);

						// A CanOrderNum of zero or less marks the room sold out: full-room
						// background and not clickable.
						if (NumberUtil.parseInt(room.CanOrderNum) <= 0) { // 已抢完
							listToSnapUp.setText("");
							listToSnapUp.setBackgroundResource(R.drawable.full_room_bg);
							listToSnapUp.setClickable(false);
						} else {
							// 积分类型不为 5、11、101
							if (!"5".equals(pointsType) && !"11".equals(pointsType) && !"101".equals(pointsType)) {
								listToSnapUp.setClickable(true);
								listToSnapUp.setBackgroundResource(R.drawable.yellow_button_selector);
								listToSnapUp.setText("");
							} else {
								// Countdown times 1000: zero keeps the button active, a negative
								// value disables it, and a positive value leaves the button as
								// inflated.
								int limitCount = Integer.parseInt(room.Countdown) * 1000;
								if (limitCount == 0) {// 无限量
									listToSnapUp.setClickable(true);
									listToSnapUp.setBackgroundResource(R.drawable.yellow_button_selector);
									listToSnapUp.setText("");
								} else if (limitCount < 0) {// 抢购完
									listToSnapUp.setClickable(false);
									listToSnapUp.setBackgroundResource(R.drawable.full_room_bg);
									listToSnapUp.setText("");
								}
							}
						}
						// 设置值
						listToSnapUp.setTag(R.id.textView1, hotelItem);
						// These tags let onClick's order case build the order without searching
						// the list again.
						listToSnapUp.setTag(R.id.textView2, room);
						// 添加item：
						container.addView(roomItemView);
					}
				}
			}
		}
	}

	@Override
	public void refreshTime() {

	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting 1 maps list position 1 to adapter item 0, skipping the list's leading row.
		ViennaHotelSearch.Hotel hotel = (ViennaHotelSearch.Hotel) (adapter
				.getItem(position - 1));
		Intent intent = new Intent(CouponHotelActivity.this, HotelDetailActivity.class);
		// 活动的酒店id
		intent.putExtra("HotelID", hotel.HotelNo);
		// 入住日期和离开日期
		intent.putExtra("DateIn", dateIn);
		intent.putExtra("DateOut", dateOut);
		// 酒店名
		intent.putExtra("HotelName", hotel.HotelShortName);
		// 城市号
		intent.putExtra("CityNO", cityId);
		// 城市名称
		intent.putExtra("CityName", cityName);
		startActivity(intent);
	}

	/**
	 * Colors text from just after the first occurrence of head up to rear, or to the end when rear
	 * is empty; an absent head gives indexOf -1, so coloring starts at 0. With an empty color the
	 * text is returned uncolored, as every call in this class passes. Example: text "¥200", head
	 * "¥", rear "", color "#FF0000" colors indices 1 to 4, i.e. "200".
	 */
	public static SpannableStringBuilder highlightText(String text,
			String head, String rear, String color) {
		int startIndex = text.indexOf(head);
		int endIndex = TextUtils.isEmpty(rear) ? text.length() : text
				.indexOf(rear);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// 没有颜色时不着色
		if (TextUtils.isEmpty(color)) {
			return ssb;
		}
		ForegroundColorSpan frontColor = new ForegroundColorSpan(
				Color.parseColor(color));
		ssb.setSpan(frontColor, startIndex + 1, endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}

}
