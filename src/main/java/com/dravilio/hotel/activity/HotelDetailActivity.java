/*
 * Shows one hotel and the room types, statuses and prices for the chosen dates. onCreate starts
 * detail and room-status requests, plus a favourite check when logged in. Detail fills in the
 * header and any name or city the caller did not pass. A new date pick reloads room status only.
 * Room buttons carry their RoomStatus as a tag, and clicks on them come back to onClick, which
 * books after a login check. The favourite button adds the hotel once and then just reports that
 * it is saved.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaHotelDetailGet;
import com.dravilio.hotel.entity.ViennaRoomstatusGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DIOUtil;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.widget.ScrollListView;

import java.util.ArrayList;

/** 酒店详情：酒店信息，入住日期的房型、房态和价格 */
public class HotelDetailActivity extends BaseActivity {
	public static final String Extra_HotelID = "HotelID";
	public static final String Extra_DateIn = "DateIn";
	public static final String Extra_DateOut = "DateOut";
	public static final String Extra_HotelName = "HotelName";
	public static final String Extra_CityNO = "CityNO";
	public static final String Extra_CityName = "CityName";

	/**
	 * Identifies the date picker's result in onActivityResult.
	 */
	private final int RequestCode_Date = 1;

	/**
	 * These fields come from extras. hotelName, _cityno and cityName may be null and are filled
	 * from the detail response.
	 */
	private String _hotelno;
	private String _indate;
	private String dateOut;
	private String hotelName;
	private String _cityno;
	private String cityName;
	/** 已收藏为常住酒店 */
	private boolean isRegular;
	/**
	 * Stays null until the detail loads; the address click and book guard on it.
	 */
	private ViennaHotelDetailGet hotel;

	private TextView tvRegular;
	private TextView tvDate;
	private TextView noRoom;
	private ScrollListView lvRoom;
	private RoomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail);
		_hotelno = getIntent().getStringExtra(Extra_HotelID);
		_indate = getIntent().getStringExtra(Extra_DateIn);
		dateOut = getIntent().getStringExtra(Extra_DateOut);
		hotelName = getIntent().getStringExtra(Extra_HotelName);
		_cityno = getIntent().getStringExtra(Extra_CityNO);
		cityName = getIntent().getStringExtra(Extra_CityName);
		// 订单、常住酒店进来的只带酒店编号，默认今天入住明天离店
		if (_indate == null || dateOut == null) {
			// Both dates are replaced even if only one is missing, so the pair is always one night
			// apart.
			_indate = DateTimeUtil.getInHotelToday();
			dateOut = DateTimeUtil.getInHotelTomorrow();
		}
		// This may be null when the caller passed only an id; the detail response sets the short
		// name later.
		setTitle(hotelName);

		tvRegular = (TextView) findViewById(R.id.tv_head_right);
		tvRegular.setText("收藏");
		tvDate = (TextView) findViewById(R.id.tv_hotel_detail_date);
		noRoom = (TextView) findViewById(R.id.tv_hotel_detail_noroom);
		lvRoom = (ScrollListView) findViewById(R.id.lv_hotel_detail_room);
		lvRoom.initView(this, (ScrollView) findViewById(R.id.sv_hotel_detail));
		adapter = new RoomAdapter();
		lvRoom.setAdapter(adapter);
		lvRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows hold RoomStatus objects, so the room-type code is read straight from the
				// clicked item.
				ViennaRoomstatusGet.RoomStatus rs = (ViennaRoomstatusGet.RoomStatus) adapter.getItem(position);
				startActivity(new Intent(HotelDetailActivity.this, RoomDetailActivity.class)
						.putExtra(RoomDetailActivity.ROOM_NO_KEY, _hotelno)
						.putExtra(RoomDetailActivity.ROOM_TYPE_KEY, rs.RoomTypeCode));
			}
		});

		// The date label is shown before any request returns.
		setDate();
		new AsyncViennaHotelDetailGet().execute();
		new AsyncViennaRoomstatusGet().execute();
		if (sp.isLogin()) {
			// The favourite check needs a token, so it runs only for logged-in users, and the
			// button keeps 收藏 otherwise.
			new AsyncViennaRegularhotelCheck().execute();
		}
	}

	/**
	 * The label shows check-in, check-out and the night count from DateTimeUtil. For example,
	 * dates on two consecutive days show 共1晚.
	 */
	private void setDate() {
		tvDate.setText("住 " + DateTimeUtil.getyyyyMMddMonth_Day(_indate) + "  离 "
				+ DateTimeUtil.getyyyyMMddMonth_Day(dateOut) + "  共" + DateTimeUtil.getDayCount(_indate, dateOut) + "晚");
	}

	// 收藏
	@Override
	public void onClickHeadRight(View v) {
		// Logged-out users go to login without adding; after a successful add or check the button
		// only shows a toast.
		if (!sp.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (isRegular) {
			ToastManager.showMsg(this, "已收藏该酒店");
		} else {
			new AsyncViennaRegularhotelAdd().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hotel_detail_img:
			startActivity(new Intent(this, HotelImagesActivity.class).putExtra(HotelImagesActivity.Extra_HotelID, _hotelno));
			break;
		case R.id.tv_hotel_detail_imgs:
			startActivity(new Intent(this, HotelImgActivity.class).putExtra(HotelImgActivity.Extra_HotelID, _hotelno));
			break;
		case R.id.tv_hotel_detail_intro:
			startActivity(new Intent(this, HotelIntroductionActivity.class).putExtra(HotelIntroductionActivity.Extra_HotelID, _hotelno));
			break;
		case R.id.tv_hotel_detail_address:
			if (hotel != null) {
				// Does nothing until the detail has loaded, because the coordinates come from it.
				startActivity(new Intent(this, HotelMapActivity.class).putExtra(HotelMapActivity.Extra_CityName, hotel.HotelName)
						.putExtra(HotelMapActivity.Extra_Latitude, hotel.Latitude)
						.putExtra(HotelMapActivity.Extra_Longitude, hotel.Longitude));
			}
			break;
		case R.id.tv_hotel_detail_date:
			// The current dates are passed so the picker opens on them.
			startActivityForResult(new Intent(this, SelectDateActivity.class).putExtra("DateIn", _indate)
					.putExtra("DateOut", dateOut), RequestCode_Date);
			break;
		case R.id.btn_room_book:
			// The tag is the row's RoomStatus, set in RoomAdapter.getView.
			book((ViennaRoomstatusGet.RoomStatus) v.getTag());
			break;
		}
	}

	// 预订：未登录先登录
	private void book(ViennaRoomstatusGet.RoomStatus rs) {
		// Logged-out users are sent to login and nothing is remembered, so they must tap book
		// again afterwards.
		if (!sp.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		Intent intent = new Intent(this, HotelOrderActivity.class);
		intent.putExtra(HotelOrderActivity.Extra_HotelNo, _hotelno);
		intent.putExtra(HotelOrderActivity.Extra_HotelName, hotelName);
		intent.putExtra(HotelOrderActivity.Extra_RoomTypeNo, rs.RoomTypeCode);
		intent.putExtra(HotelOrderActivity.Extra_RoomTypeName, rs.RoomTypeName);
		intent.putExtra(HotelOrderActivity.Extra_InDate, _indate);
		intent.putExtra(HotelOrderActivity.Extra_OutDate, dateOut);
		// The address goes along only when the detail has loaded; the order screen then shows
		// none.
		if (hotel != null) {
			intent.putExtra(HotelOrderActivity.Extra_Address, hotel.Address);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or a missing Intent keep the old dates.
		if (requestCode == RequestCode_Date && resultCode == RESULT_OK && data != null) {
			_indate = data.getStringExtra("DateIn");
			dateOut = data.getStringExtra("DateOut");
			setDate();
			// Only room status depends on the date, so the hotel detail is not requested again.
			new AsyncViennaRoomstatusGet().execute();
		}
	}

	private class AsyncViennaHotelDetailGet extends AsyncTaskDialog<Void, Void, ViennaHotelDetailGet> {

		protected AsyncViennaHotelDetailGet() {
			super(HotelDetailActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaHotelDetailGet doInBackground(Void... params) {
			// The token is sent only when logged in, so guests get a request without one.
			return ResponseHelper.ViennaHotelDetailGet(HttpHelper.httpGet(RequestHelper.ViennaHotelDetailGet(_hotelno, "*",
					sp.isLogin() ? sp.getToken() : null)));
		}

		@Override
		protected void onPostExecute(ViennaHotelDetailGet result) {
			if (isOK(result)) {
				hotel = result;
				// 只带酒店编号进来的，收藏时用详情里的名称和城市
				if (hotelName == null) {
					hotelName = result.HotelShortName;
				}
				// City number and name are filled together, and only when the caller gave no city,
				// so the add request has a city to send.
				if (_cityno == null) {
					_cityno = result.City;
					cityName = result.CityName;
				}
				setTitle(result.HotelShortName);
				((TextView) findViewById(R.id.tv_hotel_detail_name)).setText(result.HotelName);
				((TextView) findViewById(R.id.tv_hotel_detail_intro)).setText(result.Score + "分  " + result.CommentCount + "条评论  简介与设施");
				((TextView) findViewById(R.id.tv_hotel_detail_address)).setText(result.Address);
				((TextView) findViewById(R.id.tv_hotel_detail_imgs)).setText("共" + result.ImageCount + "张图片");
				// Skips loading the image when the user has switched images off, leaving the
				// view's default.
				if (sp.isShowImg()) {
					ImageLoader.getInstance().displayImage(result.ImageUrl, (ImageView) findViewById(R.id.iv_hotel_detail_img),
							DIOUtil.getDIO());
				}
			}
		}
	}

	private class AsyncViennaRoomstatusGet extends AsyncTaskDialog<Void, Void, ViennaRoomstatusGet> {

		protected AsyncViennaRoomstatusGet() {
			super(HotelDetailActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRoomstatusGet doInBackground(Void... params) {
			return ResponseHelper.ViennaRoomstatusGet(HttpHelper.httpGet(RequestHelper.ViennaRoomstatusGet(_hotelno, _indate,
					sp.isLogin() ? sp.getToken() : null)));
		}

		@Override
		protected void onPostExecute(ViennaRoomstatusGet result) {
			if (isOK(result)) {
				// setList turns a null list into an empty one, so the empty-state check below is
				// always safe to run.
				adapter.setList(result.list);
				// The no-room notice appears exactly when the list is empty and is hidden again
				// when rooms return.
				noRoom.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	private class AsyncViennaRegularhotelCheck extends AsyncTaskDialog<Void, Void, Vienna> {

		protected AsyncViennaRegularhotelCheck() {
			super(HotelDetailActivity.this, false, true, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaRegularhotelCheck(sp.getToken(), _hotelno)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// Data "1": 已收藏
			if (isOK(result) && "1".equals(result.Data)) {
				isRegular = true;
				tvRegular.setText("已收藏");
			}
		}
	}

	private class AsyncViennaRegularhotelAdd extends AsyncTaskDialog<Void, Void, Vienna> {

		protected AsyncViennaRegularhotelAdd() {
			super(HotelDetailActivity.this, true, true, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			// These values are sent as they stand. If the screen opened with only an id and the
			// detail has not returned yet, they are null.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaRegularhotelAdd(sp.getToken(), _hotelno,
					hotelName, _cityno, cityName)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				isRegular = true;
				tvRegular.setText("已收藏");
				ToastManager.showMsg(HotelDetailActivity.this, "收藏成功");
			}
		}
	}

	/** 房型：名称、价格、剩余间数，预订按钮的标签是该房型 */
	private class RoomAdapter extends BaseAdapter {

		/**
		 * Never null, because setList replaces null with an empty list.
		 */
		private ArrayList<ViennaRoomstatusGet.RoomStatus> items = new ArrayList<ViennaRoomstatusGet.RoomStatus>();

		public void setList(ArrayList<ViennaRoomstatusGet.RoomStatus> list) {
			items = list == null ? new ArrayList<ViennaRoomstatusGet.RoomStatus>() : list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when a convertView is given, so every field and the button state are
			// set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(HotelDetailActivity.this).inflate(R.layout.item_hotel_room, parent, false);
			}
			ViennaRoomstatusGet.RoomStatus rs = items.get(position);
			// A room is full only when OrderNum is exactly "0". For example, "3" shows 剩3间 with
			// booking enabled, while "0" shows 满房 and disables the button.
			boolean full = "0".equals(rs.OrderNum);
			((TextView) convertView.findViewById(R.id.tv_room_name)).setText(rs.RoomTypeName);
			((TextView) convertView.findViewById(R.id.tv_room_price)).setText("¥" + rs.LowPrice);
			((TextView) convertView.findViewById(R.id.tv_room_rack)).setText("门市价¥" + rs.RackRate);
			((TextView) convertView.findViewById(R.id.tv_room_num)).setText(full ? "满房" : "剩" + rs.OrderNum + "间");
			View book = convertView.findViewById(R.id.btn_room_book);
			// The tag and the activity as listener let onClick find which room type was booked.
			book.setTag(rs);
			book.setEnabled(!full);
			book.setOnClickListener(HotelDetailActivity.this);
			return convertView;
		}
	}
}
