/*
 * Screen for posting a review of a hotel stay: four rating bars and a text box, sent to the server
 * in a background request when the header's right button is tapped. onCreate reads the hotel
 * number, order number, hotel name and check-out date from the launching Intent and shows the name
 * and date. onClickHeadRight copies the ratings into int fields, computes their average, rejects
 * empty text and starts AsyncViennaCommentAdd. The task reads those same fields off the main
 * thread, parses the reply and closes the screen on success.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DeviceUtils;

/**
 * 发布评论页面
 */
public class HotelCommentActivity extends BaseActivity implements
        RatingBar.OnRatingBarChangeListener {

    private TextView hotelName, inDate;
    private RatingBar showerRat, sleepRat, serviceRat, healthRat;
    private EditText relaseContent;
    /**
     * The empty defaults are overwritten in onCreate; getStringExtra returns null when the caller
     * did not supply an extra.
     */
    private String hotelNo = "", orderNo = "", hotelNameStr = "", outDate = "", msg;
    /**
     * Written on the main thread in onClickHeadRight before the task starts, then read by
     * doInBackground.
     */
    private int score, showerScore, sleepScore, serviceScore, healthScore;

    public static final String Extra_HotelNO = "HotelNO";
    public static final String Extra_OrderNO = "OrderNO";
    public static final String Extra_HotelName = "HotelName";
    public static final String Extra_OutDate = "OutDate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_comment);
        setTitle("发布评论");
        hotelName = (TextView) findViewById(R.id.relase_comments_name);
        inDate = (TextView) findViewById(R.id.relase_comments_indate);
        showerRat = (RatingBar) findViewById(R.id.shower_rating);
        sleepRat = (RatingBar) findViewById(R.id.sleep_rating);
        serviceRat = (RatingBar) findViewById(R.id.service_rating);
        healthRat = (RatingBar) findViewById(R.id.room_health_rating);
        relaseContent = (EditText) findViewById(R.id.relase_comments_edit);
        showerRat.setOnRatingBarChangeListener(this);
        sleepRat.setOnRatingBarChangeListener(this);
        serviceRat.setOnRatingBarChangeListener(this);
        healthRat.setOnRatingBarChangeListener(this);
        ((TextView) findViewById(R.id.tv_head_right)).setText("发布");

        hotelNo = getIntent().getStringExtra(Extra_HotelNO);
        orderNo = getIntent().getStringExtra(Extra_OrderNO);
        hotelNameStr = getIntent().getStringExtra(Extra_HotelName);
        outDate = getIntent().getStringExtra(Extra_OutDate);
        hotelName.setText(hotelNameStr);
        // The view named inDate actually shows the check-out date followed by a suffix.
        inDate.setText(outDate + "离店");
    }

    @Override
    public void onClickHeadRight(View v) {
        // Casting to int drops fractional stars, so a 3.5 rating is sent as 3.
        showerScore = (int) showerRat.getRating();
        sleepScore = (int) sleepRat.getRating();
        serviceScore = (int) serviceRat.getRating();
        healthScore = (int) healthRat.getRating();
        // Integer division truncates the average: ratings 5, 4, 4, 4 sum to 17, and 17 / 4 gives
        // 4.
        score = (showerScore + sleepScore + serviceScore + healthScore) / 4;
        msg = relaseContent.getText().toString();
        // Only an exactly empty string is rejected; text made of spaces is still sent.
        if ("".equals(msg)) {
            ToastManager.showMsg(this, "请输入内容");
        } else {
            // A fresh task is created on each tap because an AsyncTask instance can only be
            // executed once.
            new AsyncViennaCommentAdd().execute();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {

        // Only user gestures are handled; setRating calls made here report fromUser as false, so
        // they do not re-enter this branch.
        if (fromUser) {
            if (ratingBar == showerRat) {
                showerRat.setRating(rating);
            } else if (ratingBar == sleepRat) {
                sleepRat.setRating(rating);
            } else if (ratingBar == serviceRat) {
                serviceRat.setRating(rating);
            } else if (ratingBar == healthRat) {
                healthRat.setRating(rating);
            }
        }
    }

    /**
     * 异步提交评论
     */
    private class AsyncViennaCommentAdd extends
            AsyncTaskDialog<Void, Void, Vienna> {

        protected AsyncViennaCommentAdd() {
            super(HotelCommentActivity.this, true, false, false, false);
        }

        @Override
        protected Vienna doInBackground(Void... params) {

            // Arguments go in this order: sleep, service, shower and health scores, then the
            // average, the text, the device IP and a platform tag. Scores become strings by
            // concatenation with "".
            return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaCommentAdd(sp.getToken(), hotelNo, orderNo, sleepScore
                    + "", serviceScore + "", showerScore + "", healthScore + "", score + "", msg, DeviceUtils.getLocalIpAddress(HotelCommentActivity.this), "android")));
        }

        @Override
        protected void onPostExecute(Vienna result) {
            // On failure the screen stays open with its input intact, so the user can tap publish
            // again.
            if (isOK(result)) {
                ToastManager.showMsg(HotelCommentActivity.this, "发布成功");
                HotelCommentActivity.this.finish();
            }
        }
    }

}
