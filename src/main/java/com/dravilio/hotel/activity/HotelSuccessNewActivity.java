/*
 * Shows a just-booked hotel order and lets the guest pay for it or ask for the booking text
 * message. onCreate reads the order number from the launching Intent and starts two independent
 * requests. One loads the order detail and fills the labels and the pay button; the other fetches
 * the payment tip text. The detail task also stores hotelName, which the QQ Wallet branch of
 * onClick passes on, so that branch gets null until the detail request has succeeded. Back, the
 * head-left control and a successful Alipay payment all leave through ActivityHelper rather than a
 * plain finish.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncViennaAppTipGet;
import com.dravilio.hotel.async.AsyncViennaAppalipayTrade2;
import com.dravilio.hotel.async.AsyncViennaAppqqpayTrade;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaOrderDetailGet;
import com.dravilio.hotel.menu.OrderFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class HotelSuccessNewActivity extends BaseActivity{

	/**
	 * Intent extra key for the order number; keys are case-sensitive, so senders must use this
	 * constant and not the "orderNo" or "OrderNO" spellings the other screens use.
	 */
	public static final String Extra_OrderNo="orderno";
	
	private TextView tvHotelName;//酒店名
	private TextView tvRoomType;//房型名
	private TextView tvRoomNum;//间数
	private TextView tvRoomDate;//入住日期
	private TextView tvRoomTime;//到店时间段
	private RadioGroup rgPay;//支付方式
	private TextView tvPayTips;//支付提示

	private Button btnSendMsg;//发送短信
	private Button btnPay;//支付

	/**
	 * Order number from the launching Intent, used by the detail, notify and payment requests and
	 * by the detail screen; null if the extra is missing.
	 */
	private String _orderno;
	/**
	 * Short hotel name kept from the detail response for the QQ Wallet trade; stays null until
	 * that request succeeds.
	 */
	private String hotelName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_success_new);
		
		setTitle("预订成功");
		
		tvHotelName=(TextView) findViewById(R.id.tv_hotel_name);
		tvRoomType=(TextView) findViewById(R.id.tv_room_type);
		tvRoomNum=(TextView) findViewById(R.id.tv_room_num);
		tvRoomDate=(TextView) findViewById(R.id.tv_room_date);
		tvRoomTime=(TextView) findViewById(R.id.tv_room_time);
		rgPay=(RadioGroup) findViewById(R.id.rg_pay);
		tvPayTips=(TextView) findViewById(R.id.tv_pay_tips);
		
		btnSendMsg=(Button) findViewById(R.id.btn_send_msg);
		btnPay=(Button) findViewById(R.id.btn_pay);
		
		_orderno=getIntent().getStringExtra(Extra_OrderNo);
		TextView tvRight=(TextView) findViewById(R.id.tv_head_right);
		tvRight.setText("订单详情");
		tvRight.setVisibility(View.VISIBLE);
		// Sets the shared static flag on OrderFragment as soon as this screen opens, before any
		// request has completed.
		OrderFragment.isUpdateOrder=true;
		
		// The detail and tip requests run independently and may finish in either order.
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
		// Back is consumed (flag stays true) and replaced by finishToMenu; every other key keeps
		// the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ActivityHelper.getInstance().finishToMenu();
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onClickHeadRight(View v) {
		startActivity(new Intent(this, HotelOrderDetailActivity.class).putExtra("OrderNO", _orderno));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay://去支付
			// Only a checked QQ radio button selects QQ Wallet; any other state, including no
			// selection (id -1), falls through to Alipay.
			if(rgPay.getCheckedRadioButtonId()==R.id.rb_qqpay){
				//QQ钱包
				sp.setQQPayFrom(QQPayResultActivity.QQPayFrom_SZF);
				new AsyncViennaAppqqpayTrade(this, _orderno, hotelName).executeQQ();
			}else{
				//调用支付宝支付接口
				new AsyncViennaAppalipayTrade2(HotelSuccessNewActivity.this, _orderno,new AsyncViennaAppalipayTrade2.CallBack() {
					@Override
					public void paySuccess() {
						// Opens the paid screen with PayType_AliPay so that it runs the Alipay
						// callback, then closes this screen through ActivityHelper.
						startActivity(new Intent(HotelSuccessNewActivity.this, HotelSuccessPayNewActivity.class).putExtra(HotelSuccessPayNewActivity.Extra_OrderNo, _orderno).putExtra(HotelSuccessPayNewActivity.Extra_PayType, HotelSuccessPayNewActivity.PayType_AliPay));
						ActivityHelper.getInstance().finishHotelSuccessNewActivity();
						//友盟统计
						MobclickAgent.onEvent(getApplicationContext(), "order_pay_success_szf");
					}
				}).execute();
			}
			break;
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
		new AsyncViennaAppTipGet(this,new AsyncViennaAppTipGet.CallBack() {
			
			@Override
			public void callback() {
				// Runs once the tip request finishes and reads the tip from sp, not from a
				// returned value.
				tvPayTips.setText(sp.getTipSZF());
			}
		}).execute();
	}
	
	private class AsyncViennaOrderDetailGet extends AsyncTaskDialog<Void, Void, ViennaOrderDetailGet>{

		protected AsyncViennaOrderDetailGet() {
			super(HotelSuccessNewActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaOrderDetailGet doInBackground(Void... params) {
			// Runs off the UI thread: builds the request from the stored token and order number,
			// performs a GET and parses the reply.
			return ResponseHelper.ViennaOrderDetailGet(HttpHelper.httpGet(RequestHelper.ViennaOrderDetailGet(sp.getToken(), _orderno)));
		}

		@Override
		protected void onPostExecute(ViennaOrderDetailGet result) {
			// If isOK rejects the result, every label keeps its layout default and hotelName stays
			// unset.
			if(isOK(result)){
				hotelName=result.HotelName;
				//酒店名、房型名、间数、入住日期、到店时间、预计金额
				tvHotelName.setText(result.HotelFullName);
				tvRoomType.setText(result.RoomTypeName);
				tvRoomNum.setText(result.RoomNum+"间");
				// Expects InDate to have at least three characters: the first two are the month
				// and the third is skipped as a separator, so "05-12" becomes 05月12号.
				tvRoomDate.setText(result.InDate.substring(0,2)+"月"+result.InDate.substring(3, result.InDate.length())+"号");
				tvRoomTime.setText(result.ArriveTime+"前入住");
				btnPay.setText("确认支付"+result.TotalPayment+"元");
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
	 *
	 */
	private class AsyncViennaOrderSuccessNotify extends AsyncTaskDialog<Void, Void, Vienna>{

		protected AsyncViennaOrderSuccessNotify() {
			super(HotelSuccessNewActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			// Asks the server to send the booking message for this order, using the same token and
			// order number as the detail request.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaOrderSuccessNotify(sp.getToken(), _orderno)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// Only a result accepted by isOK changes the label; otherwise the button keeps its
			// text and can be pressed again.
			if(isOK(result)){
				ToastManager.showMsg(HotelSuccessNewActivity.this, "短信已发送");
				btnSendMsg.setText("短信已发送");
			}
		}
		
	}
	
}
