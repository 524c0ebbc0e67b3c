/*
 * Hosts the app's main screen inside a left-side sliding menu. MENUFragment fills the
 * R.id.fl_menu_activity container, and choosing a menu item either stacks one page fragment over
 * it, opens another activity or starts a customer-service call. Two fields carry state across
 * methods: fragment, the page currently stacked over MENUFragment (null when none), and firstTime,
 * the time of the last back press that showed the exit prompt. Touches and the back key both go
 * through resideMenu first, so the menu's open state decides what those inputs do.
 */
package com.dravilio.hotel.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.activity.menu.ServiceOnlineActivity;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.BaseFragmentActivity;
import com.dravilio.hotel.common.JPushOpenHelper;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.util.IntentUtil;
import com.dravilio.hotel.widget.residemenu.ResideMenu;
import com.dravilio.hotel.widget.residemenu.ResideMenuItem;

/**
 * 菜单页面
 * 
 */
public class MENUActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ResideMenu resideMenu;
	private ResideMenuItem itemMenu; // 酒店预定
	private ResideMenuItem itemJoin;// 合作加盟
	private ResideMenuItem itemAboutUs;// 关于我们
	private ResideMenuItem itemFeedback;// 意见反馈
	private ResideMenuItem itemSettings;// 应用设置
	private ResideMenuItem itemServicePhone; // 联系客服----拨打电话
	private ResideMenuItem itemServiceOnLine;// 小维在线
	/**
	 * The page that onClick added over MENUFragment; null whenever hotel booking is current, which
	 * onKeyDown uses to decide whether back opens the menu.
	 */
	private BaseFragment fragment = null;
	private MENUFragment menu;
	/**
	 * Time in milliseconds of the back press that showed the exit toast; it starts at 0, so the
	 * first press always shows the toast rather than exiting.
	 */
	private long firstTime;
	/**
	 * Background that marks the selected menu item; onClick clears every item and then applies it
	 * to the chosen one.
	 */
	private int bgCheck = Color.parseColor("#CC9B61");

	protected void onCreate(Bundle savedInstanceState) {
		// Saved state is passed on as null, so the support library does not restore earlier
		// fragments, and the MENUFragment added below is the only one in the container after the
		// activity is recreated.
		super.onCreate(null);
		setContentView(R.layout.activity_menu);

		resideMenu = new ResideMenu(this);
		resideMenu.setBackgroundResource(R.drawable.menu_scorll_bg);
		resideMenu.attachToActivity(this);
		resideMenu.setScaleValue(0.7f);

		itemMenu = new ResideMenuItem(this, R.drawable.icon_hotel_book_pressed,
				"酒店预订");
		// Hotel booking starts highlighted with its pressed icon because MENUFragment is what the
		// screen shows first.
		itemMenu.setBackgroundColor(bgCheck);
		itemJoin = new ResideMenuItem(this, R.drawable.icon_cooperation,
				"合作加盟");
		itemAboutUs = new ResideMenuItem(this, R.drawable.icon_aboutme,
				"关于我们");
		itemFeedback = new ResideMenuItem(this, R.drawable.icon_feedback,
				"意见反馈");
		itemSettings = new ResideMenuItem(this, R.drawable.icon_setting, "应用设置");
		itemServicePhone = new ResideMenuItem(this,
				R.drawable.icon_contact_server, "联系客服");
		itemServiceOnLine = new ResideMenuItem(this,
				R.drawable.customer_server, "小维在线");

		itemMenu.setOnClickListener(this);
		itemJoin.setOnClickListener(this);
		itemAboutUs.setOnClickListener(this);
		itemFeedback.setOnClickListener(this);
		itemSettings.setOnClickListener(this);
		itemServicePhone.setOnClickListener(this);
		itemServiceOnLine.setOnClickListener(this);

		resideMenu.addMenuItem(itemMenu, ResideMenu.DIRECTION_LEFT);// 酒店预定
		resideMenu.addMenuItem(itemJoin, ResideMenu.DIRECTION_LEFT); // 合作加盟
		resideMenu.addMenuItem(itemAboutUs, ResideMenu.DIRECTION_LEFT); // 关于我们
		resideMenu.addMenuItem(itemFeedback, ResideMenu.DIRECTION_LEFT); // 意见反馈
		resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_LEFT);// 应用设置
		resideMenu.addMenuItem(itemServicePhone, ResideMenu.DIRECTION_LEFT);// 联系客服
		resideMenu.addMenuItem(itemServiceOnLine, ResideMenu.DIRECTION_LEFT);// 在线客服

		resideMenu.setSwipeDirectionDisable(1);// 禁止向右滑动出现Menu菜单

		menu = new MENUFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_menu_activity, menu).commit();
		resideMenu.setMenuListener(new ResideMenu.OnMenuListener() {
			public void openMenu() {
				// Hides the soft keyboard whenever the menu opens; peekDecorView returns null
				// before the window's decor exists, and then nothing is hidden.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}

			public void closeMenu() {

			}
		});
		//处理通知
		if(getIntent() != null && getIntent().getExtras() != null) {
			// Notification extras that arrive with the launching intent are handed to
			// JPushOpenHelper only after the menu and MENUFragment are set up.
			JPushOpenHelper.openPush(this, getIntent().getExtras(), true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch goes to resideMenu and its result is returned as is, so the menu handles the
		// event and the superclass dispatch is not called here.
		return resideMenu.dispatchTouchEvent(ev);
	}

	public void onClick(View view) {
		// All items are first reset to no background and their plain icons, so only the branch
		// below that matches the tapped item leaves one highlighted.
		itemMenu.setBackgroundResource(0);
		itemJoin.setBackgroundResource(0);
		itemAboutUs.setBackgroundResource(0);
		itemFeedback.setBackgroundResource(0);
		itemSettings.setBackgroundResource(0);
		itemServicePhone.setBackgroundResource(0);
		itemServiceOnLine.setBackgroundResource(0);
		itemMenu.setIcon(R.drawable.icon_hotel_book);
		itemJoin.setIcon(R.drawable.icon_cooperation);
		itemAboutUs.setIcon(R.drawable.icon_aboutme);
		itemFeedback.setIcon(R.drawable.icon_feedback);
		itemSettings.setIcon(R.drawable.icon_setting);
		itemServicePhone.setIcon(R.drawable.icon_contact_server);
		itemServiceOnLine.setIcon(R.drawable.customer_server);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// The previous page is removed in the same transaction that shows or adds the next one, so
		// at most one page sits over MENUFragment.
		if (fragment != null){
			ft.remove(fragment);
		}

		// Returning to hotel booking leaves fragment null and closes the menu, exposing
		// MENUFragment again.
		if (view == itemMenu) {
			fragment = null;
			ft.show(menu).commit();
			resideMenu.closeMenu();
			itemMenu.setBackgroundColor(bgCheck);
			itemMenu.setIcon(R.drawable.icon_hotel_book_pressed);
		} else { 
			if (view == itemJoin) {
				fragment = new JoinFragment();
				itemJoin.setBackgroundColor(bgCheck);
				itemJoin.setIcon(R.drawable.icon_cooperation_pressed);
			} else if (view == itemAboutUs) {
				fragment = new AboutUsFragment();
				itemAboutUs.setBackgroundColor(bgCheck);
				itemAboutUs.setIcon(R.drawable.icon_aboutme_pressed);
			} else if (view == itemFeedback) {
				fragment = new FeedbackFragment();
				itemFeedback.setBackgroundColor(bgCheck);
				itemFeedback.setIcon(R.drawable.icon_feedback_pressed);
			} else if (view == itemServicePhone || view == itemSettings || view == itemServiceOnLine){
				//拨打客服电话；应用设置、小维在线各开一个界面
				if (view == itemServicePhone) {
					IntentUtil.callKeFu(this);
				} else {
					startActivity(new Intent(this, view == itemSettings ? SettingsActivity.class : ServiceOnlineActivity.class));
				}
				
				// These three items leave no page behind: the previous page is already queued for
				// removal, hotel booking is marked selected again, and the method returns before
				// closeMenu, so the menu is still open when the user comes back.
				fragment = null;
				ft.show(menu).commit();
				itemMenu.setBackgroundColor(bgCheck);
				itemMenu.setIcon(R.drawable.icon_hotel_book_pressed);
				return;
			}
			// Join, about-us and feedback pages are created fresh on each tap and added over
			// MENUFragment with a fade, in the same commit that removes the earlier page.
			ft.add(R.id.fl_menu_activity, fragment).setTransitionStyle(
					FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
			resideMenu.closeMenu();
		}
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press order: with a page showing and the menu closed, the menu opens; an open menu
		// closes; otherwise two presses within 2000 ms exit. For example, a press at 10000 ms with
		// firstTime 0 shows the toast and stores 10000; a press at 11500 ms (1500 ms later)
		// finishes the activity, while one at 12500 ms would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (fragment != null && !resideMenu.isOpened()) {
				resideMenu.openMenu(0);
			} else if (resideMenu.isOpened()) {
				resideMenu.closeMenu();
			} else if (secondTime - firstTime > 2000) {
				firstTime = secondTime;// 更新firstTime
				ToastManager.showMsg(this, "再按一次退出程序!");
			} else {
				finish();
			}
			// Back is always consumed here, so the superclass never sees it; other keys go to the
			// superclass.
			return true;
		}
        return super.onKeyDown(keyCode, event);
	}

}
