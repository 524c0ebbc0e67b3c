/*
 * Turns a tapped JPush notification into navigation. openPush screens the bundle and either passes
 * its extra JSON to openCustomActivity or, when ActivityHelper tracks nothing, relaunches
 * MENUActivity with the bundle attached. openCustomActivity reads the "m" code and builds an
 * Intent for the matching screen, mostly only when SPHelper reports a login and otherwise showing
 * a toast, or sets MENUFragment.toShow for menu pages. It then starts that Intent, or brings up
 * the menu when nothing was chosen and the app is in the background, and the menu codes finally
 * close everything above MENUActivity.
 */
package com.dravilio.hotel.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dravilio.hotel.activity.CouponDetailActivity;
import com.dravilio.hotel.activity.CouponListActivity;
import com.dravilio.hotel.activity.HotelOrderDetailActivity;
import com.dravilio.hotel.activity.HuoDongFourActivity;
import com.dravilio.hotel.activity.HuoDongWebViewActivity;
import com.dravilio.hotel.activity.IntegralActivity;
import com.dravilio.hotel.activity.IntegralMallActivity;
import com.dravilio.hotel.activity.IntegralMallDetailActivity;
import com.dravilio.hotel.activity.MsgCenterActivity;
import com.dravilio.hotel.activity.MsgDetailActivity;
import com.dravilio.hotel.activity.MyCommentActivity;
import com.dravilio.hotel.activity.RegularHotelActivity;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.activity.ShareGiftActivity;
import com.dravilio.hotel.activity.ShareHotelActivity;
import com.dravilio.hotel.menu.MENUFragment;

import org.json.JSONObject;

public class JPushOpenHelper {

    /**
     * Only bundles flagged isJPush are handled. If no activity is tracked, the app is treated as
     * not started: MENUActivity is launched with the same bundle, which brings it back here.
     */
    public static final void openPush(Context context, Bundle bundle, boolean isFromMenu) {
        SysoManager.println("打开推送消息时：" + ActivityHelper.getInstance().getCount());
        // Checks run in order: missing bundle, bundle not flagged isJPush, then whether any
        // activity is tracked, which alone decides between navigating now and relaunching.
        if (bundle == null) {
            SysoManager.println("推送消息参数为空");
        } else if (!bundle.getBoolean("isJPush", false)) {
            SysoManager.println("推送消息参数不是极光的");
        } else if (ActivityHelper.getInstance().getCount() > 0) {
            // Title, alert, notification id and message id are only logged; only the EXTRA_EXTRA
            // string drives navigation.
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            SysoManager.println("通知标题：" + title);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            SysoManager.println("通知内容：" + content);
            int notificationId =  bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            SysoManager.println("通知ID：" + notificationId);
            String msgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            SysoManager.println("消息ID：" + msgID);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Extra text that is not valid JSON makes openCustomActivity catch the parse error, so
            // no screen is built and only its background fallback can run.
            openCustomActivity(context, extra, isFromMenu);
        } else {
        	/** 如果APP没有启动，则先启动APP，并把bundle带过去 */
            Intent i = new Intent();
            i.putExtras(bundle);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed when context is not an Activity, since starting an activity from
            // such a context without it throws.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The launcher action and category plus the explicit MENUActivity component make this
            // start the app's main screen.
            i.setComponent(new ComponentName(context.getPackageName(), "com.dravilio.hotel.menu.MENUActivity"));
            context.startActivity(i);
        }
    }

	/***
	 * 根据推送参数中的跳转标识 m 打开相应界面
	 * 
     * @param context
	 * @param jsonStr
	 *            推送的extra字段（JSON字符串）
     * @param IsFromMenu
	 */
	private static void openCustomActivity(Context context, String jsonStr, boolean IsFromMenu) {
        // isToMenu defers finishToMenu until after any launch; intent stays null for unknown
        // codes, logged-out users or a parse failure.
        boolean isToMenu = false;
        Intent intent = null;
        try {
            SPHelper sp = SPHelper.getInstance(context);
            JSONObject json = new JSONObject(jsonStr);
            // optInt gives 0 when "m" is missing or not a number, which falls to the default
            // branch.
            int open = json.optInt("m");
            switch (open) {
                case 1:/** 积分 */
                    // Most codes check login first; when logged out only a toast is shown and
                    // intent stays null.
                    if (sp.isLogin()) {
                        intent = new Intent(context, IntegralActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看积分");
                    }
                    break;
                case 2:/** 积分商城 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, IntegralMallActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可进入商城");
                    }
                    break;
                case 3:/** 优惠券 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, CouponListActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看优惠券");
                    }
                    break;
                case 4:/** 我的酒店 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, RegularHotelActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看我的酒店");
                    }
                    break;
                case 5:/** 我的点评 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, MyCommentActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看我的点评");
                    }
                    break;
                case 6:/** 红包 */
                    // Code 6 only shows a toast and never opens a screen.
                    ToastManager.showMsg(context, "尊敬的会员，您还未获得红包哦!");
                    break;
                case 7:/** 分享有礼 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, ShareGiftActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可推荐");
                    }
                    break;
                case 8:/** 消息中心 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, MsgCenterActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看消息");
                    }
                    break;
                case 9:/** 设置 */
                    // Settings opens without a login check, along with a toast asking for a
                    // version update.
                    intent = new Intent(context, SettingsActivity.class);
                    ToastManager.showMsg(context, "请点击版本更新，升级到最新版本");
                    break;
                case 10:/** 积分商城详情 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, IntegralMallDetailActivity.class);
                        // Detail codes copy chosen JSON fields into extras; optString gives "" for
                        // a missing key, so the target screen gets an empty string rather than
                        // null.
                        intent.putExtra("GiftID", json.optString("Id"));
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看商品");
                    }
                    break;
                case 11:/** 活动页 */
                    // Activity pages open without a login check.
                    intent = new Intent(context, HuoDongWebViewActivity.class);
                    intent.putExtra("IndexURL", json.optString("url"));
                    break;
                case 12:/** 活动页样式四 */
                    intent = new Intent(context, HuoDongFourActivity.class);
                    intent.putExtra("ImageURL", json.optString("ImageUrl"));
                    intent.putExtra("PromoType", json.optString("PromoType"));
                    intent.putExtra("IndexURL", json.optString("IndexUrl"));
                    break;
                case 13:/** 消息详情 */
                    if (sp.isLogin()) {
	                    intent = new Intent(context, MsgDetailActivity.class);
	                    intent.putExtra("title", json.optString("PushTitle"));
	                    intent.putExtra("date", json.optString(""));
	                    intent.putExtra("imageUrl", json.optString("ImageUrl"));
	                    intent.putExtra("content", json.optString("PushContent"));
	                    intent.putExtra("appview", json.optString(""));
	                    intent.putExtra("appparam", json.optString("AppPamram"));
	                    intent.putExtra("indexUrl", json.optString(""));
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看消息");
                    }
                    break;
                case 14:/** 订单详情 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, HotelOrderDetailActivity.class);
                        intent.putExtra("OrderNO", json.optString("OrderNo"));
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看订单");
                    }
                    break;
                case 15:/** 优惠券详情 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, CouponDetailActivity.class);
                        intent.putExtra("Type", json.optString("CouponTypeId"));
                        intent.putExtra("CouponCategory", json.optString("CouponCategory"));
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看优惠券");
                    }
                    break;
                case 16:/** 推荐有礼 */
                    if (sp.isLogin()) {
                        intent = new Intent(context, ShareHotelActivity.class);
                    } else {
                        ToastManager.showMsg(context, "登录后才可查看推荐有礼");
                    }
                    break;
                case 17:/** 回到主菜单并显示指定页 */
                    // Codes 17 to 20 open no screen: they set the page MENUFragment.toShow and
                    // mark isToMenu so the stack is unwound to the menu afterwards.
                    MENUFragment.toShow = 3;
                    isToMenu = true;
                    break;
                case 18:
                    MENUFragment.toShow = 2;
                    isToMenu = true;
                    break;
                case 19:
                    MENUFragment.toShow = 4;
                    isToMenu = true;
                    break;
                case 20:
                    MENUFragment.toShow = 1;
                    isToMenu = true;
                    break;
                default:
                    // Unknown codes, including 0 from a missing "m", are only logged.
                    SysoManager.println("未识别打开界面："+open);
                    break;
            }
        } catch (Exception e) {
            // Any exception is logged and the method still falls through to the launch checks
            // below.
            SysoManager.printStackTrace(e);
            SysoManager.println("解析极光推送参数异常");
        }
        // A chosen screen starts even when the app is in the foreground; the foreground check
        // matters only when nothing was chosen.
        if(intent != null){
            SysoManager.println("启动APP：打开指定界面");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(!IsFromMenu && !isRunningForeground(context)){/** 不是来自菜单，且APP在后台 */
            SysoManager.println("启动APP：没有指定界面，且来自通知栏，且APP在后台");
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setComponent(new ComponentName(context.getPackageName(), "com.dravilio.hotel.menu.MENUActivity"));
            context.startActivity(intent1);
        }
        // Runs after any launch above, finishing every tracked activity above the nearest
        // MENUActivity so it is left on top.
        if(isToMenu){
            ActivityHelper.getInstance().finishToMenu();
        }
	}
	
	/**
	 * Checks whether this app's own process is in the foreground.
	 */
	private static boolean isRunningForeground (Context context) {
        // getMyMemoryState fills the passed object with this process's state; only
        // IMPORTANCE_FOREGROUND counts, so a merely visible process returns false.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

}
