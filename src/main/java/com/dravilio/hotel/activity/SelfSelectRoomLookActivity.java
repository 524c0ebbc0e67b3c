/*
 * Displays the rooms already assigned to an order, up to five of them. onCreate binds the same
 * five view slots as the check-in screen, reads the order number from the intent and immediately
 * starts AsyncViennaRoomGet. That task fetches the arrangement with the session token and order
 * number off the UI thread, then on the UI thread fills one slot per returned room with floor,
 * room, name and ID number, and shows slots two to five as needed. A null list produces an error
 * toast, while an empty list leaves every slot as the layout defines it.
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
import com.dravilio.hotel.entity.ViennaRoomGet;
import com.dravilio.hotel.entity.ViennaRoomGet.RoomGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 自助选房查看排房
 * 
 */
public class SelfSelectRoomLookActivity extends BaseActivity {
	/**
	 * Intent key for the order number; the same string the check-in screen uses.
	 */
	public static final String Extra_OrderNO = "OrderNo";

	/**
	 * Slot one has no suffix; slots two to five match list indexes one to four. The code only
	 * writes these name and ID fields and never reads them back.
	 */
	private EditText sfzCode;
	private TextView roomCode;
	private TextView floorId;
	private EditText ruzhuName;

	private EditText sfzCode2;
	private TextView roomCode2;
	private TextView floorId2;
	private EditText ruzhuName2;

	private EditText sfzCode3;
	private TextView roomCode3;
	private TextView floorId3;
	private EditText ruzhuName3;

	private EditText sfzCode4;
	private TextView roomCode4;
	private TextView floorId4;
	private EditText ruzhuName4;

	private EditText sfzCode5;
	private TextView roomCode5;
	private TextView floorId5;
	private EditText ruzhuName5;

	/**
	 * Containers for slots two to five; only onPostExecute changes their visibility.
	 */
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_select_room_look);
		setTitle("查看排房");
		floorId = (TextView) findViewById(R.id.confirm_floorid);
		roomCode = (TextView) findViewById(R.id.confirm_room_id);
		ruzhuName = (EditText) findViewById(R.id.confirm_shcr_name);
		sfzCode = (EditText) findViewById(R.id.confirm_shcr_shenfenzhen_code);

		floorId2 = (TextView) findViewById(R.id.confirm_floorid_2);
		roomCode2 = (TextView) findViewById(R.id.confirm_room_id_2);
		ruzhuName2 = (EditText) findViewById(R.id.confirm_shcr_name_2);
		sfzCode2 = (EditText) findViewById(R.id.confirm_shcr_shenfenzhen_code_2);
		layout2 = (LinearLayout) findViewById(R.id.choose_room_2_layout);

		floorId3 = (TextView) findViewById(R.id.confirm_floorid_3);
		roomCode3 = (TextView) findViewById(R.id.confirm_room_id_3);
		ruzhuName3 = (EditText) findViewById(R.id.confirm_shcr_name_3);
		sfzCode3 = (EditText) findViewById(R.id.confirm_shcr_shenfenzhen_code_3);
		layout3 = (LinearLayout) findViewById(R.id.choose_room_3_layout);

		floorId4 = (TextView) findViewById(R.id.confirm_floorid_4);
		roomCode4 = (TextView) findViewById(R.id.confirm_room_id_4);
		ruzhuName4 = (EditText) findViewById(R.id.confirm_shcr_name_4);
		sfzCode4 = (EditText) findViewById(R.id.confirm_shcr_shenfenzhen_code_4);
		layout4 = (LinearLayout) findViewById(R.id.choose_room_4_layout);

		floorId5 = (TextView) findViewById(R.id.confirm_floorid_5);
		roomCode5 = (TextView) findViewById(R.id.confirm_room_id_5);
		ruzhuName5 = (EditText) findViewById(R.id.confirm_shcr_name_5);
		sfzCode5 = (EditText) findViewById(R.id.confirm_shcr_shenfenzhen_code_5);
		layout5 = (LinearLayout) findViewById(R.id.choose_room_5_layout);

		// Must be set before the task starts, because doInBackground reads this field;
		// getStringExtra yields null when the extra is absent.
		orderNo = getIntent().getStringExtra(Extra_OrderNO);

		new AsyncViennaRoomGet().execute();
	}

	/**
	 * Replaced by the intent extra in onCreate, so this empty default holds only until then.
	 */
	private String orderNo = "";

	/**
	 * Loads the room arrangement for orderNo; it runs once, from onCreate.
	 */
	private class AsyncViennaRoomGet extends AsyncTaskDialog<Void, Void, ViennaRoomGet> {
		@Override
		protected ViennaRoomGet doInBackground(Void... params) {
			String url = RequestHelper.ViennaRoomGet(sp.getToken(), orderNo);
			return ResponseHelper.ViennaRoomGet(HttpHelper.httpGet(url));
		}

		protected AsyncViennaRoomGet() {
			super(SelfSelectRoomLookActivity.this, true, true, false, false);
		}

		@Override
		protected void onPostExecute(ViennaRoomGet result) {
			// A result rejected by isOK leaves every slot untouched here.
			if (isOK(result)) {
				if (result.list == null) {
					ToastManager.showMsg(SelfSelectRoomLookActivity.this, "获取排房数据异常");
				} else {
					// Each check needs one more entry; with two rooms, slots one and two are
					// filled and layout2 is shown. Entries past the fifth are ignored, and name
					// and ID get label prefixes, so the field shows "姓名：" followed by the name.
					if (result.list.size() > 0) {
						RoomGet rg = result.list.get(0);
						floorId.setText(rg.FloorID + "层");
						roomCode.setText(rg.RoomNo + "房");
						ruzhuName.setText("姓名：" + rg.PersonName);
						sfzCode.setText("身份证号：" + rg.PersonCardID);
					}
					if (result.list.size() > 1) {
						RoomGet rg = result.list.get(1);
						floorId2.setText(rg.FloorID + "层");
						roomCode2.setText(rg.RoomNo + "房");
						ruzhuName2.setText("姓名：" + rg.PersonName);
						sfzCode2.setText("身份证号：" + rg.PersonCardID);
						layout2.setVisibility(View.VISIBLE);
					}

					if (result.list.size() > 2) {
						RoomGet rg = result.list.get(2);
						floorId3.setText(rg.FloorID + "层");
						roomCode3.setText(rg.RoomNo + "房");
						ruzhuName3.setText("姓名：" + rg.PersonName);
						sfzCode3.setText("身份证号：" + rg.PersonCardID);
						layout3.setVisibility(View.VISIBLE);
					}

					if (result.list.size() > 3) {
						RoomGet rg = result.list.get(3);
						floorId4.setText(rg.FloorID + "层");
						roomCode4.setText(rg.RoomNo + "房");
						ruzhuName4.setText("姓名：" + rg.PersonName);
						sfzCode4.setText("身份证号：" + rg.PersonCardID);
						layout4.setVisibility(View.VISIBLE);
					}

					if (result.list.size() > 4) {
						RoomGet rg = result.list.get(4);
						floorId5.setText(rg.FloorID + "层");
						roomCode5.setText(rg.RoomNo + "房");
						ruzhuName5.setText("姓名：" + rg.PersonName);
						sfzCode5.setText("身份证号：" + rg.PersonCardID);
						layout5.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
