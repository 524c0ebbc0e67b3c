/*
 * Fetches a QQ wallet order for an order number and passes its token_id, bargainor_id, appid and
 * encoded sign to Tenpay.startQQPay. executeQQ is the entry point that first rejects devices whose
 * QQ version starts with 4.2 when the SDK level is below 12; calling execute directly skips that
 * check. Only the order request runs in the background. JSON parsing, the install check and the
 * Tenpay launch run on the UI thread in onPostExecute. A non-T is_success or a JSON error is only
 * logged, with no message to the user.
 */
package com.dravilio.hotel.async;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.litesuits.android.async.AsyncTaskDialog;
import com.tenpay.paybyqq.Tenpay;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncViennaAppqqpayTrade extends AsyncTaskDialog<Void, Void, Vienna> {

    private BaseActivity activity;
    private String orderno;
    private String hotelName;

    public AsyncViennaAppqqpayTrade(BaseActivity activity, String orderno, String hotelName) {
        super(activity, true, false, false, false);
        this.activity = activity;
        this.orderno = orderno;
        this.hotelName = hotelName;
    }

    @Override
    protected Vienna doInBackground(Void... params) {

        // The request carries the stored token together with orderno and hotelName.
        return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaAppqqpayTrade("json", SPHelper.getInstance(activity).getToken(), orderno, hotelName)));
    }

    @Override
    protected void onPostExecute(Vienna result) {
        if (isOK(result)) {

            try {
                JSONObject jsonData = new JSONObject(result.Data);
                if (jsonData.getString("is_success").equals("T")) {

                    String sign = jsonData.getString("sign");

                    // Uri.encode percent-escapes the sign before it goes to Tenpay; for example,
                    // '+' becomes %2B.
                    sign = Uri.encode(sign);

                    String bargainor_id = jsonData.getString("bargainor_id");

                    String token_id = jsonData.getString("token_id");

                    String appid = jsonData.getString("appid");

                    // Checked only after a successful order fetch, so a missing QQ app is reported
                    // after the network round trip.
                    if (isApkInstalledQQ()) {

                        Tenpay.startQQPay(activity.getApplicationContext(), token_id, bargainor_id, appid, sign);
                    } else {
                        ToastManager.showMsg(activity, "您还没有安装手机QQ");

                    }
                } else {
                    SysoManager.println("返回的QQ订单is_success不为T");
                }
            } catch (final JSONException e) {
                SysoManager.printStackTrace(e);
                SysoManager.println("获取QQ订单解析错误");
            }

        }
    }

    public void executeQQ() {

        // The version limit applies only when checkMobileQQ returns true; otherwise the task runs
        // and the install check in onPostExecute handles a missing app.
        if (Tenpay.checkMobileQQ(activity.getApplicationContext())) {
            String qqVersion = Tenpay.getMobileQQVersion(activity.getApplicationContext());
            if (qqVersion != null && qqVersion.startsWith("4.2")) {
                if (Build.VERSION.SDK_INT < 12) {
                    ToastManager.showMsg(activity, "您当前的系统版本不支持QQ支付方式");
                    return;
                }
            }
        }

        this.execute();

    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package by that name is known, which
     * maps to false; any other outcome counts as installed.
     */
    private boolean isApkInstalledQQ() {
        boolean flag = true;
        try {
            activity.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            SysoManager.printStackTrace(e);
            flag = false;
        }
        return flag;
    }
}
