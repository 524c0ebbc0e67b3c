/*
 * Shown after a payment: it reports the payment to the server, loads and displays the order
 * detail, and offers to send the booking text message. onCreate starts the callback task chosen by
 * PayType and the detail task at the same time. They run independently, and the callback result
 * only goes to the log. The tip text is read straight from sp, so it depends on a value stored
 * earlier. Back navigation returns to the menu through ActivityHelper.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaAppalipayCallback;
import com.dravilio.hotel.entity.ViennaAppqqpayCallback;
import com.dravilio.hotel.entity.ViennaOrderDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class HotelSuccessPayNewActivity extends BaseActivity{

	/**
	 * These keys differ in case from HotelSuccessNewActivity's "orderno"; senders must use these
	 * constants.
	 */
	public static final String Extra_OrderNo="orderNo";
	public static final String Extra_PayType="PayType";
	/**
	 * Any value except PayType_QQPay, including a missing extra, runs the Alipay callback.
	 */
	public static final int PayType_AliPay=1;
	public static final int PayType_QQPay=2;
	
	private TextView tvHotelName;//酒店名
	private TextView tvRoomType;//房型名
	private TextView tvRoomNum;//间数
	private TextView tvRoomDate;//入住日期
	private TextView tvRoomTime;//到店时间段
	private TextView tvPayTips;//支付提示
	private Button btnSendMsg;//发送短信
	
	/**
	 * Order number from the Intent, shared by each request task in this screen.
	 */
	private String _orderno;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_success_pay_new);
		setTitle("支付成功");
		
		tvHotelName=(TextView) findViewById(R.id.tv_hotel_name);
		tvRoomType=(TextView) findViewById(R.id.tv_room_type);
		tvRoomNum=(TextView) findViewById(R.id.tv_room_num);
		tvRoomDate=(TextView) findViewById(R.id.tv_room_date);
		tvRoomTime=(TextView) findViewById(R.id.tv_room_time);
		tvPayTips=(TextView) findViewById(R.id.tv_pay_tips);
		btnSendMsg=(Button) findViewById(R.id.btn_send_msg);
		
		_orderno=getIntent().getStringExtra(Extra_OrderNo);
		int payType=getIntent().getIntExtra(Extra_PayType, PayType_AliPay);
		if(payType==PayType_QQPay){
			new AsyncViennaAppqqpayCallback().execute();
		}else{
			new AsyncViennaAppalipayCallback().execute();
		}
		// Started without waiting for the callback task; the two may finish in either order.
		new AsyncViennaOrderDetailGet().execute();
		setTips();
	}
	
	@Override
	public void onClickHeadLeft(View v) {
		ActivityHelper.getInstance().finishToMenu();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		// Back is consumed and replaced by finishToMenu; every other key keeps the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ActivityHelper.getInstance().finishToMenu();
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_detail://订单详情
			startActivity(new Intent(this, HotelOrderDetailActivity.class).putExtra("OrderNO", _orderno));
			break;
		case R.id.btn_send_msg://发送短信
			new AsyncViennaOrderSuccessNotify().execute();
			break;
		default:
			break;
		}
	}
	
	private void setTips(){
		// Makes no request here: it shows whatever tip sp currently holds, such as one stored
		// while the booking screen was open.
		tvPayTips.setText(sp.getTipSZF());
	}
	
	private class AsyncViennaAppalipayCallback extends AsyncTaskDialog<Void, Void, ViennaAppalipayCallback>{
		
		
		protected AsyncViennaAppalipayCallback() {
			
			super(HotelSuccessPayNewActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaAppalipayCallback doInBackground(Void... params) {
			// Only reports the payment; the result changes no view, and a success just writes a
			// log line.
			return ResponseHelper.ViennaAppalipayCallback(HttpHelper.httpGet(RequestHelper.ViennaAppalipayCallback(sp.getToken(), _orderno, "1")));
		}
		
		@Override
		protected void onPostExecute(ViennaAppalipayCallback result) {
			if(isOK(result)){
				SysoManager.println("钟点房支付宝支付成功后回调成功");
			}
		}
		
	}
	
	private class AsyncViennaAppqqpayCallback extends AsyncTaskDialog<String, String, ViennaAppqqpayCallback>{
		protected AsyncViennaAppqqpayCallback() {
			
			super(HotelSuccessPayNewActivity.this, false, false, false, false);
		}

		@Override
		protected ViennaAppqqpayCallback doInBackground(String... params) {
			// Same report for QQ Wallet; the literal "1" is sent as given.
			return ResponseHelper.ViennaAppqqpayCallback(HttpHelper.httpGet(RequestHelper.ViennaAppqqpayCallback(sp.getToken(), _orderno, "1")));
		}
		
		@Override
		protected void onPostExecute(ViennaAppqqpayCallback result) {
			if(isOK(result)){
				SysoManager.println("钟点房QQ钱包支付成功后回调成功");
			}
		}
	}
	
	private class AsyncViennaOrderDetailGet extends AsyncTaskDialog<Void, Void, ViennaOrderDetailGet>{

		protected AsyncViennaOrderDetailGet() {
			super(HotelSuccessPayNewActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaOrderDetailGet doInBackground(Void... params) {
			return ResponseHelper.ViennaOrderDetailGet(HttpHelper.httpGet(RequestHelper.ViennaOrderDetailGet(sp.getToken(), _orderno)));
		}

		@Override
		protected void onPostExecute(ViennaOrderDetailGet result) {
			// Unlike the booking screen, no amount is shown here and no hotel name is kept.
			if(isOK(result)){
				//酒店名、房型名、间数、入住日期、到店时间
				tvHotelName.setText(result.HotelFullName);
				tvRoomType.setText(result.RoomTypeName);
				tvRoomNum.setText(result.RoomNum+"间");
				// Expects InDate to have at least three characters: two month digits, a skipped
				// separator, then the day, so "05-12" becomes 05月12号.
				tvRoomDate.setText(result.InDate.substring(0,2)+"月"+result.InDate.substring(3, result.InDate.length())+"号");
				tvRoomTime.setText(result.ArriveTime+"前入住");
				//短信发送状态
				if(result.Notify!=null&&result.Notify.contains("booking")){
					btnSendMsg.setText("短信已发送");
				}else{
					btnSendMsg.setText("发送短信");
				}
			}
		}
		
	}
	
	/**
	 * 发送短信
	 */
	private class AsyncViennaOrderSuccessNotify extends AsyncTaskDialog<Void, Void, Vienna>{

		protected AsyncViennaOrderSuccessNotify() {
			super(HotelSuccessPayNewActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			// Asks the server to send the booking message for this order.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaOrderSuccessNotify(sp.getToken(), _orderno)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// The label changes only when isOK accepts the result; otherwise the button can be
			// pressed again.
			if(isOK(result)){
				ToastManager.showMsg(HotelSuccessPayNewActivity.this, "短信已发送");
				btnSendMsg.setText("短信已发送");
			}
		}
		
	}
	
}
