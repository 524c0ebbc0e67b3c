/*
 * Requests a signed Alipay order for orderno from the server, launches the Alipay SDK with it and
 * reports the outcome. The order request and PayTask.pay both run in doInBackground, off the UI
 * thread, and the SDK's raw result string replaces result.Data. onPostExecute parses that string
 * with PayResult. On status 9000 it records a pay-order behaviour and calls paySuccess; any other
 * status only shows a toast.
 */
package com.dravilio.hotel.async;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.hotel.alipay.PayResult;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AsyncViennaAppalipayTrade2 extends AsyncTaskDialog<Void, Void, Vienna> {

    private BaseActivity activity;
    private String orderno;

    public interface CallBack {
        void paySuccess();
    }

    private CallBack call;

    public AsyncViennaAppalipayTrade2(final BaseActivity activity, final String orderno, final CallBack call) {
        super(activity, true, false, false, false);
        this.activity = activity;
        this.orderno = orderno;
        this.call = call;
    }

    @Override
    protected Vienna doInBackground(Void... params) {
        // Sends the stored token, the order number and two fixed description strings.
        Vienna result = ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaAppalipayTrade2(SPHelper.getInstance(activity).getToken(), orderno, "示例宾馆预订", "酒店预订")));
        if (result != null && !"true".equals(result.IsError)) {

            // 开始调起支付宝功能的过程

            try {
                JSONObject jsonData = new JSONObject(result.Data);
                // Data must be a JSON object with is_success, content and sign; a missing key
                // throws JSONException, which the catch below handles.
                if (jsonData.getString("is_success").equals("T")) {
                    String raw = jsonData.getString("content");

                    String sign = URLEncoder.encode(jsonData.getString("sign"), "UTF-8");

                    // The order string is content followed by the URL-encoded sign and the
                    // sign_type, each value in double quotes, e.g.
                    // content&sign="abc%2B"&sign_type="RSA".
                    String content = raw + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";

                    PayTask alipay = new PayTask(activity);

                    SysoManager.println("支付宝调起数据：" + content);

                    result.Data = alipay.pay(content);

                    SysoManager.println("支付宝调起结束");
                } else {
                    SysoManager.println("返回的支付包订单is_success不为T");
                    // Local failures are marked with the same IsError and ErrMsg fields the server
                    // uses for its own errors.
                    result.IsError = "true";
                    result.ErrMsg = "返回订单不为T";
                }
            } catch (final Exception e) {
                SysoManager.printStackTrace(e);
                SysoManager.println("返回的支付包订单json解析异常");
                result.IsError = "true";
                result.ErrMsg = "返回订单不为JSON";
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Vienna result) {
        if (isOK(result)) {
            // Here result.Data holds the Alipay SDK's result string, not the server JSON.
            PayResult payResult = new PayResult(result.Data);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            SysoManager.println("支付宝结果：" + payResult.toString());
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // The behaviour record is started before paySuccess is called.
                new AsyncBehaviorAdd(activity, AsyncBehaviorAdd.TYPE_payorder).execute();
                call.paySuccess();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6002")) {
                Toast.makeText(activity, "网络连接出错", Toast.LENGTH_SHORT).show();
            } else {
                // 其他值判断为支付失败
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
