/*
 * Shows one order either as a booking-success screen or as a plain payment screen, chosen by
 * whether the tip extra is present, and starts Alipay or QQ payment for it. onCreate copies the
 * order code, hotel name and number and the hide-back flag from the intent. It then shows each
 * amount line only when its extras ask for it, and in success mode adds one TextView per
 * "|"-separated tip line to tipLayout. onClick sends taps to the pay tasks, the order detail
 * screen, navigation or finish. When IsHideBack is true the header back button is hidden and the
 * back key is consumed, and the same flag is passed on as Extra_Is2Order so the order detail
 * screen returns to the menu.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncViennaAppalipayTrade2;
import com.dravilio.hotel.async.AsyncViennaAppqqpayTrade;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.NavigationHelper;

public class HotelSuccessActivity extends BaseActivity {

    public static final String Extra_OrderCode = "ordercode";
    public static final String Extra_Tip = "tip";
    public static final String Extra_HotelName = "hotelname";
    public static final String Extra_HotelNo = "hotelNo";
    public static final String Extra_IsHideBack = "IsHideBack";
    public static final String Extra_PayMoney = "PayMoney";
    public static final String Extra_NeedShowArrivePayMoney = "NeedShowArrivePayMoney";
    public static final String Extra_ArrivePayMoney = "ArrivePayMoney";
    private LinearLayout tipLayout;
    private RadioGroup radioGroup;
    private String orderCode, tip, hotelname, hotelNo;
    private boolean isHideBack = false;
    private TextView tvPayMoney;
    private TextView tvArrivePayMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_success);

        orderCode = getIntent().getStringExtra(Extra_OrderCode);
        tip = getIntent().getStringExtra(Extra_Tip);
        hotelname = getIntent().getStringExtra(Extra_HotelName);
        // Defaults to false when the caller sends no IsHideBack extra.
        isHideBack = getIntent().getBooleanExtra(Extra_IsHideBack, isHideBack);
        hotelNo = getIntent().getStringExtra(Extra_HotelNo);
        radioGroup = (RadioGroup) findViewById(R.id.order_success_radiogroup);
        tipLayout = (LinearLayout) findViewById(R.id.book_success_tiplayout);
        tvPayMoney = (TextView) findViewById(R.id.pay_price);
        tvArrivePayMoney = (TextView) findViewById(R.id.tv_arrive_pay_money);

        String payPrice = getIntent().getStringExtra(Extra_PayMoney);
        // Without a PayMoney extra the online amount line is hidden; with one, a value of "200"
        // shows "在线支付：￥200元".
        if (payPrice == null) {
            tvPayMoney.setVisibility(View.GONE);
        } else {
            tvPayMoney.setText("在线支付：￥" + payPrice + "元");
        }

        if (isHideBack) {// 隐藏返回键
            findViewById(R.id.btn_head_left).setVisibility(View.INVISIBLE);
        }

        String needShowArrivePayMoney = getIntent().getStringExtra(Extra_NeedShowArrivePayMoney);
        // The arrive-pay line shows only for exactly "1". The amount extra is read only in that
        // case and is shown as it is.
        if ("1".equals(needShowArrivePayMoney)) {
            String arrivePayMoney = getIntent().getStringExtra(Extra_ArrivePayMoney);
            tvArrivePayMoney.setText("到店支付：￥" + arrivePayMoney + "元");
        } else {
            tvArrivePayMoney.setVisibility(View.GONE);
        }

        // A missing tip means payment mode: the radio group is hidden, the title is "支付" and one
        // centred fixed prompt is added. setMargins takes pixels, so the 20 and 10 margins do not
        // scale with screen density.
        if (tip == null) {
            radioGroup.setVisibility(View.GONE);
            setTitle("支付");
            TextView tipText = new TextView(this);
            tipText.setText("请选择以下支付方式，进行支付。");
            tipText.setTextSize(15f);
            tipText.setTextColor(Color.parseColor("#555555"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 10, 0, 10);
            tipText.setLayoutParams(lp);
            tipText.setGravity(Gravity.CENTER);
            tipLayout.addView(tipText);

        } else {
            radioGroup.setVisibility(View.VISIBLE);
            setTitle("预订成功");
            TextView tipText;
            String arr[];
            // An empty tip adds no lines. The bar is escaped because split takes a regex: "a|b"
            // gives two lines, "a" and "b", and trailing empty pieces are dropped.
            if (!"".equals(tip)) {
                arr = tip.split("\\|");
                for (int i = 0; i < arr.length; i++) {
                    tipText = new TextView(this);
                    tipText.setText(arr[i]);
                    tipText.setTextSize(15f);
                    tipText.setTextColor(Color.parseColor("#555555"));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 5, 0, 5);
                    tipText.setLayoutParams(lp);
                    tipLayout.addView(tipText);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 隐藏返回键时禁用返回键
        // While the back button is hidden, returning true swallows the back key so the user cannot
        // leave this screen that way.
        if (keyCode == KeyEvent.KEYCODE_BACK && isHideBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_alipay:// 支付宝
                // On success it opens the paid screen with the Alipay pay type, logs the
                // "order_pay_success" analytics event and then closes the success screens through
                // ActivityHelper.
                new AsyncViennaAppalipayTrade2(this, orderCode, new AsyncViennaAppalipayTrade2.CallBack() {
                    @Override
                    public void paySuccess() {
                        // 在线支付成功
                        startActivity(new Intent(HotelSuccessActivity.this, HotelSuccessPayActivity.class)
                                .putExtra("orderNo", orderCode)
                                .putExtra("PayType", HotelSuccessPayActivity.PayType_AliPay));
                        MobclickAgent.onEvent(getApplicationContext(), "order_pay_success");
                        ActivityHelper.getInstance().finishHotelSuccessActivity();
                    }
                }).execute();
                break;

            case R.id.order_manager:// 订单管理
                Intent intent = new Intent(this, HotelOrderDetailActivity.class);
                intent.putExtra(HotelOrderDetailActivity.Extra_OrderNO, orderCode);
                // Passing isHideBack as Extra_Is2Order means that when this screen had back
                // disabled, the detail screen's back goes to the menu instead of back here.
                intent.putExtra(HotelOrderDetailActivity.Extra_Is2Order, isHideBack);
                startActivity(intent);
                break;
            case R.id.continue_order:// 继续预定
                finish();
                break;
            case R.id.hotel_navigation://导航
                new NavigationHelper(this, hotelNo).startNavigation();
                break;
            case R.id.pay_qq:
                // Records that QQ pay started from this screen, for whatever handles the QQ
                // callback.
                sp.setQQPayFrom(QQPayResultActivity.QQPayFrom_GYF);
                // The source flag is stored before the QQ payment task starts.
                new AsyncViennaAppqqpayTrade(this, orderCode, hotelname).executeQQ();
                break;
        }
    }

}
