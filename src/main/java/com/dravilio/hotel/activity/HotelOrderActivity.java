/*
 * Builds and submits one hotel order from the extras passed by the detail screen. Each change to
 * room count, arrival time, promotion or privilege, or coupon reruns AsyncViennaOrderConfirm,
 * which reprices from the current fields and updates the amount and tips. Contact and invoice
 * choices change fields without repricing. Submit checks name, phone and arrival time, sends the
 * order with the device IP, then opens the success screen and closes this one.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaOrderConfirm;
import com.dravilio.hotel.entity.ViennaOrderSubmit;
import com.dravilio.hotel.entity.ViennaRegularcustormerGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DateTimeUtil;
import com.dravilio.hotel.util.DeviceUtils;
import com.dravilio.hotel.widget.SelectArriveTimeDialog;
import com.dravilio.hotel.widget.SelectContactDialog;

/** 填写订单：房间数、入住人、手机、到店时间、优惠、特权、优惠券、保险、发票，提交后进入预订成功 */
public class HotelOrderActivity extends BaseActivity {
	public static final String Extra_HotelNo = "hotelno";
	public static final String Extra_HotelName = "hotelname";
	public static final String Extra_RoomTypeNo = "roomtypeno";
	public static final String Extra_RoomTypeName = "roomtypename";
	public static final String Extra_InDate = "indate";
	public static final String Extra_OutDate = "outdate";
	public static final String Extra_PromoId = "promoid";
	public static final String Extra_Address = "address";
	public static final String Extra_CouponType = "Coupon_Type";

	/**
	 * These codes are told apart in onActivityResult. The contact code is also given to
	 * SelectContactDialog, so a contacts pick started there returns here.
	 */
	private final int RequestCode_Contact = 1;
	private final int RequestCode_Promo = 2;
	private final int RequestCode_Privilege = 3;
	private final int RequestCode_Coupon = 4;
	private final int RequestCode_Invoice = 5;

	private String hotelno;
	private String hotelname;
	private String roomtypeno;
	private String roomtypename;
	private String indate;
	private String outdate;
	/**
	 * This may arrive preset by extra, and is replaced by the promotion or privilege result.
	 */
	private String promoid;
	private String couponcode;
	private String couponTypeId;
	/**
	 * An empty value means no arrival time has been chosen, and submit refuses the order until one
	 * is.
	 */
	private String arrivetime = "";
	/**
	 * Starts as 不需要; getInvoice turns that into no invoice argument.
	 */
	private String invoice = "不需要";
	/** 房间数，1到5间 */
	private int roomNum = 1;

	private TextView tvRoomNum;
	private EditText etName;
	private EditText etPhone;
	private TextView tvArrive;
	private TextView tvPromo;
	private TextView tvPrivilege;
	private TextView tvCoupon;
	private TextView tvInvoice;
	private TextView tvPayMoney;
	private TextView tvTips;

	private SelectArriveTimeDialog arriveDialog;
	private SelectContactDialog contactDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order);
		setTitle("填写订单");
		hotelno = getIntent().getStringExtra(Extra_HotelNo);
		hotelname = getIntent().getStringExtra(Extra_HotelName);
		roomtypeno = getIntent().getStringExtra(Extra_RoomTypeNo);
		roomtypename = getIntent().getStringExtra(Extra_RoomTypeName);
		indate = getIntent().getStringExtra(Extra_InDate);
		outdate = getIntent().getStringExtra(Extra_OutDate);
		promoid = getIntent().getStringExtra(Extra_PromoId);
		// 没有指定券类型时列出全部可用券
		couponTypeId = getIntent().getStringExtra(Extra_CouponType);
		// An empty type asks the coupon list for every usable coupon.
		if (couponTypeId == null) {
			couponTypeId = "";
		}

		tvRoomNum = (TextView) findViewById(R.id.tv_order_roomnum);
		etName = (EditText) findViewById(R.id.et_order_name);
		etPhone = (EditText) findViewById(R.id.et_order_phone);
		tvArrive = (TextView) findViewById(R.id.tv_order_arrive);
		tvPromo = (TextView) findViewById(R.id.tv_order_promo);
		tvPrivilege = (TextView) findViewById(R.id.tv_order_privilege);
		tvCoupon = (TextView) findViewById(R.id.tv_order_coupon);
		tvInvoice = (TextView) findViewById(R.id.tv_order_invoice);
		tvPayMoney = (TextView) findViewById(R.id.tv_order_paymoney);
		tvTips = (TextView) findViewById(R.id.tv_order_tips);

		((TextView) findViewById(R.id.tv_order_hotel)).setText(hotelname);
		((TextView) findViewById(R.id.tv_order_room)).setText(roomtypename);
		((TextView) findViewById(R.id.tv_order_date)).setText("入住 " + DateTimeUtil.getyyyyMMddMonthDay(indate) + "  离店 "
				+ DateTimeUtil.getyyyyMMddMonthDay(outdate) + "  共" + DateTimeUtil.getDayCount(indate, outdate) + "晚");
		((TextView) findViewById(R.id.tv_order_address)).setText(getIntent().getStringExtra(Extra_Address));
		tvRoomNum.setText(roomNum + "间");
		tvInvoice.setText(invoice);
		// 默认联系人是登录的会员
		if (sp.isLoginTypeCompany()) {
			etName.setText(sp.getUser2Linkman());
			etPhone.setText(sp.getUser2Mobile());
		} else {
			etName.setText(sp.getUser1Name());
			etPhone.setText(sp.getUser1Mobile());
		}

		// Prices the order once with the defaults before any change.
		new AsyncViennaOrderConfirm().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_room_minus:
		case R.id.btn_order_room_plus:
			// Steps outside 1 to 5 are ignored without a request. For example, plus at 5 gives 6
			// and nothing changes; minus at 1 gives 0 and nothing changes.
			int num = roomNum + (v.getId() == R.id.btn_order_room_plus ? 1 : -1);
			if (num >= 1 && num <= 5) {
				roomNum = num;
				tvRoomNum.setText(roomNum + "间");
				new AsyncViennaOrderConfirm().execute();
			}
			break;
		case R.id.tv_order_guest:// 常住人，或从通讯录选
			// The dialog is built once and reused, keeping its callback that fills name and phone.
			if (contactDialog == null) {
				contactDialog = new SelectContactDialog(this, RequestCode_Contact, new SelectContactDialog.Callback() {
					@Override
					public void call(ViennaRegularcustormerGet.RegularCustormer contact) {
						etName.setText(contact.Name);
						etPhone.setText(contact.Mobile);
					}
				});
			}
			contactDialog.show();
			break;
		case R.id.tv_order_arrive:
			if (arriveDialog == null) {
				arriveDialog = new SelectArriveTimeDialog(this, new SelectArriveTimeDialog.Callback() {
					@Override
					public void call(String time) {
						// The arrival time changes the price request, so it reprices at once.
						arrivetime = time;
						tvArrive.setText(time);
						new AsyncViennaOrderConfirm().execute();
					}
				});
			}
			arriveDialog.show();
			break;
		case R.id.tv_order_promo:
		case R.id.tv_order_privilege:
			// Promotion and privilege share one screen, told apart by SHOW_PRIVI "1" or "0". The
			// request code decides which label gets the answer.
			boolean privilege = v.getId() == R.id.tv_order_privilege;
			startActivityForResult(new Intent(this, HotelOrderPromoActivity.class)
					.putExtra(HotelOrderPromoActivity.HOTEL_NO_KEY, hotelno)
					.putExtra(HotelOrderPromoActivity.ROOM_TYPE_NO_KEY, roomtypeno)
					.putExtra(HotelOrderPromoActivity.HOTEL_DATE_KEY, indate)
					.putExtra(HotelOrderPromoActivity.SHOW_PRIVI_KEY, privilege ? "1" : "0"),
					privilege ? RequestCode_Privilege : RequestCode_Promo);
			break;
		case R.id.tv_order_coupon:
			startActivityForResult(new Intent(this, SelectCouponActivity.class)
					.putExtra(SelectCouponActivity.Extra_CouponTypeId, couponTypeId), RequestCode_Coupon);
			break;
		case R.id.tv_order_secure:// 该酒店的入住保险
			startActivity(new Intent(this, RoomSecureActivity.class).putExtra(RoomSecureActivity.EXTRA_SECURE_NO, hotelno));
			break;
		case R.id.tv_order_invoice:
			// The current invoice text is passed so that screen can open on it.
			startActivityForResult(new Intent(this, InvoiceActivity.class).putExtra("isNeedInvoice", invoice),
					RequestCode_Invoice);
			break;
		case R.id.btn_order_submit:
			// Name and phone are trimmed here, so whitespace alone counts as empty.
			if ("".equals(etName.getText().toString().trim())) {
				ToastManager.showMsg(this, "请填写入住人");
			} else if ("".equals(etPhone.getText().toString().trim())) {
				ToastManager.showMsg(this, "请填写手机号");
			} else if ("".equals(arrivetime)) {
				ToastManager.showMsg(this, "请选择到店时间");
			} else {
				new AsyncViennaOrderSubmit().execute();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens or a missing Intent leave every choice unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case RequestCode_Contact:
			etName.setText(data.getStringExtra(SelectContactsActivity.Return_Name));
			etPhone.setText(data.getStringExtra(SelectContactsActivity.Return_Phone));
			break;
		case RequestCode_Promo:
		case RequestCode_Privilege:
			// 优惠和特权只能用一个
			promoid = data.getStringExtra(HotelOrderPromoActivity.PROMO_ID_KEY);
			String name = data.getStringExtra(HotelOrderPromoActivity.PROMO_NAME_KEY);
			tvPromo.setText("");
			tvPrivilege.setText("");
			(requestCode == RequestCode_Promo ? tvPromo : tvPrivilege).setText(promoid == null ? "" : name == null ? promoid : name);
			// A promotion that carries a coupon code also sets the coupon, replacing any coupon
			// picked earlier.
			if (data.getBooleanExtra(HotelOrderPromoActivity.IS_CODE_KEY, false)) {
				couponcode = data.getStringExtra(HotelOrderPromoActivity.RETURN_COUPON_CODE_KEY);
				tvCoupon.setText(couponcode);
			}
			new AsyncViennaOrderConfirm().execute();
			break;
		case RequestCode_Coupon:
			couponcode = data.getStringExtra(SelectCouponActivity.Return_CouponCode);
			tvCoupon.setText(couponcode);
			new AsyncViennaOrderConfirm().execute();
			break;
		case RequestCode_Invoice:
			// The invoice change is stored without repricing; it is sent with the next confirm or
			// the submit.
			invoice = data.getStringExtra(InvoiceActivity.Extra_Invoice);
			tvInvoice.setText(invoice);
			break;
		}
	}

	/** 不需要发票时不传 */
	private String getInvoice() {
		// The test is a contains check, so any text that includes 不需要 sends null. Any other text
		// is sent as it is.
		return invoice.contains("不需要") ? null : invoice;
	}

	// 计算价格
	private class AsyncViennaOrderConfirm extends AsyncTaskDialog<Void, Void, ViennaOrderConfirm> {

		protected AsyncViennaOrderConfirm() {
			super(HotelOrderActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaOrderConfirm doInBackground(Void... params) {
			// The two nulls leave those request arguments unset. Every field is read at run time,
			// so repeated taps each price the latest state.
			return ResponseHelper.ViennaOrderConfirm(HttpHelper.httpGet(RequestHelper.ViennaOrderConfirm(sp.getToken(), hotelno,
					roomtypeno, roomtypename, indate, outdate, roomNum + "", arrivetime, etName.getText().toString(),
					etPhone.getText().toString(), promoid, couponcode, null, null, getInvoice())));
		}

		@Override
		protected void onPostExecute(ViennaOrderConfirm result) {
			if (isOK(result)) {
				tvPayMoney.setText("¥" + result.PayMoney + "  (总价¥" + result.TotalMoney + "，优惠¥" + result.FreeMoney + ")");
				tvTips.setText(result.Tips);
			}
		}
	}

	private class AsyncViennaOrderSubmit extends AsyncTaskDialog<Void, Void, ViennaOrderSubmit> {

		protected AsyncViennaOrderSubmit() {
			super(HotelOrderActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaOrderSubmit doInBackground(Void... params) {
			// Submit sends the trimmed name and phone plus the device IP, with the same promotion,
			// arrival time, coupon and invoice as pricing.
			return ResponseHelper.ViennaOrderSubmit(HttpHelper.httpGet(RequestHelper.ViennaOrderSubmit(sp.getToken(), hotelno,
					roomtypeno, roomtypename, indate, outdate, roomNum + "", DeviceUtils.getLocalIpAddress(HotelOrderActivity.this),
					etName.getText().toString().trim(), etPhone.getText().toString().trim(), promoid, arrivetime, couponcode,
					null, null, null, getInvoice())));
		}

		@Override
		protected void onPostExecute(ViennaOrderSubmit result) {
			if (isOK(result)) {
				Intent intent = new Intent(HotelOrderActivity.this, HotelSuccessActivity.class);
				intent.putExtra(HotelSuccessActivity.Extra_OrderCode, result.OrderNo);
				intent.putExtra(HotelSuccessActivity.Extra_Tip, result.Tip);
				intent.putExtra(HotelSuccessActivity.Extra_HotelName, hotelname);
				intent.putExtra(HotelSuccessActivity.Extra_HotelNo, hotelno);
				// Tells the success screen to hide its back control.
				intent.putExtra(HotelSuccessActivity.Extra_IsHideBack, true);
				intent.putExtra(HotelSuccessActivity.Extra_PayMoney, result.PayMoney);
				intent.putExtra(HotelSuccessActivity.Extra_NeedShowArrivePayMoney, result.NeedShowArrivePayMoney);
				intent.putExtra(HotelSuccessActivity.Extra_ArrivePayMoney, result.ArrivePayMoney);
				startActivity(intent);
				// Closing here means Back from the success screen does not return to the submitted
				// form.
				finish();
			}
		}
	}
}
