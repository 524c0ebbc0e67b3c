/*
 * Builds the personal-centre page for a company (agreement) account: it shows a fixed card type
 * and the user's masked mobile number, and each tappable row opens a separate activity. Views are
 * found once in onCreateView, and all clicks go to the single onClick switch on view id.
 */
package com.dravilio.hotel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.CompanyInfoActivity;
import com.dravilio.hotel.activity.MyCommentActivity;
import com.dravilio.hotel.activity.RegularCustormerActivity;
import com.dravilio.hotel.activity.RegularHotelActivity;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.activity.WebviewSimpleActivity;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SysoManager;

/**
 * 我的界面--协议账号登录状态显示界面
 */
public class MeAgreementFragment extends BaseFragment implements View.OnClickListener {

	private TextView cardType;
	
	private TextView lookPolicy;// 查看会员政策
	
	private TextView cardNumber;
	
	private ImageView editImage;
	
	private TextView oftenHotels;
	
	private TextView oftenPeople;

	private TextView myReview;
	
	private TextView mySetting;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me_agreement, container, false);
		setTitle(view.findViewById(R.id.tv_head_title), "个人中心"); 
		cardType = (TextView) view.findViewById(R.id.card_type);
		lookPolicy = (TextView) view.findViewById(R.id.member_policy);
		cardNumber = (TextView) view.findViewById(R.id.id_card_number);
		editImage = (ImageView) view.findViewById(R.id.idcard_edit);
		oftenHotels = (TextView) view.findViewById(R.id.member_often_live);
		oftenPeople = (TextView) view.findViewById(R.id.member_often_live_people);
		myReview = (TextView) view.findViewById(R.id.member_my_review);
		mySetting = (TextView) view.findViewById(R.id.my_setting);
		lookPolicy.setOnClickListener(this);
		editImage.setOnClickListener(this);
		oftenHotels.setOnClickListener(this);
		oftenPeople.setOnClickListener(this);
		myReview.setOnClickListener(this);
		mySetting.setOnClickListener(this);
		
		cardType.setText("协议卡");
		// The number is read from sp once, when the view is built, so it is not updated while the
		// view exists.
		String phone = sp.getUser2Mobile();
		
		try {
			// Keeps the first three and last four characters around four asterisks, e.g.
			// 12345678901 becomes 123****8901. A null number, or one shorter than four characters,
			// throws inside the try; the exception is logged and the value is shown as read.
			phone = phone.substring(0, 3) + "****"+ phone.substring(phone.length() - 4, phone.length());
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
		
		cardNumber.setText(phone);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the six views bound in onCreateView reach this method; any other id falls through
		// the switch and nothing happens.
		switch(v.getId()){
			case R.id.member_policy:
				// Opens the member-policy page in WebviewSimpleActivity, passing its title and
				// address as the TITLE and URL extras.
				Intent mIntent = new Intent(getActivity(),WebviewSimpleActivity.class);
				mIntent.putExtra("TITLE","会员政策");
				mIntent.putExtra("URL","http://quickapi.hotel.example/statics/memberRights.html");
				startActivity(mIntent);	
				break;
				
			// The edit icon next to the card number leads to the company-information screen.
			case R.id.idcard_edit:
				Intent mIntentCompany = new Intent(getActivity(),CompanyInfoActivity.class);
				startActivity(mIntentCompany);	
				break;
				
			case R.id.member_often_live:
				Intent mIntentHotel = new Intent(getActivity(),RegularHotelActivity.class);
				startActivity(mIntentHotel);	
				break;
				
			case R.id.member_often_live_people:
				Intent mIntentPeople = new Intent(getActivity(),RegularCustormerActivity.class);
				startActivity(mIntentPeople);	
				break;	
				
			case R.id.member_my_review:
				Intent mIntentReview = new Intent(getActivity(),MyCommentActivity.class);
				startActivity(mIntentReview);	
				break;	
			case R.id.my_setting:
				Intent mIntentSetting = new Intent(getActivity(),SettingsActivity.class);
				startActivity(mIntentSetting);	
				break;	
		}
		
	}
}
