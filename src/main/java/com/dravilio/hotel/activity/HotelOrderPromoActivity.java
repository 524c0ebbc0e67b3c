/*
 * Lets the user pick one discount for a new hotel order and hands the choice back to the caller.
 * The discount can be a coupon, a points-exchange privilege (when the Intent's showPrivi extra is
 * "1") or a typed coupon code. onCreate builds the views, reads the hotel, room type, date and
 * price from the Intent, starts one query task and then attaches listeners. Grid clicks and the
 * "no use" row share selectedPromo and the noUserCheck box. The start button reads them through
 * finishWithResult, which writes the result extras onto the launching Intent and closes the
 * screen.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.PrivilegeAdapter;
import com.dravilio.hotel.adapter.RoomstatusPromoAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaRoomstatusPromoGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新订单-优惠优惠券
 */
public class HotelOrderPromoActivity extends BaseActivity {

	/**
	 * Keys the caller uses to pass the hotel, room type, price and stay date in; initData reads
	 * all four.
	 */
	public static final String HOTEL_NO_KEY = "hotelno";
	public static final String ROOM_TYPE_NO_KEY = "roomTypeNo";
	public static final String PRICE_KEY = "price";
	public static final String HOTEL_DATE_KEY = "hotelDate";

	/**
	 * RETURN_COUPON_CODE, PROMO_ID, PROMO_NAME and IS_CODE are result extras set by
	 * finishWithResult, while SHOW_PRIVI is read by initData to choose privilege mode.
	 */
	public static final String RETURN_COUPON_CODE_KEY = "return_CouponCode";
	public static final String PROMO_ID_KEY = "promoId";
	public static final String PROMO_NAME_KEY = "prmomName";
	public static final String IS_CODE_KEY = "isCode";
	public static final String SHOW_PRIVI_KEY = "showPrivi";
	public static final String PRIVI_ID_KEY = "PriviId";

	int promoIndex = 0;

	private GridView promoGrid;
	CheckBox noUserCheck;

	private View noUserView;

	RoomstatusPromoAdapter adapter;

	private String hotelDate;
	private String hotelNo;
	private String roomTypeNo;
	private String price;

	/**
	 * Set by a grid click and cleared by the no-use row or by a typed code; while it is null,
	 * finishWithResult writes no promo extras.
	 */
	ViennaRoomstatusPromoGet.Promo selectedPromo;
	boolean couponApplied;

	private EditText searchEdit;

	/**
	 * initData overwrites this default with the Intent extra, which can be null; any value other
	 * than "1" runs coupon mode.
	 */
	String showPriviFlag = "0";//0:优惠券1：特权
	
	List promoList;

	private boolean isCode;
	String couponCode;

	private PrivilegeAdapter privilegeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run first because initData and bindListeners use the views it looks up.
		initViews();
		initData();
		bindListeners();
	}

	private void bindListeners() {
		promoGrid.setOnItemClickListener(new PromoItemClickListener(this));

		noUserView.setOnClickListener(new NoUseClickListener(this));
	}

	private void initData() {
		hotelDate = getIntent().getStringExtra(HOTEL_DATE_KEY);
		hotelNo = getIntent().getStringExtra(HOTEL_NO_KEY);
		price = getIntent().getStringExtra(PRICE_KEY);
		roomTypeNo = getIntent().getStringExtra(ROOM_TYPE_NO_KEY);

		showPriviFlag = getIntent().getStringExtra(SHOW_PRIVI_KEY);

		// Gives the grid an adapter before any data arrives; the query task later swaps in a new
		// one built on the loaded list.
		adapter = new RoomstatusPromoAdapter(this, null);
		promoGrid.setAdapter(adapter);

		// A missing extra is null here and falls through to the coupon query.
		if ("1".equals(showPriviFlag)) {
			showPrivilegeView();
			new PrivilegeQueryTask().execute();
		} else {
			new PromoQueryTask().execute();
		}

	}

	private void showPrivilegeView() {
		setTitle("选择特权");
		findViewById(R.id.ll_prom_view1).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_item_dialog_search_name)).setText("不使用特权");
		((TextView) findViewById(R.id.tv_prom_name1)).setText("选择您可使用的特权");
	}

	private void initViews() {
		setContentView(R.layout.activity_promo_show);
		setTitle("选择优惠");

		TextView headRight = (TextView) findViewById(R.id.tv_head_right);
		headRight.setTextColor(Color.parseColor("#666666"));
		headRight.setText("使用说明");
		noUserView = findViewById(R.id.ll_nouser_select);
		promoGrid = (GridView) findViewById(R.id.gv_promo_data_show);
		searchEdit = (EditText) findViewById(R.id.et_promo_search_content);
		noUserCheck = (CheckBox) findViewById(R.id.cb_nouser_select);
		noUserCheck.setChecked(true); // 默认选中“不使用”
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_promo_start:
			String tmpCode = searchEdit.getText().toString().trim();
			// With no code typed, the result carries whatever grid item is selected, or none.
			if (TextUtils.isEmpty(tmpCode)) {
				if (couponApplied) {
					// 99 is not RESULT_OK, so the caller keeps what it had.
					finishWithResult(99);
				} else {
					finishWithResult(RESULT_OK);
				}

			} else {
				// A typed code wins over a grid selection: selectedPromo is cleared, so only the
				// code and isCode=true go back.
				couponCode = tmpCode;
				selectedPromo = null;
				try {
					adapter.setSelectPosition(-1);
				} catch (Exception e) {
				}
				couponApplied = !couponApplied;
				noUserCheck.setChecked(couponApplied);
				isCode = true;
				finishWithResult(RESULT_OK);
			}
			break;
		}
	}

	private void finishWithResult(int result) {
		// The launching Intent is reused as the result, so its input extras go back too, and keys
		// not written here keep their incoming values.
		Intent i = getIntent();
		i.putExtra(RETURN_COUPON_CODE_KEY, couponCode);
		i.putExtra(IS_CODE_KEY, isCode);
		if (selectedPromo != null) {
			i.putExtra(PROMO_ID_KEY, selectedPromo.PromoId);

			// For promo id "73" no display name is built. For the rest the name is value up to its
			// first "."; value "20.00" with type name "元券" gives "20元券".
			if (!"73".equals(selectedPromo.PromoId)) {
				String tmpName = selectedPromo.PromoValue;
				if (tmpName.contains("."))
					tmpName = tmpName.substring(0, tmpName.indexOf("."));
				i.putExtra(PROMO_NAME_KEY, tmpName + selectedPromo.PromoTypeName);
			}
			
			// PayCondition goes back under the literal key "condition", not one of the class
			// constants.
			i.putExtra("condition", selectedPromo.PayCondition);
		}

		setResult(result, i);
		finish();
	}
	
	@Override
	public void onClickHeadRight(View v) {
		// 优惠券说明
		if ("1".equals(showPriviFlag)) {
			startActivity(new Intent(HotelOrderPromoActivity.this, WebviewSimpleActivity.class).putExtra("TITLE", "特权详情").putExtra("URL", "http://m.hotel.example/Statics/PrivilegeRule/index.html"));
		} else {
			showRuleDialog();
		}
	}

	public void showRuleDialog() {
		final SimpleDialog dialog = new SimpleDialog(HotelOrderPromoActivity.this, R.layout.dialog_reguler2);
		dialog.show();

		// The dialog's OK button only dismisses it.
		RuleDialogOkListener clickListner = new RuleDialogOkListener(this, dialog);

		dialog.findViewById(R.id.btn_ok).setOnClickListener(clickListner);
	}

	/**
	 * Loads the coupon list in the background and shows it in the grid; if isOK rejects the
	 * response, the adapter from initData stays in place.
	 */
	private class PromoQueryTask extends AsyncTaskDialog<Void, Void, ViennaRoomstatusPromoGet> {

		protected PromoQueryTask() {
			super(HotelOrderPromoActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRoomstatusPromoGet doInBackground(Void... params) {
			return loadPromos(params);
		}

		@Override
		protected void onPostExecute(ViennaRoomstatusPromoGet result) {
			onPromosLoaded(result);
		}

		protected ViennaRoomstatusPromoGet loadPromos(Void... params) {
			// Both query tasks send the same hotel, room type and date taken from the launching
			// Intent.
			String url = RequestHelper.ViennaRoomstatusPromoGet(sp.getToken(), hotelNo, roomTypeNo, hotelDate);
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.ViennaRoomstatusPromoGet(result);
		}

		protected void onPromosLoaded(ViennaRoomstatusPromoGet response) {
			if (!isOK(response)) {
				return;
			}

			// A fresh adapter on the returned list also drops any earlier highlighted position.
			adapter = new RoomstatusPromoAdapter(HotelOrderPromoActivity.this, response.list);
			promoGrid.setAdapter(adapter);
		}
	}

	/**
	 * Sends the same request as PromoQueryTask but keeps only points-exchange items.
	 */
	private class PrivilegeQueryTask extends AsyncTaskDialog<Void, Void, ViennaRoomstatusPromoGet> {

		protected PrivilegeQueryTask() {
			super(HotelOrderPromoActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRoomstatusPromoGet doInBackground(Void... params) {
			return loadPrivileges(params);
		}

		@Override
		protected void onPostExecute(ViennaRoomstatusPromoGet result) {
			onPrivilegesLoaded(result);
		}

		protected ViennaRoomstatusPromoGet loadPrivileges(Void... params) {
			String url = RequestHelper.ViennaRoomstatusPromoGet(sp.getToken(), hotelNo, roomTypeNo, hotelDate);
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.ViennaRoomstatusPromoGet(result);
		}

		protected void onPrivilegesLoaded(ViennaRoomstatusPromoGet r) {
			if (!isOK(r)) {
				return;
			}
			
			// 特权：积分兑换类的优惠
			ArrayList<ViennaRoomstatusPromoGet.Promo> privileges = new ArrayList<ViennaRoomstatusPromoGet.Promo>();
			// Keeps items whose PromoType equals Type_JiFenDuiHuan; if none match, the grid shows
			// an empty list.
			for (ViennaRoomstatusPromoGet.Promo p : r.list) {
				if (ViennaRoomstatusPromoGet.Type_JiFenDuiHuan.equals(p.PromoType)) {
					privileges.add(p);
				}
			}
			// promoList is assigned only here, so in coupon mode it stays null.
			promoList = privileges;
			// Replaces the grid's PromoAdapter, so after this the grid shows privileges from
			// privilegeAdapter.
			privilegeAdapter = new PrivilegeAdapter(HotelOrderPromoActivity.this, privileges);
			promoGrid.setAdapter(privilegeAdapter);
		}
	}

	/** 选中一项优惠或特权 */
	private static class PromoItemClickListener implements AdapterView.OnItemClickListener {
		private HotelOrderPromoActivity activity;

		PromoItemClickListener(HotelOrderPromoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item object comes from whichever adapter the grid holds now; picking it unticks
			// "no use".
			activity.selectedPromo = (ViennaRoomstatusPromoGet.Promo) parent.getItemAtPosition(position);
			((RoomstatusPromoAdapter) parent.getAdapter()).setSelectPosition(position);
			activity.noUserCheck.setChecked(false);
		}
	}

	/** 不使用 */
	private static class NoUseClickListener implements View.OnClickListener {
		private HotelOrderPromoActivity activity;

		NoUseClickListener(HotelOrderPromoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clears the choice and the grid highlight, then ticks "no use", the reverse of
			// PromoItemClickListener.
			activity.selectedPromo = null;
			((RoomstatusPromoAdapter) activity.promoGrid.getAdapter()).setSelectPosition(-1);
			activity.noUserCheck.setChecked(true);
		}
	}

	private static class RuleDialogOkListener implements View.OnClickListener {
		private SimpleDialog dialog;

		RuleDialogOkListener(HotelOrderPromoActivity activity, SimpleDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

}
