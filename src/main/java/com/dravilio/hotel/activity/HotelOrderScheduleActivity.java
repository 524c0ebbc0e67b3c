package com.dravilio.hotel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

import java.io.File;

/**
 * 酒店新订单- 时间点订单查询（开房成功的订单）
 *
 */
public class HotelOrderScheduleActivity extends BaseActivity {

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
	
	private model.OrderDetail orderInfo;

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
		// Replaces the "0" default with the extra, which is null when the caller omits it.
		ali20Flag = getIntent().getStringExtra(SHOW_20_KEY);
		if (tip != null) {
			// The tip uses "|" as a separator and each part becomes a bullet line; "a|b" becomes
			// "• a\n• b".
			roomRuleView.setText("• " + tip.replace("|", "\n• "));
		} else {
			roomRuleView.setText("");
		}
		new OrderLoadTask().start();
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
		switch (v.getId()) {
		case R.id.btn_pay:
			// orderInfo stays null until OrderLoadTask succeeds, so every branch that reads it
			// needs the load to have finished first.
			Intent intent = new Intent(HotelOrderScheduleActivity.this, HotelSuccessActivity.class);
			intent.putExtra("orderno", orderInfo.orderNo);
			intent.putExtra("tip", tip);
			intent.putExtra("IsHideBack", true);
			intent.putExtra("IsTrustSuccess", true);
			intent.putExtra("Ali20Flag", ali20Flag);
			startActivity(intent); 
			finish();
		break;
		case R.id.tv_order_schedule_look: //查看订单
			Intent i = new Intent(this,HotelOrderDetailActivity.class);
			i.putExtra("OrderNO", orderInfo.orderNo);
			i.putExtra("Is2Order", false);
			startActivity(i);
			finish();
			break;
		case R.id.btn_daohang: //导航
			navigateToMap();
			break;
		}	
	}

	private void navigateToMap() {
		// The installed-app check only tests for the app's data directory; when it is not found,
		// the in-app map is opened instead.
		if (isAppInstalled("com.baidu.BaiduMap")) {
			Intent mIntent = new Intent(); 
			mIntent.setAction("android.intent.action.VIEW"); 
			mIntent.addCategory("android.intent.category.DEFAULT"); 

			// The map coordinates come from the loaded order, joined as latitude,longitude.
			Uri mUri = Uri.parse("baidumap://map/place/search?query=示例宾馆&region=beijing&location="
					+ orderInfo.latitude + "," + orderInfo.longitude + "&radius=1000");
			mIntent.setData(mUri); 
			startActivity(mIntent);
		} else {
			startActivity(
					new Intent(HotelOrderScheduleActivity.this,HotelMapActivity.class)
						.putExtra("CityName", orderInfo.cityName)
						.putExtra("Latitude", orderInfo.latitude)
						.putExtra("Longitude", orderInfo.longitude)
					);
		}
	}

	// 通过应用数据目录是否存在判断是否已安装
	private boolean isAppInstalled(String uri) {
		// Checks for the app's data directory under /data/data.
		File f = new File("/data/data/" + uri);
		if (f.exists()) {
			return true;
		}
		return false;
	}

	private class OrderLoadTask extends task.BaseTask {

		protected OrderLoadTask() {
			super(HotelOrderScheduleActivity.this, true, true, false,false);
		}

		@Override
		protected Object runInBackground(Object... params) {
			return loadOrder((Void[]) params);
		}

		@Override
		protected void onResult(Object result) {
			onOrderLoaded((model.OrderDetail) result);
		}

		protected model.OrderDetail loadOrder(Void... params) {
			String url = api.UrlBuilder.orderDetailUrl(mTermInfo.getToken(), orderNo);
			byte[] result = api.HttpHelper.get(url);
			return api.ResponseParser.parseOrderDetail(result);
		}

		protected void onOrderLoaded(model.OrderDetail order) {
			if (!checkResponse(order)) {
				return;
			}

			orderInfo = order;

			hotelNameView.setText(order.hotelName);
			
			inDateView.setText("入住:"+order.checkInDate);
			outDateView.setText("离店:"+order.checkOutDate);
			roomTypeView.setText(order.roomType);
			roomTypeView2.setText(order.roomType);
			nightCountView.setText("共"+order.nightCount+"晚");
			totalPriceView.setText("¥"+order.totalPrice);
			
			roomPriceView.setText("¥"+order.roomPrice);

			// 取消险价格
			if (!TextUtils.isEmpty(order.cancelInsuranceFlag) && order.cancelInsuranceFlag.equals("1")) {
				if (!TextUtils.isEmpty(order.cancelInsurancePrice) && !"null".equals(order.cancelInsurancePrice)) {
					insurancePriceView.setText("¥"+order.cancelInsurancePrice);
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
