/*
 * Receives the result delivered to this activity by intent and shows a toast chosen by the result
 * code. When the code is 0, it also asks the server to confirm the order whose number is stored in
 * sp. onCreate and onNewIntent both pass the current intent to api with this activity as the
 * callback, so a() with the response runs on either launch path. The server check runs in
 * PayOrderTask. Only a reply that passes isOK and has IsError equal to "false" opens the success
 * screen and records the behavior and analytics events.
 */
package com.dravilio.android.view.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelSuccessPayActivity;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.umeng.analytics.MobclickAgent;

import dc.c_2;

/**
 * 微信支付回调接口
 */
public class WXPayEntryActivity extends BaseActivity implements dc.b_2 {

    /**
     * Assigned in onCreate before any intent is handed to it; onNewIntent uses it without a null
     * check, relying on onCreate having run first for this instance.
     */
    private dc.a_2 api;
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = c_2.a(this, "");
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(cz.a_2 req) {
    }

    @Override
    public void a(cz.b_2 resp) {
        // Only a response whose a() equals 5 is examined; any other response skips the toasts and
        // goes straight to finish().
        if (resp.a() == 5) {
            switch (resp.a) {
            case -1:
                Toast.makeText(this, "", Toast.LENGTH_LONG)
                        .show();
                break;
            case -2:
                Toast.makeText(this, "", Toast.LENGTH_LONG)
                        .show();
                break;
            case 0:
                Toast.makeText(this, "", Toast.LENGTH_LONG)
                        .show();

                // The order number comes from the value saved in sp, not from the response, so it
                // has to have been stored earlier in the payment flow.
                PayOrderTask task = new PayOrderTask(sp.getWXPayOrderNo());
                task.execute();
                break;

            default:
                Toast.makeText(this, "\u53d1\u751f\u4e86\u610f\u6599\u4e4b\u5916\u7684\u9519\u8bef", Toast.LENGTH_LONG)
                        .show();
                break;
            }
        }
        // finish() runs as soon as execute() returns, while PayOrderTask may still be running; its
        // callbacks keep using the outer activity as their context.
        finish();
    }

    private class PayOrderTask extends AsyncTaskDialog<Void, Void, Vienna> {

        private String orderNo;

        @Override
        protected Vienna doInBackground(Void... params) {
            return requestPayOrder(params);
        }

        @Override
        protected void onPostExecute(Vienna result) {
            handlePayResult(result);
        }

        protected PayOrderTask(String orderNo) {
            super(WXPayEntryActivity.this, true, false, false, false);
            this.orderNo = orderNo;
        }

        protected Vienna requestPayOrder(Void... params) {
            // Runs off the main thread: the GET carries the token from SPHelper, the order number
            // given to the constructor and the fixed "1", and the body is parsed into a Vienna.
            return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaAppwxpayCallback(SPHelper.getInstance(
                    WXPayEntryActivity.this).getToken(), orderNo, "1")));
        }

        protected void handlePayResult(Vienna result) {
            // isOK comes from BaseActivity; when it fails, nothing further is done here.
            if (!isOK(result)) {
                return;
            }
            // IsError is compared as text, so only the exact string "false" counts as success;
            // null or any other value takes the message branch.
            if ("false".equals(result.IsError)) {
                new AsyncBehaviorAdd(WXPayEntryActivity.this, AsyncBehaviorAdd.TYPE_payorder).execute();
                startActivity(new Intent(WXPayEntryActivity.this,
                        HotelSuccessPayActivity.class).putExtra(HotelSuccessPayActivity.Extra_OrderNo,
                        orderNo).putExtra(HotelSuccessPayActivity.Extra_PayType, 3));
                MobclickAgent.onEvent(getApplicationContext(), "order_pay_success");
                ActivityHelper.getInstance().finishHotelSuccessActivity();
            } else {
                ToastManager.showMsg(WXPayEntryActivity.this,
                        "");
            }
        }
    }
}
