package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import task.LoadingAsyncTask;
import com.squareup.picasso.Picasso;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.widget.ConfirmDialog;
import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.GiftOrderResult;

/**
 * 商品订单
 * 
 */
public class GiftOrderSuccessActivity extends BaseActivity {

	public static final String ORDER_ID_KEY = "gift_order_id";

	private ImageView picImage;
	private Button againButton;
	private Button deleteButton;
	private Button confirmButton;

	private String orderId;

	String extraValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		loadOrder();
	}

	/**
	 * 读取数据
	 */
	private void loadOrder() {
		orderId = getIntent().getStringExtra( ORDER_ID_KEY);
		new OrderLoadTask().execute();
	}

	private void initViews() {
		setContentView(R.layout.activity_gift_order_success);
		picImage = (ImageView) findViewById(R.id.iv_gift_order_show_pic);
		againButton = (Button) findViewById(R.id.btn_gift_order_show_agin_order);
		deleteButton = (Button) findViewById(R.id.btn_gift_order_show_delete_order);
		confirmButton = (Button) findViewById(R.id.btn_gift_order_show_yes_order);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_gift_order_show_agin_order:
			// 再次购买
			Intent intent = new Intent(this, IntegralMallActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_gift_order_show_yes_order:
			// 收到商品
			final ConfirmDialog dialog1 = new ConfirmDialog(this);
			dialog1.show();
			dialog1.setTitleText("");
			dialog1.setMessage("收到货了吗?亲 !\n请谨慎操作喔!");
			dialog1.setButtons("", "",new GiftOrderReceiveListener(this, dialog1));
			break;
		case R.id.btn_gift_order_show_delete_order:
			// 删除
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.show();
			dialog.setTitleText("");
			dialog.setMessage("您是否确定删除订单\n请谨慎操作喔!");
			dialog.setButtons("", "",new GiftOrderDeleteListener(this, dialog));
			
			break;
		}
	}

	private class OrderLoadTask extends LoadingAsyncTask<Void, Void, GiftOrderResult> {

		protected OrderLoadTask() {
			super(GiftOrderSuccessActivity.this, true, true, false, false);
		}

		@Override
		protected GiftOrderResult doInBackground(Void... params) {
			return RequestApi.parseGiftOrder(ResponseParser.fetch(RequestUrlBuilder
					.giftOrderDetail(userManager.getMemberId(), orderId)));
		}

		@Override
		protected void onPostExecute(GiftOrderResult order) {
			if (checkResult(order)) {
				Picasso
						.with(context).load(order.imageUrl).into(picImage);
				((TextView) findViewById(R.id.tv_gift_order_head_show_name))
						.setText(order.giftName);
				((TextView) findViewById(R.id.tv_gift_orde_show_point))
						.setText(order.points);
				((TextView) findViewById(R.id.tv_gift_order_show_state))
						.setText(order.stateName);
				((TextView) findViewById(R.id.exchange_gift_order_show_name))
						.setText("" + order.giftName);
				((TextView) findViewById(R.id.exchange_gift_order_show_number))
						.setText(order.quantity);
				((TextView) findViewById(R.id.exchange_gift_order_show_integral))
						.setText(order.totalPoints);
				((TextView) findViewById(R.id.exchange_gift_order_show_phone))
						.setText(order.phone);
				((TextView) findViewById(R.id.exchange_gift_order_show_contact))
						.setText(order.contact);
				((TextView) findViewById(R.id.exchange_gift_order_show_address))
						.setText(order.address);
				((TextView) findViewById(R.id.exchange_gift_order_show_note))
						.setText(order.note);
				switch (Integer.parseInt(order.state)) {
				case 1:
				case 2:
					againButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
					break;
				case 3:
				case 6:
					againButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.GONE);
					break;
				case 4:
					againButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
					break;
				case 5:
					againButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.GONE);
					break;
				}
			}
		}

	}

	class OrderReloadTask extends
			LoadingAsyncTask<Void, Void, GiftOrderResult> {
		protected OrderReloadTask() {
			super(GiftOrderSuccessActivity.this, true, true, false, false);
		}

		@Override
		protected GiftOrderResult doInBackground(Void... params) {
			return RequestApi.parseGiftOrder(ResponseParser.fetch(RequestUrlBuilder
					.giftOrderAction(userManager.getMemberId(), orderId, extraValue)));
		}

		@Override
		protected void onPostExecute(GiftOrderResult order) {
			if (checkResult(order)) {
				Picasso
						.with(context).load(order.imageUrl).into(picImage);
				((TextView) findViewById(R.id.tv_gift_order_head_show_name))
						.setText(order.giftName);
				((TextView) findViewById(R.id.tv_gift_orde_show_point))
						.setText(order.points);
				((TextView) findViewById(R.id.tv_gift_order_show_state))
						.setText(order.stateName);
				((TextView) findViewById(R.id.exchange_gift_order_show_name))
						.setText("" + order.giftName);
				((TextView) findViewById(R.id.exchange_gift_order_show_number))
						.setText(order.quantity);
				((TextView) findViewById(R.id.exchange_gift_order_show_integral))
						.setText(order.totalPoints);
				((TextView) findViewById(R.id.exchange_gift_order_show_phone))
						.setText(order.phone);
				((TextView) findViewById(R.id.exchange_gift_order_show_contact))
						.setText(order.contact);
				((TextView) findViewById(R.id.exchange_gift_order_show_address))
						.setText(order.address);
				((TextView) findViewById(R.id.exchange_gift_order_show_note))
						.setText(order.note);
				switch (Integer.parseInt(order.state)) {
				case 1:
				case 2:
					againButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
					break;
				case 3:
				case 6:
					againButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.GONE);
					break;
				case 4:
					againButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
					break;
				case 5:
					againButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

}
