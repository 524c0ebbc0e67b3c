/*
 * Keeps one shared stack of live activities so other code can count them, get the newest, and
 * close chosen screens or everything above the menu screen. Callers push with addActivity and drop
 * entries with removeActivity or finish. The finish helpers remove an entry before finishing it,
 * so a later removeActivity for the same activity just reports false. Only getInstance is
 * synchronized.
 */
package com.dravilio.hotel.common;

import android.app.Activity;

import com.dravilio.hotel.activity.HotelSuccessActivity;
import com.dravilio.hotel.activity.HotelSuccessNewActivity;
import com.dravilio.hotel.menu.MENUActivity;

import java.util.Stack;

public class ActivityHelper {

	private static ActivityHelper instance = null;
	private Stack<Activity> activityStack = new Stack<>();

	private ActivityHelper() {
	}
	public static final synchronized ActivityHelper getInstance() {
		if(instance == null) instance  = new ActivityHelper();
		return instance;
	}
	public final void addActivity(Activity activity) {
		if (activity != null) activityStack.push(activity);
		SysoManager.println("Activity管理Add："+activityStack.size());
	}
	public final void removeActivity(Activity activity) {
		boolean removed = false;
		if (activity != null) removed = activityStack.remove(activity);
		SysoManager.println("Activity管理Remove："+removed+","+activityStack.size());
	}
	public final void finish(Activity activity) {
		if (activity != null){
			activityStack.remove(activity);
			activity.finish();
			System.gc();
		}
		SysoManager.println("Activity管理Finish："+activityStack.size());
	}
	public final void finishHotelSuccessActivity() {
		// Scans from the top so the newest matching screen is closed, and the break means at most
		// one is closed per call.
		for(int i=activityStack.size()-1; i>=0; i--) {
			Activity activity  = activityStack.get(i);
			if(activity instanceof HotelSuccessActivity) {
				activityStack.remove(i);
				activity.finish();
				SysoManager.println("Activity管理：关闭预订成功界面");
				break;
			}
		}
	}
	public final void finishHotelSuccessNewActivity() {
		for(int i=activityStack.size()-1; i>=0; i--) {
			Activity activity  = activityStack.get(i);
			if(activity instanceof HotelSuccessNewActivity) {
				activityStack.remove(i);
				activity.finish();
				SysoManager.println("Activity管理：关闭钟点房预订成功界面");
				break;
			}
		}
	}
	public final void finishToMenu() {
		// Removing index i while counting down leaves lower indices in place, so the loop stays
		// valid; if no MENUActivity is on the stack, every entry is removed and finished.
		for(int i=activityStack.size()-1; i>=0; i--) {
			Activity activity  = activityStack.get(i);
			if(activity instanceof MENUActivity) {
				/** 这里不能把MENUActivity移除或结束掉 */
				SysoManager.println("Activity管理FinishToMenu:结束");
				break;
			}else{
				SysoManager.println("Activity管理FinishToMenu:"+activity);
				activityStack.remove(i);
				activity.finish();
			}
		}
	}
	public final Activity getLastActivity() {
		// Returns null on an empty stack instead of letting get(-1) throw.
		return (activityStack !=null && activityStack.size()>0) ? activityStack.get(activityStack.size()-1) : null;
	}
	public final int getCount(){
		return activityStack.size();
	}
}
