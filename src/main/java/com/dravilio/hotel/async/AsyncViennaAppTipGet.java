/*
 * Downloads the server's tip texts, stores each one in its SPHelper slot by TipId, and then
 * notifies the caller. The tip-update flag set by AsyncUpdateVersion is cleared only when a
 * non-empty list arrives. The callback runs in every case, including failure, so the caller can
 * continue either way.
 */
package com.dravilio.hotel.async;

import android.content.Context;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaAppTipGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class AsyncViennaAppTipGet extends AsyncTaskDialog<Void, Void, ViennaAppTipGet> {

    private SPHelper sp;

    public interface CallBack {
        void callback();
    }

    private CallBack call;

    public AsyncViennaAppTipGet(Context context, CallBack call) {
        super(context, true, true, false, false);
        this.sp = SPHelper.getInstance(context);
        this.call = call;
    }

    @Override
    protected ViennaAppTipGet doInBackground(Void... params) {
        return ResponseHelper.ViennaAppTipGet(HttpHelper.httpGet(RequestHelper.ViennaAppTipGet()));
    }

    @Override
    protected void onPostExecute(ViennaAppTipGet result) {
        if (isOK(result) && result.list != null && result.list.size() > 0) {
            // The flag is cleared before the loop, so a list made up only of unknown ids still
            // counts as delivered.
            sp.setTipUpdate(false); // 关闭提示更新标记哨兵
            for (ViennaAppTipGet.AppTip at : result.list) {
                // Most tips use '|||' as a line break, but tip 1 instead gets a newline after each
                // full-width semicolon. Unknown ids are only logged; id 6 has no slot, so it falls
                // into that branch.
                if ("1".equals(at.TipId)) {
                    sp.setTip(at.Content.replace("；", "；\n"));
                } else if ("2".equals(at.TipId)) {// 2 点击优惠券 详情
                    sp.setTipYouHuiQuanDetail(at.Content.replace("|||", "\n"));
                } else if ("3".equals(at.TipId)) {// 3 点击现金券 详情
                    sp.setTipXianJinQuanDetail(at.Content.replace("|||", "\n"));
                } else if ("4".equals(at.TipId)) {// 4 点击现金券
                    sp.setTipXianJinQuanSelect(at.Content.replace("|||", "\n"));
                } else if ("5".equals(at.TipId)) {// 5 点击优惠券
                    sp.setTipYouHuiQuanSelect(at.Content.replace("|||", "\n"));
                } else if ("7".equals(at.TipId)) {// 7 点击满减优惠
                    sp.setTip300Jian30Detail(at.Content.replace("|||", "\n"));
                } else if ("8".equals(at.TipId)) {// 8 随折付预定
                    sp.setTipSZF(at.Content.replace("|||", "\n"));
                } else {
                    SysoManager.println("未知提示：" + at.Content);
                }
            }
        }
        if (call != null) {
            call.callback();
        }
    }
}
