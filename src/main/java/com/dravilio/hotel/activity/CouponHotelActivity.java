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

import task.LoadingAsyncTask;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CouponHotelAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.DataLoader;
import com.dravilio.hotel.common.LogUtil;
import com.dravilio.hotel.widget.KeysFilterDialog;
import com.dravilio.hotel.widget.XListView;
import model.HotelListResult;
import model.RoomListResult;
import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;
import util.DateUtil;
import util.NumberUtil;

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
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

	public static final String EMPTY_VALUE = "";
	public final static String COUPON_TYPE_KEY = "Coupon_Type";

	private LayoutInflater inflater;

	private final int CITY_REQUEST = 1;
	private final int DATE_REQUEST = 2;
	private final int KEYWORD_REQUEST = 3;

	private String listType = "";

	// 拉取数据必须的参数
	// 1.储存的城市信息 2.城市id 3.城市名
	private ArrayList cityList;
	String cityId;
	String cityName;
	private String dateIn;
	private String dateOut;
	private String keyword;
	private String brand = "";

	private String promotionFilter;

	String longitude;
	String latitude;

	// 拉取第几页的数据
	int pageIndex;
	// 每一页数据的数量
	private int pageSize = 10;

	int keysType = 0;
	String filterCode;
	String extraFilter;
	private String couponType;

	// 用户拥有的积分类型
	private String pointsType = "7";
	
	private KeysFilterDialog.OnKeysSelectedListener keysPopupCallback;

	XListView listView;
	// 控件
	private TextView cityText;
	private TextView dateText;
	private TextView keywordText;
	private TextView noDataText;
	private TextView generalCouponText;
	
	// 适配器的集合
	private ArrayList hotelList;
	private CouponHotelAdapter adapter;

	private View.OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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

	/**
	 * 读取选择的城市日期信息
	 */
	private void readIntentAndLoad() {
		Intent intent = getIntent();
		listType = intent.getStringExtra("Type");
		couponType = intent.getStringExtra(COUPON_TYPE_KEY);
		dateIn = prefs.getDateIn();
		dateOut = prefs.getDateOut();
		if ("我附近的酒店".equals(cityName)) {
			latitude = prefs.getLatitude();
			longitude = prefs.getLongitude();
		}
		new DataLoader(CouponHotelActivity.this,
				new HotelLoadListener(this)).load();
	}

	public String findCityId(String cityName) {// 检查输入的城市名是否存在
		if (cityList != null) {
			for (CityListResult.City city : (ArrayList<CityListResult.City>) cityList) {
				if (cityName.equals(city.name)) {
					return city.id;
				}
			}
		} else {// 城市数据还没读取完
			new CityLoadTask().execute(new Void[0]);
		}
		return "4403";
	}

	private void initViews() {
		setContentView(R.layout.activity_couponhotel_list);
		listView = (XListView) findViewById(R.id.xlv_couponhotel_list);
		generalCouponText = (TextView) findViewById(R.id.tv_coupon_tongyong);
		noDataText = (TextView) findViewById(R.id.no_data_prom);
		cityText = (TextView) findViewById(R.id.coupon_city);
		dateText = (TextView) findViewById(R.id.coupon_date);
		keywordText = (TextView) findViewById(R.id.coupon_keys);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new CouponHotelAdapter(CouponHotelActivity.this, null, this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		inflater = LayoutInflater.from(CouponHotelActivity.this);
		
		initHeader("");

	}

	final void reloadList() {
		if ("我附近的酒店".equals(cityName)) {
			promotionFilter = "";
		} else {
			promotionFilter = null;
		}
		dateText.setText(DateUtil.formatDate(dateIn) + DateUtil.formatStay(dateIn, dateOut));
		pageIndex = 1;
		listView.resetLoadMore();
		new HotelListTask(true).execute(new Void[0]);
	}

	/**
	 * 刷新数据列表
	 */
	class HotelListTask extends LoadingAsyncTask {

		public HotelListTask(Boolean isRefresh) {
			super(CouponHotelActivity.this, isRefresh, true, false, false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadHotels((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onHotelsLoaded((HotelListResult) result);
		}

		protected HotelListResult loadHotels(Void... params) {
			String url = RequestUrlBuilder.hotelListUrl(cityId, dateIn, keyword, brand,
					longitude, latitude, pageIndex, pageSize, promotionFilter,
					filterCode, "7", listType, prefs
							.isLoggedIn() ? prefs.getUserId() : null, null, null, null,
					null, null, null, extraFilter);

			String result = ResponseParser.fetch(url);
			return RequestApi.parseHotelList(result);
		}

		protected void onHotelsLoaded(HotelListResult result) {
			// 更新再分页控件
			listView.stopRefresh();
			listView.stopLoadMore();
			if (isSuccess(result)) {
				// 预加载城市名
				cityText.setText(cityName + "\n(" + result.total + "");
				if (pageIndex == 1) {
					adapter.setList(result.hotels);
					listView.setSelection(0);
					if (result.hotels != null && result.hotels.size() != 0) {
						noDataText.setVisibility(View.GONE);
					} else {
						noDataText.setVisibility(View.VISIBLE);
					}
				} else {
					adapter.addList(result.hotels);
				}

				pageIndex++;
				if (result.hotels != null && result.hotels.size() < pageSize) {
					listView.disableLoadMore();

				}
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
	private class CityLoadTask extends LoadingAsyncTask {

		
		public CityLoadTask() {
			super(CouponHotelActivity.this, true, true, false, false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadCities((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCitiesLoaded((CityListResult) result);
		}

		protected CityListResult loadCities(Void... params) {
			String jsonFromLocal = "";
			File cityFile = null;

			try {
				cityFile = new File(this.context.getExternalCacheDir(), "cityFile");
				BufferedReader br = new BufferedReader(
						new FileReader(cityFile));

				String line;
				while ((line = br.readLine()) != null) {
					jsonFromLocal = jsonFromLocal + line;
				}
				br.close();// 读取转化成字符串完毕
				LogUtil.log("本地城市数据" + jsonFromLocal.length());
			} catch (Exception ex) {
				LogUtil.logError(ex);
			}

			CityListResult result = null;
			try {
				if (prefs.needsCityUpdate() || "".equals(jsonFromLocal)) {
					// 需要更新城市数据或者本地没有数据
					jsonFromLocal = ResponseParser
							.fetch(RequestUrlBuilder.cityListUrl());
					LogUtil.log(jsonFromLocal.length() + "");
				}

				result = RequestApi.parseCityList(jsonFromLocal);
				// 成功访问网络的情况下更新本地的城市文件
				if (prefs.needsCityUpdate() && result != null) {
					if (!"true".equals(result.error)) {
						BufferedWriter bw = new BufferedWriter(
								new FileWriter(cityFile));
						bw.write(jsonFromLocal);
						bw.close();
						LogUtil.log("更新本地城市成功");
					}
				}
			} catch (Exception e) {
				LogUtil.logError(e);
			}
			return result;
		}

		protected void onCitiesLoaded(CityListResult result) {
			if (isSuccess(result)) {
				prefs.setNeedsCityUpdate(false);
				cityList = result.cities;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CITY_REQUEST:// 选择城市
			if (resultCode == RESULT_OK && data != null) {
				cityName = data.getStringExtra("CityName");
				cityId = data.getStringExtra("CityID");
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
			KeysFilterDialog keysPopup = new KeysFilterDialog(
					CouponHotelActivity.this, keysPopupCallback, keysType,
					true, filterCode);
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
			HotelListResult.Hotel hotel = (HotelListResult.Hotel) v.getTag(R.id.textView1);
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
			HotelListResult.Hotel hotel_1 = (HotelListResult.Hotel) v.getTag(R.id.textView1);
			RoomListResult.Room room = (RoomListResult.Room) v.getTag(R.id.textView2);

			if (prefs.isLoggedIn()) {// 已经登录了进入下订单页面
				Intent orderIntent = new Intent(CouponHotelActivity.this,
						HotelOrderActivity.class);
				orderIntent.putExtra("hotelno", room.hotelNo); // 酒店编号
				orderIntent.putExtra("hotelname", hotel_1.name);// 酒店名称
				orderIntent.putExtra("jifenTypeId", pointsType); // 积分编号
				orderIntent.putExtra("roomtypeno", room.roomTypeNo);// 房间编号
				orderIntent.putExtra("roomtypename", room.roomTypeName);// 房间名称
				orderIntent.putExtra("promoid", room.promoId); // 促销编号
				orderIntent.putExtra("indate", dateIn); // 入住日期
				orderIntent.putExtra("outdate", dateOut);// 退房日期
				orderIntent.putExtra("address", hotel_1.address);// 酒店地址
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
	private class RoomListTask extends LoadingAsyncTask {

		private LinearLayout container;
		private HotelListResult.Hotel hotelItem;

		public RoomListTask(LinearLayout container, HotelListResult.Hotel hotelItem) {
			super(CouponHotelActivity.this, true, false, false, false);
			this.container = container;
			this.hotelItem = hotelItem;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadRooms((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRoomsLoaded((RoomListResult) result);
		}

		protected RoomListResult loadRooms(Void... param) {
			String url = RequestUrlBuilder.roomListUrl("json",
					hotelItem.id, dateIn, "7", listType);
			String result = ResponseParser.fetch(url);

			return RequestApi.parseRoomList(result);
		}

		protected void onRoomsLoaded(RoomListResult result) {
			if (isSuccess(result)) {
				if (result.rooms != null) {
					container.removeAllViews();
					for (RoomListResult.Room room : (ArrayList<RoomListResult.Room>) result.rooms) {
						View roomItemView = inflater.inflate(R.layout.item_four_huodong_room, container, false);
						((TextView) roomItemView.findViewById(R.id.four_room_type_name)).setText(highlightText("" + room.roomTypeName, "", "", ""));
						((TextView) roomItemView.findViewById(R.id.four_original_price)).setText(highlightText("" + room.originalPrice, "", "", ""));
					   
						TextView activityPrice = (TextView) roomItemView
								.findViewById(R.id.four_activity_price);

						if ("1".equals(pointsType)) {
							activityPrice.setText(highlightText("" + room.activityPrice, "", "", ""));
						} else if ("5".equals(pointsType)) {
							activityPrice.setText(highlightText("" + room.activityPrice, "", "", ""));
						} else if ("11".equals(pointsType)) {
							activityPrice.setText(highlightText("" + room.activityPrice, "", "", ""));
						} else if ("101".equals(pointsType)){
							activityPrice.setText(highlightText("" + room.activityPrice, "", "", ""));
						} else {// 消费积分
							activityPrice.setText(highlightText("" + room.activityPrice, "", "", ""));
						}

						TextView listToSnapUp = (TextView) roomItemView.findViewById(R.id.to_snap_up);
						listToSnapUp.setOnClickListener(CouponHotelActivity.this);

						if (NumberUtil.parseNumber(room.remaining) <= 0) { // 已抢完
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
								int limitCount = Integer.parseInt(room.limit) * 1000;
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
						listToSnapUp.setTag(R.id.textView2, room);
						// 添加item：
						container.addView(roomItemView);
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onScroll(int first, int second) {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HotelListResult.Hotel hotel_detail = (HotelListResult.Hotel) (adapter
				.getItem(position - 1));
		Intent intent = new Intent(CouponHotelActivity.this, HotelDetailActivity.class);
		// 活动的酒店id
		intent.putExtra("HotelID", hotel_detail.id);
		// 入住日期和离开日期
		intent.putExtra("DateIn", dateIn);
		intent.putExtra("DateOut", dateOut);
		// 酒店名
		intent.putExtra("HotelName", hotel_detail.branchName);
		// 城市号
		intent.putExtra("CityNO", cityId);
		// 城市名称
		intent.putExtra("CityName", cityName);
		startActivity(intent);
	}

	public static SpannableStringBuilder highlightText(String text,
			String head, String rear, String color) {
		int startIndex = text.indexOf(head);
		int endIndex = TextUtils.isEmpty(rear) ? text.length() : text
				.indexOf(rear);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ForegroundColorSpan frontColor = new ForegroundColorSpan(
				Color.parseColor(color));
		ssb.setSpan(frontColor, startIndex + 1, endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}

}
