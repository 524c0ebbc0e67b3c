/*
 * Shows one hotel's details, review scores and paged user comments in a single scrolling list,
 * with a header layout holding the detail views above the comment rows. onCreate reads the HotelID
 * extra into _hotelno and starts three independent background tasks: hotel details, the four score
 * rings, and the first page of comments. Their results can arrive in any order. pageIndex is
 * shared between the comment task and onLoadMore, so each successful fetch advances to the next
 * page. Tel is filled only by the details task, and the header's phone button reads it.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CommentAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaCommentGet;
import com.dravilio.hotel.entity.ViennaHotelCommentscoreGet;
import com.dravilio.hotel.entity.ViennaHotelDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.CallPhoneDialog;
import com.dravilio.hotel.widget.RoundProgressBar;
import com.dravilio.hotel.widget.XListView;

/**
 * 酒店简介，酒店评论，酒店设施
 */
@SuppressLint("InflateParams")
public class HotelIntroductionActivity extends BaseActivity implements
		XListView.IXListViewListener {

	public static final String Extra_HotelID = "HotelID";
	private String _hotelno;
	private String Tel;
	/**
	 * This is a 1-based page number that is advanced only after a successful comment load.
	 * pageSize is both the requested page length and the test for the last page.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private CommentAdapter adapter;
	private XListView xlv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_introduction);
		_hotelno = getIntent().getStringExtra(Extra_HotelID);

		xlv = (XListView) findViewById(R.id.listview);
		// The header holds the views that the details and score tasks later find by ID, so it is
		// inflated here before any task starts.
		xlv.addHeaderView(LayoutInflater.from(HotelIntroductionActivity.this)
				.inflate(R.layout.layout_header_introduction, null));
		// The adapter starts with no list, and each comment page is appended to it through
		// addList.
		adapter = new CommentAdapter(HotelIntroductionActivity.this, null);
		xlv.setAdapter(adapter);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		ImageButton ib = (ImageButton) findViewById(R.id.btn_head_right);
		ib.setImageResource(R.drawable.phone_white);
		ib.setPadding(30, 30, 30, 30);
		/** 酒店详情 */
		new AsyncViennaHotelDetailGet().execute();
		/** 评价信息 */
		new AsyncViennaHotelCommentscoreGet().execute();
		/** 用户评论 */
		new AsyncViennaCommentGet().execute();
	}

	@Override
	public void onClickHeadRight(View v) {

		// Tel stays null until the details task succeeds, so a tap before that passes null to the
		// dialog.
		new CallPhoneDialog(this, Tel).show();
	}

	@Override
	public void onLoadMore() {
		// lockLoad is paired with the unLockLoad at the start of the comment task's onPostExecute,
		// which runs whether or not the request succeeded.
		xlv.lockLoad();
		new AsyncViennaCommentGet().execute();
	}

	private class AsyncViennaCommentGet extends
			AsyncTaskDialog<Void, Void, ViennaCommentGet> {

		protected AsyncViennaCommentGet() {
			super(HotelIntroductionActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCommentGet doInBackground(Void... params) {
			// pageIndex and pageSize are sent as strings; the second load, for example, asks for
			// page "2" with size "20".
			return ResponseHelper.ViennaCommentGet(HttpHelper
					.httpGet(RequestHelper.ViennaCommentGet("1", _hotelno,
							pageIndex + "", pageSize + "", null)));
		}

		@Override
		protected void onPostExecute(ViennaCommentGet result) {

			// Unlocking and stopping the footer happen before the result check, so after a failed
			// request the user can pull again for the same pageIndex.
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				adapter.addList(result.list);
				pageIndex++;
				// A short page marks the end; for example, 13 comments against a pageSize of 20
				// hide the load-more footer. A full page of 20 keeps the footer, and a null list
				// hides nothing.
				if (result.list != null && result.list.size() < pageSize) {
					xlv.hideMore();
				}
			}
		}
	}

	private class AsyncViennaHotelCommentscoreGet extends
			AsyncTaskDialog<Void, Void, ViennaHotelCommentscoreGet> {

		protected AsyncViennaHotelCommentscoreGet() {
			super(HotelIntroductionActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaHotelCommentscoreGet doInBackground(Void... params) {
			return ResponseHelper.ViennaHotelCommentscoreGet(HttpHelper
					.httpGet(RequestHelper
							.ViennaHotelCommentscoreGet(_hotelno)));
		}

		@Override
		protected void onPostExecute(ViennaHotelCommentscoreGet result) {

			if (isOK(result)) {

				RoundProgressBar rpb = (RoundProgressBar) findViewById(R.id.bath_score_image);
				// Each ring gets a maximum of 5 and its own fixed color, and its score string is
				// parsed to a float through NumberUtil.parseFloat.
				rpb.setMax(5);
				rpb.setCricleProgressColor(Color.parseColor("#e60012"));
				rpb.setProgress(NumberUtil.parseFloat(result.BathScore));

				RoundProgressBar rpb1 = (RoundProgressBar) findViewById(R.id.sleep_score_image);
				rpb1.setMax(5);
				rpb1.setCricleProgressColor(Color.parseColor("#ec6941"));
				rpb1.setProgress(NumberUtil.parseFloat(result.SleepScore));

				RoundProgressBar rpb2 = (RoundProgressBar) findViewById(R.id.server_score_image);
				rpb2.setMax(5);
				rpb2.setCricleProgressColor(Color.parseColor("#920783"));
				rpb2.setProgress(NumberUtil
						.parseFloat(result.ServiceScore));

				RoundProgressBar rpb3 = (RoundProgressBar) findViewById(R.id.room_health_score_image);
				rpb3.setMax(5);
				rpb3.setCricleProgressColor(Color.parseColor("#009944"));
				rpb3.setProgress(NumberUtil.parseFloat(result.HealthScore));
			}
		}
	}

	private class AsyncViennaHotelDetailGet extends
			AsyncTaskDialog<Void, Void, ViennaHotelDetailGet> {

		protected AsyncViennaHotelDetailGet() {
			super(HotelIntroductionActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaHotelDetailGet doInBackground(Void... params) {
			// The login token is sent only when the user is logged in; otherwise null is passed.
			return ResponseHelper.ViennaHotelDetailGet(HttpHelper
					.httpGet(RequestHelper.ViennaHotelDetailGet(_hotelno, "*",
							sp.isLogin() ? sp.getToken() : null)));
		}

		@Override
		protected void onPostExecute(ViennaHotelDetailGet result) {

			if (isOK(result)) {

				TextView tv = (TextView) findViewById(R.id.hotel_introduce);
				tv.setText(Html.fromHtml(result.Summary));

				TextView tv1 = (TextView) findViewById(R.id.tv_score);
				tv1.setText(result.Score);

				TextView tv2 = (TextView) findViewById(R.id.tv_count);
				tv2.setText(result.CommentCount + "条评论");

				setTitle(result.HotelShortName);

				// These are three parallel arrays for eight service slots (container, icon,
				// label), where index i in each array refers to the same slot.
				int[] idLL = { R.id.service_1, R.id.service_2, R.id.service_3,
						R.id.service_4, R.id.service_5, R.id.service_6,
						R.id.service_7, R.id.service_8 };
				int[] idIV = { R.id.service_1_iv, R.id.service_2_iv,
						R.id.service_3_iv, R.id.service_4_iv,
						R.id.service_5_iv, R.id.service_6_iv,
						R.id.service_7_iv, R.id.service_8_iv };
				int[] idTV = { R.id.service_1_tv, R.id.service_2_tv,
						R.id.service_3_tv, R.id.service_4_tv,
						R.id.service_5_tv, R.id.service_6_tv,
						R.id.service_7_tv, R.id.service_8_tv };

				// index is the next free slot. Enabled services fill slots in a fixed order with
				// no gaps; with wifi off and breakfast and parking on, breakfast takes slot 0 and
				// parking takes slot 1. idIV[index++] sets the icon and then advances, so
				// idTV[index - 1] labels that same slot. There are eight checks for eight slots,
				// so index never goes past 8.
				int index = 0;
				// Only the exact string "1" counts as enabled; null or any other value leaves the
				// slot hidden.
				if ("1".equals(result.Service.wifi)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.wifi_icon);
					((TextView) findViewById(idTV[index - 1])).setText("wi-fi");
				}
				if ("1".equals(result.Service.breakfast)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.breakfast_icon);
					((TextView) findViewById(idTV[index - 1])).setText("早餐");
				}
				if ("1".equals(result.Service.meetingRoom)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.meeting_room_icon);
					((TextView) findViewById(idTV[index - 1])).setText("宴会会议");
				}
				if ("1".equals(result.Service.parking)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.parking_icon);
					((TextView) findViewById(idTV[index - 1])).setText("停车场");
				}
				if ("1".equals(result.Service.specialRestaurant)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.features_food_icon);
					((TextView) findViewById(idTV[index - 1])).setText("特色餐饮");
				}
				if ("1".equals(result.Service.airportShuttle)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.pickup_service_icon);
					((TextView) findViewById(idTV[index - 1])).setText("接送服务");
				}
				if ("1".equals(result.Service.businessCenter)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.business_center_icon);
					((TextView) findViewById(idTV[index - 1])).setText("商务中心");
				}
				if ("1".equals(result.Service.musicExperience)) {
					findViewById(idLL[index]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(idIV[index++]))
							.setImageResource(R.drawable.music_experience_icon);
					((TextView) findViewById(idTV[index - 1])).setText("音乐体验");
				}

				// Slots beyond the fourth sit in a second row, which is shown only when five or
				// more services are enabled.
				if (index > 4) {
					findViewById(R.id.ll_service_line2).setVisibility(
							View.VISIBLE);
				}

				// Tel is stored here for onClickHeadRight, and only on a successful details
				// result.
				Tel = result.Tel;
			}
		}
	}

	/**
	 * These are empty implementations that the XListView listener interface requires; this screen
	 * does nothing on these callbacks.
	 */
	@Override
	public void pageImgLoad(int startIndex, int endIndex) {

	}

	@Override
	public void refreshTime() {

	}

}
