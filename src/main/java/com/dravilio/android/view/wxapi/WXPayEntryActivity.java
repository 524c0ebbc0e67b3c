package com.dravilio.android.view.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import by.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelSuccessPayActivity;
import com.dravilio.hotel.common.AppManager;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import com.dravilio.hotel.common.UserManager;

import dc.c_2;

import de.g_2;

import model.BaseResult;

import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;

import task.UserActionTask;

/**
 * 微信支付回调接口
 */
public class WXPayEntryActivity extends BaseActivity implements dc.b_2 {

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
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(cz.a_2 req) {
    }

    @Override
    public void a(cz.b_2 resp) {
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

                PayOrderTask task = new PayOrderTask(userManager.getOrderNo());
                task.start();
                break;

            default:
                Toast.makeText(this, "\u53d1\u751f\u4e86\u610f\u6599\u4e4b\u5916\u7684\u9519\u8bef", Toast.LENGTH_LONG)
                        .show();
                break;
            }
        }
        finish();
    }

    private class PayOrderTask extends LoadingAsyncTask {

        private String orderNo;

        @Override
        protected Object doRequest(Object... params) {
            return requestPayOrder((Void[]) params);
        }

        @Override
        protected void onRequestDone(Object result) {
            handlePayResult((BaseResult) result);
        }

        protected PayOrderTask(String orderNo) {
            super(WXPayEntryActivity.this, true, false, false, false);
            this.orderNo = orderNo;
        }

        protected BaseResult requestPayOrder(Void... params) {
            return RequestApi.toBaseResult(ResponseParser.parse(RequestUrlBuilder.payOrder(UserManager.getInstance(
                    WXPayEntryActivity.this).getToken(), orderNo)));
        }

        protected void handlePayResult(BaseResult result) {
            if (!checkResult(result)) {
                return;
            }
            if ("false".equals(result.error)) {
                new UserActionTask(WXPayEntryActivity.this, "payorder").start();
                startActivity(new Intent(WXPayEntryActivity.this,
                        HotelSuccessPayActivity.class).putExtra("orderNo",
                        orderNo).putExtra("PayType", 3));
                g_2.b(getApplicationContext(), "order_pay_success");
                AppManager.getInstance().onPaySuccess();
            } else {
                ToastUtil.show(WXPayEntryActivity.this,
                        "");
            }
        }
    }
}
