/*
 * Shows a promotion page with a banner image, a paged list of hotels in one promotion type, and
 * expandable rows of each hotel's promotional rooms with booking buttons. City, dates, keyword and
 * sort are kept in fields. Every change goes through updateView, which resets to page 1 and starts
 * a new AsyncViennaHotelSearch, and pull-to-load-more starts another search for the next page.
 * Search tasks read the shared pageIndex and filter fields when they run, and only the newest task
 * may fill the list. Expanding a hotel fetches its rooms, whose countdown buttons run on MyTimer
 * objects kept in timers and cancelled on destroy.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.FourHuoDongAdapter;
import com.dravilio.hotel.common.BaiduLocHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.entity.ViennaRoomstatusHotelpromoGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DIOUtil;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.WebviewDialog;
import com.dravilio.hotel.widget.XListView;

import java.util.ArrayList;

/**
 * Acts as its own listener for list paging, item taps and all clicks, including the booking
 * buttons it builds inside room rows.
 */
public class HuoDongFourActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener{
	
    /**
     * Intent extra keys the caller uses to pass the banner image URL, the rule page URL and the
     * promotion type code.
     */
    public final static String Extra_ImageURL = "ImageURL";
    public final static String Extra_IndexURL = "IndexURL";
	public final static String Extra_PromoType = "PromoType";
	/**
	 * Next page to request; updateView resets it to 1, and it advances only after the newest
	 * search returns a page successfully.
	 */
	private int pageIndex = 1;
	/**
	 * A page shorter than this is taken as the last one and hides the load-more footer.
	 */
	private int pageSize = 10;
	/**
	 * Comma-separated hotel fields requested from the search call.
	 */
	private String _field = "HotelNo,HotelName,HotelShortName,AreaName,DistrictName,Longitude,Latitude,ImageUrl,LowPrice,Distance,ULogo,Address,Tel";
	private String keysWord;
	private String cityID;
	private String cityName;
	private String sortTp;
	/**
	 * Set to "1" only while the city is the nearby-hotels entry, otherwise null, and sent with
	 * each search.
	 */
	private String isOnlyNear;
	/**
	 * Coordinates as text, filled from saved preferences for the nearby entry and then replaced by
	 * the location callback.
	 */
	private String mLongitude;
	private String mLatitude;

	private XListView xlv;
	private FourHuoDongAdapter adapter;
	private TextView cityText;
	private TextView dateText;
	private TextView keysText;
	private TextView noData;
	
	private String inDate, outDate;
	private String promoType, indexUrl;
	private ImageView activityImage;
	
	private LayoutInflater infalter;

	/**
	 * Request codes that onActivityResult uses to tell the city, date and keyword pickers apart.
	 */
	final private int RequestCode_City = 1;
	final private int RequestCode_Date = 2;
	final private int RequestCode_Keyword = 3;

	/**
	 * Running room countdowns; trimmed when new rooms arrive and all cancelled in onDestroy.
	 */
	private ArrayList<MyTimer> timers = new ArrayList<MyTimer>();;

	// the newest search; the page of an older one is dropped when it comes
	private AsyncViennaHotelSearch lastSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_four_huodong);
		setTitle("促销活动");
		
		activityImage = (ImageView)findViewById(R.id.special_activity_image);
		cityText = (TextView)findViewById(R.id.special_city);
		dateText = (TextView)findViewById(R.id.special_date);
		keysText = (TextView)findViewById(R.id.special_keys);
		xlv = (XListView)findViewById(R.id.special_list_view);
		noData = (TextView)findViewById(R.id.special_no_data);
		
		promoType = getIntent().getStringExtra(Extra_PromoType);
		indexUrl = getIntent().getStringExtra(Extra_IndexURL);
		cityName = sp.getCityName();
	    cityID = sp.getCityID();
	    // The default stay is one night, from today to tomorrow.
	    inDate = DateTimeUtil.getInHotelToday();
	    outDate = DateTimeUtil.getInHotelTomorrow();
	    
	    //load img
	    ImageLoader.getInstance().displayImage(getIntent().getStringExtra(Extra_ImageURL), activityImage, DIOUtil.getDIO());
	    
	    //list view
	    xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		adapter = new FourHuoDongAdapter(this, null, this);
		xlv.setAdapter(adapter);
		xlv.setOnItemClickListener(this);
		
		infalter = LayoutInflater.from(this);
		
		//baidu loc
		if("我附近的酒店".equals(cityName)){
			// For the nearby-hotels entry, start from the last saved coordinates so the first
			// search already has a position.
			mLatitude = sp.getLatitude();
		    mLongitude = sp.getLongitude();
		}
		
		// The location arrives asynchronously and only updates the fields: a search already
		// running keeps the old values, and the next search uses the new ones.
		new BaiduLocHelper(this, new BaiduLocHelper.Callback(){
    		@Override
			public void call(String city, String addrStr,
					Double latitude, Double longitude) {
				if(city != null){
					mLatitude = latitude+"";
				    mLongitude = longitude+"";
				}
			}}).start();
		
		// Starts the first search with the default city and dates.
		updateView();
	}
	
	/**
	 * Refreshes the filter labels from the fields, then starts a fresh search from page 1 with the
	 * loading dialog shown. The date label shows the check-in date and the night count between
	 * inDate and outDate.
	 */
	private void updateView(){
		cityText.setText(cityName);
		dateText.setText(DateTimeUtil.getyyyyMMddMonthDay(inDate)//日期格式：yyyyMMdd
				+"\n住"+DateTimeUtil.getDayCount(inDate, outDate)+"晚");
		if("我附近的酒店".equals(cityName)){
			isOnlyNear = "1";
		}else{
			isOnlyNear = null;
		}
		
		if(keysWord != null && !"".equals(keysWord))keysText.setText(keysWord);
		else keysText.setText("关键词");
		
		pageIndex = 1;
		// Re-enables the load-more footer, which a short last page of the previous search may have
		// hidden.
		xlv.showMore();
    	new AsyncViennaHotelSearch(true).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is read at position-1, so list position 1 maps to the first adapter item.
		ViennaHotelSearch.Hotel h = (ViennaHotelSearch.Hotel)adapter.getItem(position-1);
		Intent intent = new Intent(this, HotelDetailActivity.class);
		intent.putExtra("HotelID", h.HotelNo);
		intent.putExtra("DateIn", inDate);
		intent.putExtra("DateOut", outDate);
		intent.putExtra("HotelName", h.HotelShortName);
		intent.putExtra("CityNO", cityID);
		intent.putExtra("CityName", cityName);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.special_activity_rule://活动规则
			new WebviewDialog(this, indexUrl).show();
			break;
		case R.id.special_city_layout://城市
			startActivityForResult(new Intent(this, SelectCityActivity.class), RequestCode_City);
			break;
		case R.id.special_date_layout://日期
			startActivityForResult(
					new Intent(this, SelectDateActivity.class)
					.putExtra("DateIn", inDate)
					.putExtra("DateOut", outDate)
					, RequestCode_Date);
			break;
		case R.id.special_keys_layout://关键字
			startActivityForResult(
					new Intent(this, SelectKeyWordActivity.class)
					.putExtra("CityNO", cityID)
					.putExtra("Keyword", keysWord)
					, RequestCode_Keyword);
			break;
		case R.id.special_distance_sort://距离
			sortTp = "distance";
			updateView();
			break;
		case R.id.special_price_sort://价格最低
			sortTp = "price";
			updateView();
			break;
		case R.id.four_huodong_extension_arrow://展开箭头
			// The arrow carries two tags: the container for the hotel's room rows and the hotel
			// itself.
			LinearLayout ll = (LinearLayout)v.getTag(R.id.textView2);
			ViennaHotelSearch.Hotel hItem = (ViennaHotelSearch.Hotel)v.getTag(R.id.textView1);
			// A visible container is emptied and hidden. A hidden one is shown and filled by a new
			// room request, so each expansion reloads the rooms.
			if(ll.getVisibility() == View.VISIBLE){
				ll.removeAllViews();
				ll.setVisibility(View.GONE);
			}else{
				ll.setVisibility(View.VISIBLE);
				//请求该酒店的活动房型
				new AsyncViennaRoomstatusHotelpromoGet(ll, hItem).execute();
			}
			break;
		case R.id.to_snap_up://抢订
			ViennaHotelSearch.Hotel hRoom = (ViennaHotelSearch.Hotel)v.getTag(R.id.textView1);
			ViennaRoomstatusHotelpromoGet.PromoRoomStatus room =
					(ViennaRoomstatusHotelpromoGet.PromoRoomStatus)v.getTag(R.id.textView2);
			// Booking needs a login; otherwise the login screen opens and no order starts.
			if(sp.isLogin()){
				Intent hotelIntent = new Intent(HuoDongFourActivity.this, HotelOrderActivity.class);
				hotelIntent.putExtra("hotelno", room.HotelNo);
				hotelIntent.putExtra("hotelname", hRoom.HotelName);
				hotelIntent.putExtra("roomtypeno", room.RoomTypeNo);
				hotelIntent.putExtra("roomtypename", room.RoomTypeName);
				hotelIntent.putExtra("indate", inDate);
				hotelIntent.putExtra("outdate", outDate);
				startActivity(hotelIntent);
			}else{
				startActivity(new Intent(HuoDongFourActivity.this, LoginActivity.class));
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case RequestCode_Date:
			if(resultCode == RESULT_OK && data != null){
				inDate = data.getStringExtra("DateIn");
				outDate = data.getStringExtra("DateOut");
				updateView();
			}
			break;
		case RequestCode_City:
			if(resultCode == RESULT_OK && data != null){
				cityName = data.getStringExtra("CityName");
				cityID = data.getStringExtra("CityID");
				// The keyword is cleared on a city change, so the new city's search runs without
				// the old keyword.
				keysWord = null;
				updateView();
			}
			break;
		case RequestCode_Keyword:
			if(resultCode == RESULT_OK && data != null){
				keysWord = data.getStringExtra("Keyword");
				updateView();
			}
			break;
		}
	}
	
	@Override
	public void onLoadMore() {
		// Blocks further load-more triggers until this page's task unlocks them in onPostExecute;
		// this search runs without the dialog.
		xlv.lockLoad();
    	new AsyncViennaHotelSearch(false).execute();
	}

	@Override
	public void refreshTime() {
		
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
		
	}

	/**
	 * Fetches one page of hotels using the current filters and pageIndex; the Boolean chooses
	 * whether the loading dialog is shown.
	 */
	private class AsyncViennaHotelSearch extends AsyncTaskDialog<Void, Void, ViennaHotelSearch>{
		public AsyncViennaHotelSearch(Boolean isShow) {
			super(HuoDongFourActivity.this, isShow, true, false, false);
			// Registering in the constructor makes the most recently created task the only one
			// whose result is applied.
			lastSearch = this;
		}
		@Override
		protected ViennaHotelSearch doInBackground(Void... params) {
			return ResponseHelper.ViennaHotelSearch(HttpHelper.httpGet(RequestHelper.ViennaHotelSearch(
					cityID, inDate, keysWord, _field, mLongitude, mLatitude, pageIndex, pageSize,
					isOnlyNear, sortTp, promoType, null, sp.isLogin()?sp.getToken():null, null)));
		}

		@Override
		protected void onPostExecute(ViennaHotelSearch result) {
			// The unlock comes before the staleness check, so a dropped page still releases the
			// load-more footer.
			xlv.unLockLoad();
			xlv.stopLoadMore();
			// A sort or filter changed while this page loaded: its page is not the list's.
			if(this != lastSearch){
				return;
			}
			if(isOK(result)){
				// Page 1 replaces the list, scrolls to the top and shows the empty text when there
				// are no hotels; later pages are appended.
				if(pageIndex==1){
					adapter.setList(result.list);
					xlv.setSelection(0);
					if(result.list == null || result.list.size()==0){
						noData.setVisibility(View.VISIBLE);
					}else noData.setVisibility(View.GONE);
				}else{
					adapter.addList(result.list);
				}
				// Only a successful page moves the index, so after a failed request the next
				// load-more asks for the same page again.
				pageIndex++;
				
				// For example, 7 hotels with pageSize 10 means no further page, so the footer
				// hides. A null list leaves the footer as it was.
				if(result.list != null && result.list.size() < pageSize){
					xlv.hideMore();
				}
			}
		}
	}
	
	/**
	 * Loads the promotional rooms of one hotel into the expanded row container ll, tagging each
	 * booking button with that hotel.
	 */
	private class AsyncViennaRoomstatusHotelpromoGet extends AsyncTaskDialog<Void, Void, ViennaRoomstatusHotelpromoGet>{
		private LinearLayout ll;
		private ViennaHotelSearch.Hotel h;
		public AsyncViennaRoomstatusHotelpromoGet(LinearLayout ll, ViennaHotelSearch.Hotel h) {
			super(HuoDongFourActivity.this, true, false, false, false);
			this.ll = ll;
			this.h = h;
		}
		@Override
		protected ViennaRoomstatusHotelpromoGet doInBackground(Void... params) {
			return ResponseHelper.ViennaRoomstatusHotelpromoGet(HttpHelper.httpGet(
					RequestHelper.ViennaRoomstatusHotelpromoGet("json", h.HotelNo, inDate, promoType)));
		}

		@Override
		protected void onPostExecute(ViennaRoomstatusHotelpromoGet result) {
			if(isOK(result) && result.list != null){
				// Clears the container so a repeated load does not duplicate rows.
				ll.removeAllViews();
				
				// Keeps only the six newest timers. With 10 timers, i starts at 3 and indices 3
				// down to 0 are cancelled and removed; with six or fewer, the loop does not run.
				for(int i = timers.size()-1-6;i>=0; i--){//只保留最近的6个倒计时
					MyTimer temp = timers.get(i);
					temp.cancel();
					timers.remove(i);
				}
				
				for(ViennaRoomstatusHotelpromoGet.PromoRoomStatus room : result.list){
					
					View v = infalter.inflate(R.layout.item_four_huodong_room, ll, false);
					
					TextView tv = (TextView)v.findViewById(R.id.four_room_type_name);
					tv.setText(room.RoomTypeName);
					
					tv = (TextView)v.findViewById(R.id.four_original_price);
					tv.setText(room.RackPrice);
					
					tv = (TextView)v.findViewById(R.id.four_activity_price);
					// The price label prefix depends on the promotion code, with a generic label
					// for any other code.
					if("1".equals(promoType)){
						tv.setText("特价：￥"+room.DisPrice);
					}else if("5".equals(promoType)){
						tv.setText("秒杀价：￥"+room.DisPrice);
					}else if("11".equals(promoType)){
						tv.setText("折扣价：￥"+room.DisPrice);
					}else if("101".equals(promoType)){
						tv.setText("抢购价：￥"+room.DisPrice);
					}else{
						tv.setText("活动价：￥"+room.DisPrice);
					}
					
					//CanOrderNum<=0则满房
					//秒杀、限时折扣、抢购：判断Countdown，有倒计时则显示倒计时并setClickable=false
					//其他活动直接抢订
					tv = (TextView)v.findViewById(R.id.to_snap_up);
					tv.setOnClickListener(HuoDongFourActivity.this);
					int orderNum = NumberUtil.parseInt(room.CanOrderNum);
					if(orderNum <= 0){
						tv.setText("满房");
						tv.setBackgroundResource(R.drawable.full_room_bg);
						tv.setClickable(false);
					}else{
						if("5".equals(promoType)
								|| "11".equals(promoType)
								|| "101".equals(promoType)){
							// Countdown is read as seconds and turned into milliseconds, so "90"
							// becomes 90000. As for CanOrderNum above, null or non-numeric text
							// reads as 0.
							int countDown = NumberUtil.parseInt(room.Countdown)*1000;
							// Zero, which is also what an absent or unreadable Countdown gives,
							// means the sale is open now.
							if(countDown == 0){
								tv.setClickable(true);
								tv.setBackgroundResource(R.drawable.yellow_button_selector);
								tv.setText("抢订");
							}else if(countDown < 0){//<0 已抢完
								tv.setClickable(false);
								tv.setBackgroundResource(R.drawable.full_room_bg);
								tv.setText("已抢完");
							}else if(countDown > 0){//>0 倒计时
								// Ticks every second to show the remaining time, and enables the
								// button when the countdown ends.
								MyTimer t = new MyTimer(countDown, 1000, tv);
								t.start();
								timers.add(t);
							}
						}else{
							tv.setClickable(true);
							tv.setBackgroundResource(R.drawable.yellow_button_selector);
							tv.setText("抢订");
						}
					}
					
					// These tags are what the booking branch of onClick reads back.
					tv.setTag(R.id.textView1, h);//hotel
					tv.setTag(R.id.textView2, room);//room
					ll.addView(v);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any further ticks or finishes from updating buttons after the activity
		// is gone.
		for(MyTimer t:timers){
			t.cancel();
		}
	}
	
	/**
	 * Drives one booking button from a countdown: the button stays disabled with the remaining
	 * time shown while ticking, and becomes a bookable button at the end.
	 */
	private class MyTimer extends CountDownTimer{
		
		private TextView toSnanUpBtn;

		public MyTimer(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.toSnanUpBtn = button;
        }

        @Override
        public void onFinish() {
            toSnanUpBtn.setText("抢订");
            toSnanUpBtn.setClickable(true);
            toSnanUpBtn.setBackgroundResource(R.drawable.yellow_button_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The disabled look comes from the ticks, since the positive-countdown branch that
            // creates the timer sets nothing on the button itself.
            toSnanUpBtn.setClickable(false);
            toSnanUpBtn.setBackgroundResource(R.drawable.full_room_bg);
            toSnanUpBtn.setText(DateTimeUtil.formatDuring(millisUntilFinished));
            SysoManager.println("倒计时："+this+toSnanUpBtn.getText());
        }
	}
}
