/*
 * Settings screen that wires two toggles and several tappable rows. The image toggle stores its
 * state through sp, the push toggle stops or resumes JPush, the cache row clears the ImageLoader
 * disk cache, the version row runs the update task, the score row opens an app-market page, and
 * the logout button opens a confirmation dialog. Initial toggle states are read from sp and JPush
 * before the listeners are attached.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncUpdateVersion;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.util.APPUtil;
import com.dravilio.hotel.util.FileSizeUtil;
import com.dravilio.hotel.widget.SimpleDialog;

/**
 * 设置页面
 * 
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ToggleButton showImgToggle;
	private ToggleButton pushToggle;
	private TextView cacheView;

	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		setTitle("设置");

		showImgToggle = (ToggleButton) findViewById(R.id.app_setting_hotel_pic);
		pushToggle = (ToggleButton) findViewById(R.id.app_set_msg_notif);

		cacheView = (TextView) findViewById(R.id.app_set_clean_cache);
		versionView = (TextView) findViewById(R.id.app_version);

		// Both states are set before the listeners are attached, so this initial sync does not
		// fire onCheckedChanged, which would toast and call stopPush or resumePush.
		showImgToggle.setChecked(sp.isShowImg());
		// Push counts as on exactly when JPush reports it is not stopped.
		pushToggle.setChecked(!JPushInterface.isPushStopped(this));

		showImgToggle.setOnCheckedChangeListener(this);
		pushToggle.setOnCheckedChangeListener(this);

		// The size is measured over the disk-cache directory of the ImageLoader singleton, so
		// ImageLoader must already be initialised when this screen opens.
		cacheView.setText("缓存清除：" + FileSizeUtil.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath()));
		versionView.setText("版本更新(" + APPUtil.getVersionName(this) + ")");

		cacheView.setOnClickListener(this);
		versionView.setOnClickListener(this);
		findViewById(R.id.app_score).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		// Logout is offered only to a logged-in session; the click listener stays attached but the
		// button is gone.
		if (!sp.isLogin()) {
			findViewById(R.id.btn_logout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_set_clean_cache:
			// After clearing, the label is set to zero directly rather than measuring the
			// directory again.
			ImageLoader.getInstance().clearDiskCache();
			ToastManager.showMsg(this, "清除完毕");
			cacheView.setText("缓存大小：0KB");
			break;
		case R.id.app_version:
			new AsyncUpdateVersion(this, true).execute();
			break;
		case R.id.app_score:
			// startActivity throws when no installed app handles market: URIs; the catch turns
			// that into a toast instead of a crash.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravilio.android.view"));
				startActivity(intent);
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
				ToastManager.showMsg(this, "您还未安装应用市场");
			}
			break;
		case R.id.btn_logout:
			showLogoutDialog();
			break;
		}
	}

	private void showLogoutDialog() {
		// Both dialog buttons share one listener that first dismisses the dialog; only the confirm
		// button then acts.
		final SimpleDialog dialog = new SimpleDialog(this, R.layout.dialog_logout);
		dialog.show();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				switch (v.getId()) {
				case R.id.vienna_dialog_confirmbtn:
					// Logout clears the session through sp, sets the push alias to an empty string
					// and closes settings.
					sp.logout();
					JPushInterface.setAlias(getApplicationContext(), "", null);
					finish();
					break;
				}
			}
		};
		dialog.findViewById(R.id.vienna_dialog_confirmbtn).setOnClickListener(listener);
		dialog.findViewById(R.id.vienna_dialog_cancelbtn).setOnClickListener(listener);
		((TextView) dialog.findViewById(R.id.vienna_dialog_title)).setText("提示");
		((TextView) dialog.findViewById(R.id.vienna_dialog_content)).setText("是否确定退出登录");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.app_setting_hotel_pic:
			sp.setShowImg(isChecked);
			break;
		case R.id.app_set_msg_notif:
			// Turning push on resumes JPush and turning it off stops it, each with a toast of the
			// new state.
			if (isChecked) {
				ToastManager.showMsg(this, "消息推送已打开");
				JPushInterface.resumePush(this);
			} else {
				ToastManager.showMsg(this, "消息推送已关闭");
				JPushInterface.stopPush(this);
			}
			break;
		}
	}

}
