/*
 * Shows the details of one insurance policy, fetched from the server using the policy number in
 * the launching intent. onCreate binds the views, then loadSecureInfo either closes the screen
 * when the number is missing or starts LoadSecureTask in the background. When the response passes
 * isOK, the task stores it in secureInfo and hands it to showSecureInfo. Only the statuses "已承保"
 * and "已过期" count as success and reveal the detail sections. The notice link and the claim button
 * open a web page only after secureInfo has been set.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaInsuranceDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 保险信息 
 * 
 */
public class RoomSecureActivity extends BaseActivity {
    /**
     * Intent extra key for the policy number; loadSecureInfo reads it and the background request
     * sends it.
     */
    public static final String EXTRA_SECURE_NO = "SecureNo";

    
    /**
     * The four detail blocks; showSecureInfo shows them only on a successful status and hides them
     * otherwise.
     */
    private View firstSection, secondSection, thirdSection ,fourthSection;
    private ImageView headImage;
    private TextView moreDetailView;
    private TextView secureNoText;
    private TextView checkinNameText;
    private TextView statusText;
    private TextView moneyText;
    private TextView timeStartText;
    private TextView timeEndText;
    private TextView payNameText;
    private TextView payTimeText;
    private TextView phoneText;
    private TextView tipText;
    private TextView payForButton;

    /**
     * Set in loadSecureInfo before the task starts, and read by the task on its background thread.
     */
    private String secureNo;
    /**
     * Stays null until a response passes isOK, so onClick ignores taps made before the load
     * finishes or after a failed load.
     */
    private ViennaInsuranceDetailGet secureInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_secure);

        // Views must be bound before the load starts, because showSecureInfo writes into them when
        // the task completes.
        initViews();

        loadSecureInfo();

        initEmpty();
    }

    private void initEmpty() {
       
    }

    /**
     * 获取保险信息
     */
    private void loadSecureInfo() {
        // TextUtils.isEmpty treats null as empty, so a missing extra and an empty one both take
        // the toast-and-finish branch.
        secureNo = getIntent().getStringExtra(EXTRA_SECURE_NO);
        if(!TextUtils.isEmpty(secureNo)){
            new LoadSecureTask().execute();
        }else{
            ToastManager.showMsg(this, "保险信息暂时无法查看,请与前台联系!");
            finish();
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        setTitle("保单详情");
        
        firstSection = findViewById(R.id.ll_view1);
        secondSection = findViewById(R.id.ll_view2);
        thirdSection = findViewById(R.id.ll_view3);
        fourthSection = findViewById(R.id.ll_view4);
        headImage = (ImageView) findViewById(R.id.iv_secure_head);
        moreDetailView = (TextView) findViewById(R.id.tv_more_detail);
        secureNoText = (TextView) findViewById(R.id.tv_secure_no);
        checkinNameText = (TextView) findViewById(R.id.tv_secure_checkin_name);
        statusText = (TextView) findViewById(R.id.tv_secure_status);
        moneyText = (TextView) findViewById(R.id.tv_secure_money);
        timeStartText = (TextView) findViewById(R.id.tv_secure_time_start);
        timeEndText = (TextView) findViewById(R.id.tv_secure_time_end);
        payNameText = (TextView) findViewById(R.id.tv_secure_pay_name);
        payTimeText = (TextView) findViewById(R.id.tv_secure_pay_time);
        phoneText = (TextView) findViewById(R.id.tv_secure_phone);
        tipText = (TextView) findViewById(R.id.tv_tip_secure);
        payForButton = (TextView) findViewById(R.id.tv_btn_pay_for);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Opens the notice page only when a loaded policy carries a non-empty noticeUrl; otherwise
        // the tap does nothing.
        case R.id.tv_more_detail:
            if (secureInfo != null && !TextUtils.isEmpty(secureInfo.noticeUrl)){
                startActivity(new Intent(this, WebviewSimpleActivity.class).putExtra(
                        "TITLE", "投保须知").putExtra(
                        "URL", secureInfo.noticeUrl));
            }
            break;
        // Same guard for claimUrl; for an expired policy showSecureInfo has already made this view
        // unclickable and grey.
        case R.id.tv_btn_pay_for:
            if (secureInfo != null && !TextUtils.isEmpty(secureInfo.claimUrl))
                startActivity(new Intent(this, WebviewSimpleActivity.class).putExtra(
                        "TITLE", "申请理赔").putExtra(
                        "URL", secureInfo.claimUrl));
            break;
        default:
            break;
        }
    }

    /**
     * The success flag controls the sections, the claim button, the head icon and whether the
     * policy number, insured name and dates are filled. Status, amount, payer, phone and pay time
     * are written from result in every case, so result must be non-null.
     */
    public void showSecureInfo(boolean success, ViennaInsuranceDetailGet result) {
        firstSection.setVisibility(success?View.VISIBLE:View.GONE);
        secondSection.setVisibility(success?View.VISIBLE:View.GONE);
        thirdSection.setVisibility(success?View.VISIBLE:View.GONE);
        fourthSection.setVisibility(success?View.VISIBLE:View.GONE);
        payForButton.setVisibility(success?View.VISIBLE:View.GONE);
        headImage.setImageResource(success?R.drawable.icon_order_insurance_blue:R.drawable.icon_order_insurance_gary);
        // This check does not depend on success. An expired policy arrives with success true, so
        // its button is shown but greyed and unclickable.
        if("已过期".equals(result.status)){
            payForButton.setClickable(false);
            payForButton.setTextColor(Color.parseColor("#999999"));
        }else{
            payForButton.setClickable(true);
            payForButton.setTextColor(Color.parseColor("#E77817"));
        }
        secureNoText.setText(success ? result.policyNo : "");
        checkinNameText.setText(success ? result.insuredName : "");
        statusText.setText(result.status);//投保状态
        moneyText.setText("¥  " + result.amount); // 保险金额
        timeStartText.setText(success ? result.startTime : "");  //开始时间
        timeEndText.setText(success ? result.endTime : "");    // 结束时间

        payNameText.setText(result.payerName);
        phoneText.setText(result.phone);
        payTimeText.setText(result.payTime);  //支付日期

        // Each "|" becomes a line break followed by a space, so "a|b" displays as "a", then " b"
        // on the next line.
        if (result.tip != null)
            tipText.setText(result.tip.replace("|", "\n "));
        else
            tipText.setText("");
    }

    /**
     * 获取保险信息
     */
    private class LoadSecureTask extends AsyncTaskDialog<Void, Void, ViennaInsuranceDetailGet> {

        protected LoadSecureTask() {
            super(RoomSecureActivity.this, true, false, false, false);
        }

        @Override
        protected ViennaInsuranceDetailGet doInBackground(Void... param) {
            // Builds the request from the stored login token and secureNo, sends it as a GET, and
            // parses the reply into the entity.
            return ResponseHelper.ViennaInsuranceDetailGet(HttpHelper.httpGet(
                    RequestHelper.ViennaInsuranceDetailGet(sp.getToken(), secureNo)));
        }

        @Override
        protected void onPostExecute(ViennaInsuranceDetailGet result) {
            // When isOK rejects the response, nothing is shown and secureInfo stays null.
            if (isOK(result)) {
                secureInfo = result;
                // For example, a status of "已过期" gives success true with a greyed button, while
                // any other status, such as an empty one, hides the detail sections.
                if("已承保".equals(result.status)||"已过期".equals(result.status))
                    showSecureInfo(true, result);
                else
                    showSecureInfo(false, result);
            }
        }
    }
}
