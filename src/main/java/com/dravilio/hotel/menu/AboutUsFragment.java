/*
 * Fragment screen that inflates the about layout, sets its title and routes four buttons to its
 * own onClick. The header button opens the side menu, two buttons start WebviewSimpleActivity with
 * TITLE and URL extras, and the rating button sends a view intent to the app store, showing a
 * toast when no app handles it.
 */
package com.dravilio.hotel.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.WebviewSimpleActivity;
import com.dravilio.hotel.common.BaseLeftFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;

public class AboutUsFragment extends BaseLeftFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View v = inflater.inflate(R.layout.fragment_aboutus, container, false);
		setTitle(v,"关于我们");
		v.findViewById(R.id.btn_head_left).setOnClickListener(this);
		v.findViewById(R.id.btn_company).setOnClickListener(this);
		v.findViewById(R.id.btn_meeting).setOnClickListener(this);
		v.findViewById(R.id.btn_pingfen).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Built before the switch so both web-page cases can share it; the menu and rating cases
		// leave it unused.
		Intent intent=new Intent(getActivity(), WebviewSimpleActivity.class);
		switch (v.getId()) {
		case R.id.btn_head_left:
			openMenu();
			break;
		case R.id.btn_company:
			intent.putExtra("TITLE", "公司介绍");
			intent.putExtra("URL", "http://quickapi.hotel-app.example/statics/Introduce.html");
			startActivity(intent);
			break;
		case R.id.btn_meeting:
			intent.putExtra("TITLE", "会议宴会");
			intent.putExtra("URL", "http://quickapi.hotel-app.example/statics/Meeting.html");
			startActivity(intent);
			break;
		case R.id.btn_pingfen:
			try {
			     Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravilio.android.view"));
			     startActivity(marketIntent);
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
			    ToastManager.showMsg(getActivity(), "您还未安装应用市场");
			}
			break;

		default:
			break;
		}
	}
	
}
