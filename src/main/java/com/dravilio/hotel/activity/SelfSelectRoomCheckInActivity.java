/*
 * Shows up to five rooms handed over by the launching screen, lets the user type an occupant name
 * and ID number for each, and submits them with the order number as one check-in request. onCreate
 * reads the room list and order number from the intent and fills one row of views per room,
 * showing rows two to five only when that many rooms exist. onClick packs each filled row into a
 * "room-name-ID" string in the room1 to room5 fields, then starts AsyncViennaRoomCheckin, which
 * reads those fields and the order number off the UI thread. On an accepted reply the screen
 * closes with RESULT_OK; the header button closes it without setting a result.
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
import com.dravilio.hotel.entity.ViennaRoomGet.RoomGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.util.ArrayList;

/**
 * 自助选房入住
 * 
 */
public class SelfSelectRoomCheckInActivity extends BaseActivity {

	/**
	 * Intent key for the serializable ArrayList of RoomGet; onCreate casts the extra back to that
	 * type, so callers must put exactly an ArrayList of RoomGet under this key.
	 */
	public static final String Extra_Selected = "Selected";
	public static final String Extra_OrderNO = "OrderNo";

	/**
	 * One group of four views per room slot: slot one has no suffix and slots two to five use
	 * suffixes 2 to 5, matching roomData indexes 0 to 4.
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
	 * Replaced in onCreate by the list from the intent, so this empty list only holds until then.
	 */
	private ArrayList<RoomGet> roomData = new ArrayList<RoomGet>();

	/**
	 * Containers for slots two to five; onCreate makes each visible only when the room list
	 * reaches that slot.
	 */
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_select_room_checkin);
		setTitle("自助选房");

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

		TextView right = (TextView) findViewById(R.id.tv_head_right);
		right.setText("重新选房");

		roomData = (ArrayList<RoomGet>) getIntent().getSerializableExtra(Extra_Selected);
		orderCode = getIntent().getStringExtra(Extra_OrderNO);
		// Only the first slot's name is prefilled from the session: the linkman for a company
		// login, otherwise the user name.
		if (sp.isLoginTypeCompany()) {
			ruzhuName.setText(sp.getUser2Linkman());
		} else {
			ruzhuName.setText(sp.getUser1Name());
		}
		// Each check needs one more room than the last; with three rooms, slots one to three are
		// filled and layouts 4 and 5 keep their layout-defined visibility. Rooms past the fifth
		// are not shown.
		if (roomData.size() > 0) {
			RoomGet rg = roomData.get(0);
			floorId.setText(rg.FloorID + "层");
			roomCode.setText(rg.RoomNo + "房");
		}
		if (roomData.size() > 1) {
			layout2.setVisibility(View.VISIBLE);
			RoomGet rg = roomData.get(1);
			floorId2.setText(rg.FloorID + "层");
			roomCode2.setText(rg.RoomNo + "房");
		}
		if (roomData.size() > 2) {
			layout3.setVisibility(View.VISIBLE);
			RoomGet rg = roomData.get(2);
			floorId3.setText(rg.FloorID + "层");
			roomCode3.setText(rg.RoomNo + "房");
		}
		if (roomData.size() > 3) {
			layout4.setVisibility(View.VISIBLE);
			RoomGet rg = roomData.get(3);
			floorId4.setText(rg.FloorID + "层");
			roomCode4.setText(rg.RoomNo + "房");
		}
		if (roomData.size() > 4) {
			layout5.setVisibility(View.VISIBLE);
			RoomGet rg = roomData.get(4);
			floorId5.setText(rg.FloorID + "层");
			roomCode5.setText(rg.RoomNo + "房");
		}
	}

	@Override
	public void onClick(View v) {
		// Each slot becomes RoomNo-name-ID; room 305, name N and ID C give "305-N-C". The typed
		// text is used as it stands, without trimming.
		String name = ruzhuName.getText().toString();
		String code = sfzCode.getText().toString();
		room1 = roomData.get(0).RoomNo + "-" + name + "-" + code;

		// Slots beyond the list size skip assignment, so with one room room2 to room5 stay null on
		// a first click.
		if (roomData.size() > 1) {
			name = ruzhuName2.getText().toString();
			code = sfzCode2.getText().toString();
			room2 = roomData.get(1).RoomNo + "-" + name + "-" + code;
		}

		if (roomData.size() > 2) {
			name = ruzhuName3.getText().toString();
			code = sfzCode3.getText().toString();
			room3 = roomData.get(2).RoomNo + "-" + name + "-" + code;
		}
		if (roomData.size() > 3) {
			name = ruzhuName4.getText().toString();
			code = sfzCode4.getText().toString();
			room4 = roomData.get(3).RoomNo + "-" + name + "-" + code;
		}
		if (roomData.size() > 4) {
			name = ruzhuName5.getText().toString();
			code = sfzCode5.getText().toString();
			room5 = roomData.get(4).RoomNo + "-" + name + "-" + code;
		}
		// The task starts only after every roomN field is set, because doInBackground reads those
		// fields directly.
		new AsyncViennaRoomCheckin().execute();
	}

	/**
	 * Set from the intent in onCreate; the empty default holds only until then.
	 */
	private String orderCode = "";
	/**
	 * Per-room strings written by onClick and read by the background task; slots without a room
	 * stay null.
	 */
	private String room1;
	private String room2;
	private String room3;
	private String room4;
	private String room5;

	/**
	 * Sends the check-in off the UI thread and handles the reply back on it.
	 */
	private class AsyncViennaRoomCheckin extends AsyncTaskDialog<Void, Void, Vienna> {
		@Override
		protected Vienna doInBackground(Void... params) {
			// The session token, order number and all five room strings go into one GET URL, and
			// the raw response is parsed into a Vienna.
			String url = RequestHelper.ViennaRoomCheckin(sp.getToken(), orderCode, room1, room2, room3, room4, room5);
			return ResponseHelper.Vienna(HttpHelper.httpGet(url));
		}

		protected AsyncViennaRoomCheckin() {
			super(SelfSelectRoomCheckInActivity.this, true, false, false, false);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// Only an accepted result closes the screen; otherwise it stays open with the entered
			// data. The toast shows the server's Data text.
			if (isOK(result)) {
				ToastManager.showMsg(SelfSelectRoomCheckInActivity.this, result.Data);
				// RESULT_OK lets the launching activity tell a completed check-in apart from a
				// back or reselect exit.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * The header button, labelled for reselecting rooms, only closes the screen; no result is set,
	 * so the caller receives RESULT_CANCELED.
	 */
	@Override
	public void onClickHeadRight(View v) {
		finish();
	}
}
