/*
 * Lets the user choose specific rooms for a booked order, up to the booked room count, before
 * moving on to check-in. A background task fetches the order's available rooms using the stored
 * token. When any exist it shows them in a grid along with the confirm text; otherwise a no-data
 * message replaces the grid. Grid taps go to SelectRoomAdapter.clickItem and are capped at the
 * booked count. onClick needs that count before it starts SelfSelectRoomCheckInActivity, and an OK
 * result from there closes this screen too.
 */
package com.dravilio.hotel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.SelectRoomAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaRoomGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.ViennaDialog;

public class SelfSelectRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Also used as the key when passing the order number on to the check-in screen.
	 */
	public static final String Extra_OrderNO = "OrderNo";
	public static final String Extra_RoomCount = "RoomCount";
	private String orderCode = "";
	private SelectRoomAdapter adapter;
	private TextView roomTypeTxt;// 房间类型
	private TextView confirmTxt;
	private GridView roomNumGrid;
	/**
	 * Booked room count read from the launching Intent; it is both the upper limit for taps and
	 * the lower limit for confirming.
	 */
	private int roomNum = 1;// 预定房间数
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_select_room);
		setTitle("自助选房");
		roomTypeTxt = (TextView) findViewById(R.id.shcr_room_type);
		confirmTxt = (TextView) findViewById(R.id.shcr_confirm_text);
		roomNumGrid = (GridView) findViewById(R.id.shcr_grid_view);
		noData = (TextView) findViewById(R.id.no_hava_data_shcr);
		orderCode = getIntent().getStringExtra(Extra_OrderNO);
		roomNum = NumberUtil.parseInt(getIntent().getStringExtra(Extra_RoomCount));
		roomTypeTxt.setText("可选房间");
		noData.setVisibility(View.GONE);
		confirmTxt.setVisibility(View.GONE);
		roomTypeTxt.setVisibility(View.GONE);
		roomNumGrid.setOnItemClickListener(this);
		new AsyncViennaRoomGet().execute();
	}

	private class AsyncViennaRoomGet extends AsyncTaskDialog<Void, Void, ViennaRoomGet> {
		protected AsyncViennaRoomGet() {
			super(SelfSelectRoomActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRoomGet doInBackground(Void... params) {
			String json = HttpHelper.httpGet(RequestHelper.ViennaRoomGet(sp.getToken(), orderCode));
			return ResponseHelper.ViennaRoomGet(json);
		}

		@Override
		protected void onPostExecute(ViennaRoomGet result) {
			// A failed response and an empty room list end the same way: the grid is hidden and
			// the no-data text is shown.
			if (isOK(result)) {
				if (result.list != null && result.list.size() > 0) {
					noData.setVisibility(View.GONE);
					confirmTxt.setVisibility(View.VISIBLE);
					adapter = new SelectRoomAdapter(SelfSelectRoomActivity.this, result.list);
					roomNumGrid.setAdapter(adapter);
				} else {
					roomNumGrid.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					confirmTxt.setVisibility(View.GONE);
					roomTypeTxt.setVisibility(View.GONE);
				}
			} else {
				roomNumGrid.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
				confirmTxt.setVisibility(View.GONE);
				roomTypeTxt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Needs at least roomNum rooms selected; for example, with 2 booked and 1 chosen the tip
		// is shown. The selection travels to the check-in screen as adapter.getSelect() under the
		// key "Selected".
		if (adapter.getSelectSize() < roomNum) {
			tipDialog("提示", "所选房间数不够");
		} else {
			Intent intent = new Intent(this, SelfSelectRoomCheckInActivity.class);
			intent.putExtra(Extra_OrderNO, orderCode);
			intent.putExtra("Selected", adapter.getSelect());
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the check-in screen also finishes this one, so the user goes back past
		// the room picker.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// Applies the tap. If the count then exceeds roomNum, clickItem is called again on the
		// same index, the same tap the tip says cancels a choice. With 2 booked and 2 chosen, a
		// third tap makes 3, is taken back, and the tip appears.
		adapter.clickItem(index);
		if (adapter.getSelectSize() > roomNum) {
			adapter.clickItem(index);
			tipDialog("提示", "对不起,所选房间数不能超过预订间数,再次点击可取消选择");
		}
	}

	/**
	 * Shows a dialog whose single confirm button only closes it.
	 */
	private void tipDialog(String title, String content) {
		ViennaDialog.Builder builder = new ViennaDialog.Builder(this);
		builder.setTitle(title);
		builder.setContent(content);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
}
