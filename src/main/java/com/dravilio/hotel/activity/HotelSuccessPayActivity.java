/*
 * Confirms a completed payment by reporting it to the server and showing what the server returns.
 * onCreate picks the QQ Wallet or Alipay callback task from the PayType extra. The chosen task
 * copies the hotel number, room count, room type, amount and tips into fields and then calls
 * updateView. The buttons in onClick read the same fields, so room selection and navigation get
 * null values until a callback has succeeded.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.NavigationHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaAppalipayCallback;
import com.dravilio.hotel.entity.ViennaAppqqpayCallback;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class HotelSuccessPayActivity extends BaseActivity{

	/**
	 * These key spellings match HotelSuccessPayNewActivity; senders must match the case exactly.
	 */
	public static final String Extra_OrderNo="orderNo";
	public static final String Extra_PayType="PayType";
	/**
	 * Only PayType_QQPay changes behaviour; 1, a missing extra or any other value takes the Alipay
	 * path.
	 */
	public static final int PayType_AliPay=1;
	public static final int PayType_QQPay=2;
	
	private TextView tvPrice;//支付金额
	private LinearLayout llTips;//提示：线下交易等
	
	private String orderNo;
	private int payType;
	
	//回调使用
	private String Tip;
	/**
	 * These fields are written only by a successful callback task and stay null before that.
	 */
	private String PayMoney;
	private String RoomNum;
	private String RoomTypeName;
	private String HotelNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_success_pay);
		setTitle("支付成功");
		
		orderNo=getIntent().getStringExtra(Extra_OrderNo);
		// Falls back to Alipay when the extra is absent.
		payType=getIntent().getIntExtra(Extra_PayType, PayType_AliPay);
		
		tvPrice=(TextView) findViewById(R.id.tv_pay_money);
		llTips=(LinearLayout) findViewById(R.id.ll_tips);
		
		//回调
		if(payType==PayType_QQPay){
			new AsyncViennaAppqqpayCallback().execute();
		}else{
			new AsyncViennaAppalipayCallback().execute();
		}
		
	}
	
	private void updateView(){
		
		SysoManager.println("房型："+RoomTypeName);
		
		// PayMoney is shown as received, so "128" gives 此次消费￥128元.
		tvPrice.setText("此次消费￥"+PayMoney+"元");
		//提示信息以“|”分隔，逐条显示
		if(!"".equals(Tip)){
			// An empty Tip adds no rows. split takes a regex, so the pipe is escaped: "A|B" yields
			// two rows, "A||B" yields an empty middle row, and trailing empty parts are dropped.
			String[] arr=Tip.split("\\|");
			for(int i=0;i<arr.length;i++){
				// Each tip gets its own TextView with the bullet drawable on its left, and the
				// views are appended to llTips in order.
				TextView textView=new TextView(this);
				textView.setText(" "+arr[i]);
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dian, 0, 0, 0);
				textView.setTextSize(15);
				textView.setTextColor(Color.parseColor("#555555"));
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 3, 0, 3);
				textView.setLayoutParams(params);
				llTips.addView(textView);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_room:
			// RoomNum is passed as a String under "RoomCount" and is null if no callback has
			// succeeded yet.
			startActivity(new Intent(this, SelfSelectRoomActivity.class).putExtra("OrderNo", orderNo).putExtra("RoomCount", RoomNum));
			break;
		case R.id.btn_mall:
			startActivity(new Intent(this, IntegralActivity.class));
			break;
		case R.id.ll_order:
			Intent intent=new Intent(this, HotelOrderDetailActivity.class);
			intent.putExtra("OrderNO", orderNo);
			intent.putExtra("Is2Order", false);
			startActivity(intent);
			break;
		case R.id.ll_daohang:
			// HotelNo from the callback selects the navigation target.
			new NavigationHelper(this, HotelNo).startNavigation();
			break;

		default:
			break;
		}
	}
	
	private class AsyncViennaAppalipayCallback extends AsyncTaskDialog<Void, Void, ViennaAppalipayCallback>{
		
		
		protected AsyncViennaAppalipayCallback() {
			
			super(HotelSuccessPayActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaAppalipayCallback doInBackground(Void... params) {
			// Reports the Alipay payment for this order to the server; the literal "1" is sent as
			// given.
			return ResponseHelper.ViennaAppalipayCallback(HttpHelper.httpGet(RequestHelper.ViennaAppalipayCallback(sp.getToken(), orderNo, "1")));
		}
		
		@Override
		protected void onPostExecute(ViennaAppalipayCallback result) {
			// If the result is rejected, the fields stay null and updateView is not called, so the
			// price and tips keep their layout defaults.
			if(isOK(result)){
				HotelNo=result.HotelNo;
				RoomNum=result.RoomNum;
				RoomTypeName=result.RoomTypeName;
				PayMoney=result.PayMoney;
				Tip=result.Tip;
				
				updateView();
			}
		}
		
	}
	
	private class AsyncViennaAppqqpayCallback extends AsyncTaskDialog<String, String, ViennaAppqqpayCallback>{
		protected AsyncViennaAppqqpayCallback() {
			
			super(HotelSuccessPayActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaAppqqpayCallback doInBackground(String... params) {
			// Same flow as the Alipay task, but sent as the QQ Wallet callback request.
			return ResponseHelper.ViennaAppqqpayCallback(HttpHelper.httpGet(RequestHelper.ViennaAppqqpayCallback(sp.getToken(), orderNo, "1")));
		}
		
		@Override
		protected void onPostExecute(ViennaAppqqpayCallback result) {
			if(isOK(result)){
				HotelNo=result.HotelNo;
				RoomNum=result.RoomNum;
				RoomTypeName=result.RoomTypeName;
				PayMoney=result.PayMoney;
				Tip=result.Tip;
				
				updateView();
			}
		}
	}
	
}
