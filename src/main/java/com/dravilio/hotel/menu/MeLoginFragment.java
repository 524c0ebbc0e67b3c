/*
 * Shows the personal-centre page for a visitor who is not logged in. Every row of the page, plus
 * the header's right button, is wired to one click handler, and all of them except settings lead
 * to the login screen.
 */
package com.dravilio.hotel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.common.BaseFragment;

/**
 * 我的界面--未登录状态显示界面
 */
public class MeLoginFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me_login, container, false);
		setTitle(view.findViewById(R.id.tv_head_title), "个人中心"); 
		// 绑定点击事件
		view.findViewById(R.id.btn_head_right).setOnClickListener(this);
		view.findViewById(R.id.member_policy).setOnClickListener(this);
		view.findViewById(R.id.integral_text).setOnClickListener(this);
		view.findViewById(R.id.coupons_text).setOnClickListener(this);
		view.findViewById(R.id.member_red_envelope).setOnClickListener(this);
		view.findViewById(R.id.member_often_live).setOnClickListener(this);
		view.findViewById(R.id.member_often_live_people).setOnClickListener(this);
		view.findViewById(R.id.member_my_review).setOnClickListener(this);
		view.findViewById(R.id.member_alter_pwd).setOnClickListener(this);
		view.findViewById(R.id.my_setting).setOnClickListener(this);
		view.findViewById(R.id.member_share_user).setOnClickListener(this);
		view.findViewById(R.id.member_share_hotel).setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {	
		// Only R.id.my_setting is handled separately. Any other bound view falls to the default
		// branch and opens LoginActivity, so adding a row needs only a click binding in
		// onCreateView to send it to login.
		switch(v.getId()){
			case R.id.my_setting:
				startActivity(new Intent(getActivity(),SettingsActivity.class));
				break;
			default:
				//其余没有实现的点击事件,跳转登录界面
				Intent mIntent = new Intent(getActivity(),LoginActivity.class);
				startActivity(mIntent);	
				break;
		}
		
	}
}
