/*
 * Shows one points-gift order and offers buy-again, confirm-receipt and delete actions depending
 * on the order's state. onCreate inflates the layout, and loadOrder starts OrderLoadTask with the
 * order id from the intent. Confirm and delete each open a two-button dialog whose listener sets
 * the shared opType field and starts OrderEditTask. That task sends the edit and redraws the
 * screen from the returned order the same way the load does. Buy again opens IntegralMallActivity
 * and closes this screen.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaGiftOrderDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DIOUtil;
import com.dravilio.hotel.widget.TwoButtonDialog;

/**
 * 商品订单
 * 
 */
public class GiftOrderSuccessActivity extends BaseActivity {

	/**
	 * Intent extra key holding the order id used by both the load and the edit requests.
	 */
	public static final String ORDER_ID_KEY = "gift_order_id";

	private ImageView picImage;
	private Button againButton;
	private Button deleteButton;
	private Button confirmButton;

	private String orderId;

	/**
	 * Operation code read by OrderEditTask: "1" confirms receipt and "2" deletes. It is
	 * package-private so the listener classes in this file can set it, and they must set it before
	 * starting the task.
	 */
	String opType = "";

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
		// The base class handles its own ids first; the switch then handles only the three order
		// buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_gift_order_show_agin_order:
			// 再次购买
			Intent intent = new Intent(this, IntegralMallActivity.class);
			startActivity(intent);
			// Closing this screen means going back from the mall does not return to this order.
			finish();
			break;
		case R.id.btn_gift_order_show_yes_order:
			// 收到商品
			final TwoButtonDialog receiveDialog = new TwoButtonDialog(this);
			receiveDialog.show();
			receiveDialog.setTitle("");
			receiveDialog.setMessage("收到货了吗?亲 !\n请谨慎操作喔!");
			receiveDialog.setBtn("", "",new GiftOrderReceiveListener(this, receiveDialog));
			break;
		case R.id.btn_gift_order_show_delete_order:
			// 删除
			final TwoButtonDialog deleteDialog = new TwoButtonDialog(this);
			deleteDialog.show();
			deleteDialog.setTitle("");
			deleteDialog.setMessage("您是否确定删除订单\n请谨慎操作喔!");
			deleteDialog.setBtn("", "",new GiftOrderDeleteListener(this, deleteDialog));
			
			break;
		}
	}

	private class OrderLoadTask extends AsyncTaskDialog<Void, Void, ViennaGiftOrderDetailGet> {

		protected OrderLoadTask() {
			super(GiftOrderSuccessActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaGiftOrderDetailGet doInBackground(Void... params) {
			return ResponseHelper.ViennaGiftOrderDetailGet(HttpHelper.httpGet(RequestHelper
					.ViennaGiftOrderDetailGet(sp.getToken(), orderId)));
		}

		@Override
		protected void onPostExecute(ViennaGiftOrderDetailGet order) {
			// Nothing on screen changes when isOK rejects the order.
			if (isOK(order)) {
				ImageLoader.getInstance().displayImage(order.Pic, picImage, DIOUtil.getDIO());
				((TextView) findViewById(R.id.tv_gift_order_head_show_name))
						.setText(order.GiftName);
				((TextView) findViewById(R.id.tv_gift_orde_show_point))
						.setText(order.Point);
				((TextView) findViewById(R.id.tv_gift_order_show_state))
						.setText(order.StateName);
				((TextView) findViewById(R.id.exchange_gift_order_show_name))
						.setText("" + order.GiftName);
				((TextView) findViewById(R.id.exchange_gift_order_show_number))
						.setText(order.Num);
				((TextView) findViewById(R.id.exchange_gift_order_show_integral))
						.setText(order.TotalPoint);
				((TextView) findViewById(R.id.exchange_gift_order_show_phone))
						.setText(order.Mobile);
				((TextView) findViewById(R.id.exchange_gift_order_show_contact))
						.setText(order.Name);
				((TextView) findViewById(R.id.exchange_gift_order_show_address))
						.setText(order.Address);
				((TextView) findViewById(R.id.exchange_gift_order_show_note))
						.setText(order.Remark);
				// State must be a numeric string, otherwise parseInt throws NumberFormatException;
				// values outside 1 to 6 leave the buttons unchanged. States 1 and 2 hide all three
				// buttons, 3 and 6 show buy again and delete, 4 shows only confirm receipt, and 5
				// shows only delete.
				switch (Integer.parseInt(order.State)) {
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

	/**
	 * Package-private so the listener classes can create it through activity.new; it parses the
	 * edit reply into the same detail type and refreshes the screen from it.
	 */
	class OrderEditTask extends
			AsyncTaskDialog<Void, Void, ViennaGiftOrderDetailGet> {
		protected OrderEditTask() {
			super(GiftOrderSuccessActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaGiftOrderDetailGet doInBackground(Void... params) {
			// Sends the token, the order id and the current opType, which the listener set before
			// calling execute.
			return ResponseHelper.ViennaGiftOrderDetailGet(HttpHelper.httpGet(RequestHelper
					.ViennaGiftOrderEdit(sp.getToken(), orderId, opType)));
		}

		@Override
		protected void onPostExecute(ViennaGiftOrderDetailGet order) {
			if (isOK(order)) {
				ImageLoader.getInstance().displayImage(order.Pic, picImage, DIOUtil.getDIO());
				((TextView) findViewById(R.id.tv_gift_order_head_show_name))
						.setText(order.GiftName);
				((TextView) findViewById(R.id.tv_gift_orde_show_point))
						.setText(order.Point);
				((TextView) findViewById(R.id.tv_gift_order_show_state))
						.setText(order.StateName);
				((TextView) findViewById(R.id.exchange_gift_order_show_name))
						.setText("" + order.GiftName);
				((TextView) findViewById(R.id.exchange_gift_order_show_number))
						.setText(order.Num);
				((TextView) findViewById(R.id.exchange_gift_order_show_integral))
						.setText(order.TotalPoint);
				((TextView) findViewById(R.id.exchange_gift_order_show_phone))
						.setText(order.Mobile);
				((TextView) findViewById(R.id.exchange_gift_order_show_contact))
						.setText(order.Name);
				((TextView) findViewById(R.id.exchange_gift_order_show_address))
						.setText(order.Address);
				((TextView) findViewById(R.id.exchange_gift_order_show_note))
						.setText(order.Remark);
				// Same state-to-button mapping as in OrderLoadTask; a change to one must be copied
				// to the other to keep both paths consistent.
				switch (Integer.parseInt(order.State)) {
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

/** 确认收货（optype 1） */
class GiftOrderReceiveListener implements View.OnClickListener {

	/**
	 * Held so the listener can write opType and start an OrderEditTask bound to this activity.
	 */
	private GiftOrderSuccessActivity activity;
	private TwoButtonDialog dialog;

	GiftOrderReceiveListener(GiftOrderSuccessActivity activity, TwoButtonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Any button closes the dialog; only btn_ok records the operation and starts the edit.
		dialog.cancel();
		if (v.getId() == R.id.btn_ok) {
			// Set before execute so that OrderEditTask sends "1".
			activity.opType = "1";
			activity.new OrderEditTask().execute();
		}
	}
}

/** 删除订单（optype 2） */
class GiftOrderDeleteListener implements View.OnClickListener {

	private GiftOrderSuccessActivity activity;
	private TwoButtonDialog dialog;

	GiftOrderDeleteListener(GiftOrderSuccessActivity activity, TwoButtonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		if (v.getId() == R.id.btn_ok) {
			// Set before execute so that OrderEditTask sends "2".
			activity.opType = "2";
			activity.new OrderEditTask().execute();
		}
	}
}
