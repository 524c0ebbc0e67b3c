/*
 * Shows a booked hotel order after check-in succeeded, loading its details by the order number
 * from the Intent. initData reads the order number, the tip text and the 20 flag, fills the rule
 * text and starts OrderLoadTask. When that task succeeds it stores the order in orderInfo and
 * fills the views. Button clicks read orderInfo to open the success screen, the order detail
 * screen or a map; the first two also close this screen.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaOrderDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 酒店新订单- 时间点订单查询（开房成功的订单）
 *
 */
public class HotelOrderScheduleActivity extends BaseActivity {

	/**
	 * Intent keys read by initData; the tip value is split into bullet lines here and also
	 * forwarded to HotelSuccessActivity.
	 */
	public static final String ORDER_NO_KEY = "orderNo";

	// tip 提示语
	public static final String TIP_KEY = "tpi";

	public static final String SHOW_20_KEY = "20Show";
	
	private TextView hotelNameView;
	private TextView lookView;
	
	private TextView inDateView;
	private TextView outDateView;
	private TextView roomTypeView;
	private TextView roomTypeView2;
	private TextView nightCountView;
	private TextView totalPriceView;

	private String orderNo;
	
	private ViennaOrderDetailGet orderInfo;

	private String tip;

	// 传给 HotelSuccessActivity 的 Ali20Flag
	private String ali20Flag="0";
	
	private TextView roomRuleView;
	private TextView roomPriceView;
	private TextView insurancePriceView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		initData();
	}

	private void initData() {
		orderNo = getIntent().getStringExtra(ORDER_NO_KEY);

		tip = getIntent().getStringExtra(TIP_KEY);
		// Replaces the "0" default with the extra, which is null when the caller sent none; the
		// value is forwarded unchanged.
		ali20Flag = getIntent().getStringExtra(SHOW_20_KEY);
		if (tip != null) {
			// Each "|" starts a new bullet, so "A|B" becomes "• A\n• B".
			roomRuleView.setText("• " + tip.replace("|", "\n• "));
		} else {
			roomRuleView.setText("");
		}
		new OrderLoadTask().execute();
	}

	private void initViews() {
		setContentView(R.layout.activity_order_schedule2);
		
		hotelNameView = (TextView)findViewById(R.id.tv_order_schedule_hotel_name);
		
		roomPriceView = (TextView)findViewById(R.id.tv_hotel_success_roomprice);
		insurancePriceView = (TextView)findViewById(R.id.tv_hotel_success_qxxprice);
		
		lookView = (TextView)findViewById(R.id.tv_order_schedule_look);
		
		inDateView = (TextView)findViewById(R.id.tv_schedule_indate);
		outDateView = (TextView)findViewById(R.id.tv_schedule_outdate);
		roomTypeView = (TextView)findViewById(R.id.tv_schedule_order_room_type);
		roomTypeView2 = (TextView)findViewById(R.id.tv_schedule_room_type2);
		nightCountView = (TextView)findViewById(R.id.tv_schedule_order_night_count);
		totalPriceView = (TextView)findViewById(R.id.tv_schedule_order_price);
		roomRuleView = (TextView)findViewById(R.id.tv_schedule_room_rule);
	}

	@Override
	public void onClick(View v) {
		// orderInfo stays null until OrderLoadTask succeeds, and every branch reads it, so the
		// buttons do nothing before that.
		if (orderInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_pay:
			// Passes the order number, tip and flag with IsHideBack and IsTrustSuccess set to
			// true, then finishes so Back does not come back here.
			Intent intent = new Intent(HotelOrderScheduleActivity.this, HotelSuccessActivity.class);
			intent.putExtra("ordercode", orderInfo.OrderNo);
			intent.putExtra("tip", tip);
			intent.putExtra("IsHideBack", true);
			intent.putExtra("IsTrustSuccess", true);
			intent.putExtra("Ali20Flag", ali20Flag);
			startActivity(intent); 
			finish();
		break;
		case R.id.tv_order_schedule_look: //查看订单
			// Opens the detail screen with Is2Order false and finishes this screen.
			Intent i = new Intent(this,HotelOrderDetailActivity.class);
			i.putExtra(HotelOrderDetailActivity.Extra_OrderNO, orderInfo.OrderNo);
			i.putExtra(HotelOrderDetailActivity.Extra_Is2Order, false);
			startActivity(i);
			finish();
			break;
		case R.id.btn_daohang: //导航
			navigateToMap();
			break;
		}	
	}

	private void navigateToMap() {
		// When the map app is not installed, the in-app map is opened instead.
		if (isAppInstalled("com.baidu.BaiduMap")) {
			Intent mIntent = new Intent(); 
			mIntent.setAction("android.intent.action.VIEW"); 
			mIntent.addCategory("android.intent.category.DEFAULT"); 

			// Searches near the order's latitude and longitude within a radius of 1000 using the
			// external app's URI scheme; the query and region are fixed text.
			Uri mUri = Uri.parse("baidumap://map/place/search?query=示例宾馆&region=beijing&location="
					+ orderInfo.Latitude + "," + orderInfo.Longitude + "&radius=1000");
			mIntent.setData(mUri); 
			startActivity(mIntent);
		} else {
			// The in-app map gets the order's city name and coordinates as extras.
			startActivity(
					new Intent(HotelOrderScheduleActivity.this,HotelMapActivity.class)
						.putExtra(HotelMapActivity.Extra_CityName, orderInfo.CityName)
						.putExtra(HotelMapActivity.Extra_Latitude, orderInfo.Latitude)
						.putExtra(HotelMapActivity.Extra_Longitude, orderInfo.Longitude)
					);
		}
	}

	// 通过包管理器判断是否已安装
	private boolean isAppInstalled(String packageName) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, which
		// becomes false.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private class OrderLoadTask extends AsyncTaskDialog<Void, Void, ViennaOrderDetailGet> {

		protected OrderLoadTask() {
			super(HotelOrderScheduleActivity.this, true, true, false,false);
		}

		@Override
		protected ViennaOrderDetailGet doInBackground(Void... params) {
			return loadOrder(params);
		}

		@Override
		protected void onPostExecute(ViennaOrderDetailGet result) {
			onOrderLoaded(result);
		}

		protected ViennaOrderDetailGet loadOrder(Void... params) {
			// Fetches the order details with the saved token and the order number from the Intent.
			String url = RequestHelper.ViennaOrderDetailGet(sp.getToken(), orderNo);
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.ViennaOrderDetailGet(result);
		}

		protected void onOrderLoaded(ViennaOrderDetailGet order) {
			// If isOK rejects the response, orderInfo stays null and the buttons keep doing
			// nothing.
			if (!isOK(order)) {
				return;
			}

			orderInfo = order;

			hotelNameView.setText(order.HotelName);
			
			inDateView.setText("入住:"+order.InDate);
			outDateView.setText("离店:"+order.OutDate);
			roomTypeView.setText(order.RoomTypeName);
			// The room type name fills both room type views.
			roomTypeView2.setText(order.RoomTypeName);
			nightCountView.setText("共"+order.DayNum+"晚");
			totalPriceView.setText("¥"+order.TotalPayment);
			
			roomPriceView.setText("¥"+order.RoomPrice);

			// 取消险价格
			if (!TextUtils.isEmpty(order.CancelInsuranceFlag) && order.CancelInsuranceFlag.equals("1")) {
				if (!TextUtils.isEmpty(order.CancelInsurancePrice) && !"null".equals(order.CancelInsurancePrice)) {
					insurancePriceView.setText("¥"+order.CancelInsurancePrice);
				} else {
					insurancePriceView.setText("¥"+"0");
				}
				insurancePriceView.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_hotel_success_quxx_order_name).setVisibility(View.VISIBLE);
			} else {
				insurancePriceView.setVisibility(View.GONE);
				findViewById(R.id.tv_hotel_success_quxx_order_name).setVisibility(View.GONE);
			}

			
		}
	}
}
