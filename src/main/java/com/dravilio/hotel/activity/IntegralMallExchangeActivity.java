/*
 * Collects quantity and contact details for exchanging one gift and submits the order. onCreate
 * reads name, gift id, unit points and product attribute from the Intent, pre-fills contact name
 * and phone from the saved profile, and hides the address section for virtual goods. In onClick,
 * the minus and plus buttons keep the quantity at 1 or more and recompute the total as quantity ×
 * unit points. The submit button calls commitExchange, which validates the fields and stores them
 * for the request. After the user confirms, AsyncViennaGiftOrderSubmit sends the order with those
 * stored values.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.TwoButtonDialog;

/**
 * 商城兑换页面
 */
public class IntegralMallExchangeActivity extends BaseActivity {

	public static final String Extra_Name = "Name";
	public static final String Extra_GiftID = "GiftID";
	public static final String Extra_Point = "Point";
	public static final String Extra_ProductAttribute = "ProductAttribute";
	
	private String giftid;
	private String name;
	private String integral;
	private TextView mallName;
	private TextView exchangeNum;
	private TextView integralNum;
	private EditText contactName;
	private EditText contactPhone;
	private EditText contactAddre;
	private EditText noteText;
	private LinearLayout canGoneLayout;
	
	private String ProductAttribute="";  //商品类型
	/**
	 * Quantity to exchange; starts at 1 and the minus branch never lets it drop below 1.
	 */
	private int number = 1;
	/**
	 * Total points shown to the user, e.g. unit "200" with number 3 gives 600.
	 */
	private int integralInt = 0; //总兑换积分
	private String phone;
	private String linkMan;
	private String address;
	private String remark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall_exchange);
		setTitle("积分兑换");
		
		giftid = getIntent().getStringExtra(Extra_GiftID);
		name = getIntent().getStringExtra(Extra_Name);
		integral = getIntent().getStringExtra(Extra_Point);
		ProductAttribute = getIntent().getStringExtra(Extra_ProductAttribute);
		mallName = (TextView)findViewById(R.id.exchange_mall_name);
		exchangeNum = (TextView)findViewById(R.id.exchange_mall_number);
		integralNum = (TextView)findViewById(R.id.exchange_mall_integral);
		contactName = (EditText)findViewById(R.id.exchange_contact);
		contactPhone = (EditText)findViewById(R.id.exchange_phone);
		contactAddre = (EditText)findViewById(R.id.exchange_address);
		noteText = (EditText)findViewById(R.id.exchange_note);
		canGoneLayout = (LinearLayout) findViewById(R.id.can_gone_layout);
		// The starting total equals the unit cost because number starts at 1.
		integralInt = NumberUtil.parseInt(integral);
		
		mallName.setText("商品名称："+ name);
		integralNum.setText(integral);
		
		//给予默认值
		if (sp.isLoginTypeCompany()) {
			contactPhone.setText(sp.getUser2Mobile());
			contactName.setText(sp.getUser2Linkman());
		}else {
			contactPhone.setText(sp.getUser1Mobile());
			contactName.setText(sp.getUser1Name());
		}
		//判断是否是虚拟商品
		if ("virtual".equals(ProductAttribute)) {
			canGoneLayout.setVisibility(View.GONE);
		}else {
			canGoneLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_reduction:
			// Pressing minus at 1 keeps number at 1 but still recomputes and redraws the total.
			if(number <= 1){
				number = 1;
			}else{
				number--;
			}
			// Recomputed from the unit cost each time rather than adjusted, e.g. "50" × 2 = 100.
			integralInt=number*Integer.parseInt(integral);
			exchangeNum.setText(String.valueOf(number));
			integralNum.setText(String.valueOf(integralInt));
			break;
		case R.id.exchange_add:
			// Plus raises the quantity by one per tap; no upper limit is applied here.
			number++;
			integralInt=number*Integer.parseInt(integral);
			exchangeNum.setText(String.valueOf(number));
			integralNum.setText(String.valueOf(integralInt));
			break;
		case R.id.exchange_button:
			commitExchange(); //提交兑换判断
			break;
		default:
			break;
		}
	}
	
	private void commitExchange() {
		// Each value is saved into a field because the async task reads phone, linkMan, address
		// and remark later; an empty value shows a toast and stops.
		phone = contactPhone.getText().toString();
		if (phone.equals("") || phone == null) {
			ToastManager.showMsg(this, "联系电话不能为空");
			return;
		}
		linkMan = contactName.getText().toString();
		if (linkMan.equals("") || linkMan == null) {
			ToastManager.showMsg(this, "联系人不能为空!");
			return;
		}
		address = contactAddre.getText().toString();
		// The address is required only for physical goods; for virtual goods the hidden field's
		// text is sent as it is.
		if (!"virtual".equals(ProductAttribute)) {
			if (address.equals("") || address == null) {
				ToastManager.showMsg(this, "联系地址不能为空!");
				return;
			}
		}
		remark = noteText.getText().toString();
		if (remark == null) {
			remark = "";
		}
		// The order is sent only after this confirmation, since the exchange deducts points.
		final TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.show();
		dialog.setTitle("提示");
		dialog.setMessage("您是否需要兑换，将扣除相应积分，\n请勿重复提交");
		dialog.setBtn("确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either button closes the dialog, and only the OK button id starts the
				// submission.
				dialog.cancel();
		    	switch (v.getId()) {
				case R.id.btn_ok:
					new AsyncViennaGiftOrderSubmit().execute();
					break;
				}
			}
		});
	}
	
	private class AsyncViennaGiftOrderSubmit extends AsyncTaskDialog<Void, Void, Vienna>{

		public AsyncViennaGiftOrderSubmit(){
			super(IntegralMallExchangeActivity.this, true, false, false, false);
		}
		
		@Override
		protected Vienna doInBackground(Void... params) {
			// Sends the quantity as a string together with the contact details saved by
			// commitExchange and the product attribute.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaGiftOrderSubmit(sp.getToken(), giftid, number+"", linkMan, phone, address, remark, ProductAttribute)));
		}
		
		@Override
		protected void onPostExecute(Vienna result) {
			// On success the server's Data text is shown as a toast and the screen stays open.
			if(isOK(result)){
				ToastManager.showMsg(IntegralMallExchangeActivity.this, result.Data);
			}
		}
	}
}
