/*
 * Shows the logged-in member's personal center: card level, masked phone, nickname, points,
 * coupons and red packet, plus entry points to the related screens. The member record is fetched
 * off the main thread by the inner task, which fills the views and caches the name, phone and ID
 * fields that the edit screen is later launched with. The same fetch runs when the view is
 * created, on resume if the static flag was set, when the fragment is shown again after a failed
 * load, and after returning from the edit, points or coupon screens. Unread dots come from stored
 * flags; tapping an entry hides its dot and clears its flag.
 */
package com.dravilio.hotel.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.AlterPersonalInfoActivity;
import com.dravilio.hotel.activity.AlterPwdActivity;
import com.dravilio.hotel.activity.CouponListActivity;
import com.dravilio.hotel.activity.IntegralActivity;
import com.dravilio.hotel.activity.MsgCenterActivity;
import com.dravilio.hotel.activity.MyCommentActivity;
import com.dravilio.hotel.activity.RegularCustormerActivity;
import com.dravilio.hotel.activity.RegularHotelActivity;
import com.dravilio.hotel.activity.SettingsActivity;
import com.dravilio.hotel.activity.ShareGiftActivity;
import com.dravilio.hotel.activity.ShareHotelActivity;
import com.dravilio.hotel.activity.WebviewSimpleActivity;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaMemberInfoGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class MePersonalFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Value views filled by the member fetch; the entry rows declared below them are click targets
	 * only.
	 */
	private TextView cardType , lookPolicy ,  memberPhone ,integral,coupous,redEnvelope;
	private TextView tvNickName, integralLayout,coupousLayout,redEnvelopeLayout,oftenHotels,oftenPeople,myReview,alterPwd,mySetting,shareUser,shareHotel;
	/**
	 * Cached from the last successful fetch and passed to the edit screen; they stay empty strings
	 * until a fetch succeeds.
	 */
	private String name = "",mobile = "",SFZType = "", SFZNumb = "", HasModify = "", email = "";

	/** set by screens that change the member: the page reloads on its next resume */
	public static boolean needRefresh;
	
	private ImageView editImage;
	private ImageButton ibRight; // 消息中心
	
	/**
	 * Request codes that onActivityResult uses to decide whether to refetch the member record.
	 */
	private final int RequestCode_AlterPersonal = 1 , RequestCode_Integral = 2 , RequestCode_CouponList = 3;
	/**
	 * Unread dots, shown from the stored flags by showUnread.
	 */
	private View vMsgCenter, vJiFen, vYouHuiQuan, vHongBao;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_me_personal, container,
				false);

		// 标题
		setTitle(view.findViewById(R.id.tv_head_title), "个人中心");

		ibRight = (ImageButton) view.findViewById(R.id.btn_head_right);
		
		cardType = (TextView) view.findViewById(R.id.card_type);
		lookPolicy = (TextView) view.findViewById(R.id.member_policy);
		memberPhone = (TextView) view.findViewById(R.id.member_phone);
		editImage = (ImageView) view.findViewById(R.id.idcard_edit);
		integral = (TextView) view.findViewById(R.id.member_integral);
		coupous = (TextView) view.findViewById(R.id.member_coupons);
		redEnvelope = (TextView) view.findViewById(R.id.member_red_envelope);
		integralLayout = (TextView) view.findViewById(R.id.member_integal_layout);
		coupousLayout = (TextView) view.findViewById(R.id.member_coupons_layout);
		redEnvelopeLayout = (TextView) view.findViewById(R.id.member_red_envelope_layout);
		oftenHotels = (TextView) view.findViewById(R.id.member_often_live);
		oftenPeople = (TextView) view.findViewById(R.id.member_often_live_people);
		myReview = (TextView) view.findViewById(R.id.member_my_review);
		alterPwd = (TextView) view.findViewById(R.id.member_alter_pwd);
		mySetting = (TextView) view.findViewById(R.id.my_setting);
		shareUser  = (TextView) view.findViewById(R.id.member_share_user);
		shareHotel = (TextView) view.findViewById(R.id.member_share_hotel);

		vJiFen = view.findViewById(R.id.iv_jifen);
		vYouHuiQuan = view.findViewById(R.id.iv_youhuiquan);
		vHongBao = view.findViewById(R.id.iv_hongbao);
		vMsgCenter = view.findViewById(R.id.iv_msg_center);
		
		tvNickName = (TextView) view.findViewById(R.id.tv_nickname) ;

		ibRight.setOnClickListener(this);
		lookPolicy.setOnClickListener(this);
		editImage.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		coupousLayout.setOnClickListener(this);
		redEnvelopeLayout.setOnClickListener(this);
		oftenHotels.setOnClickListener(this);
		oftenPeople.setOnClickListener(this);
		myReview.setOnClickListener(this);
		alterPwd.setOnClickListener(this);
		mySetting.setOnClickListener(this);
		shareUser.setOnClickListener(this);
		shareHotel.setOnClickListener(this);

		// The first fetch starts as soon as the view exists, so the views above must be looked up
		// before this call.
		new AsyncViennaMemberInfoGet().execute();
		 
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		//fragment更新数据
		if (!hidden && !isSuccess)
		{
			new AsyncViennaMemberInfoGet().execute();
		}
		showUnread();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (needRefresh)
		{
			// The flag is cleared before the fetch starts, so one request to refresh leads to at
			// most one reload.
			needRefresh = false;
			new AsyncViennaMemberInfoGet().execute();
		}
		showUnread();
	}
	
	/**
	 * Only ever makes dots visible; hiding happens in onClick, so a flag turning false elsewhere
	 * does not hide a dot already shown.
	 */
	private void showUnread()
	{
		// 显示未读取的点
		if (sp.isUnreadMsgCenter())
			vMsgCenter.setVisibility(View.VISIBLE);
		if (sp.isUnreadJiFen())
			vJiFen.setVisibility(View.VISIBLE);
		if (sp.isUnreadYouHuiQuan())
			vYouHuiQuan.setVisibility(View.VISIBLE);
		if (sp.isUnreadHongBao())
			vHongBao.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.member_policy:
		{
			Intent mIntent = new Intent(getActivity(),
					WebviewSimpleActivity.class);
			mIntent.putExtra("TITLE", "会员政策");
			mIntent.putExtra("URL",
					"http://quickapi.hotel.example/statics/memberRights.html");
			startActivity(mIntent);
			break;
		}

			
		case R.id.idcard_edit://修改个人信息
			
			/**
			 *界面跳转
			 * */
			Intent mIntent = new Intent(getActivity(), AlterPersonalInfoActivity.class);
			mIntent.putExtra("Mobile", mobile);
			mIntent.putExtra("Name", name);
			mIntent.putExtra("IDnumber", SFZNumb);
			mIntent.putExtra("IDtype", SFZType);
			mIntent.putExtra("HasModify", HasModify);
			// 姓名和证件只可修改一次; 邮箱以未验证显示
			String canModify = "1".equals(HasModify) ? "0" : "1";
			mIntent.putExtra("alterName", canModify);
			mIntent.putExtra("alterCard", canModify);
			// Email editing is always passed as "0", whatever the member data says.
			mIntent.putExtra("alterEmail", "0");
			mIntent.putExtra("email_Number", email);
			// Started for a result so a RESULT_OK return reloads the record with the edited
			// values.
			startActivityForResult(mIntent, RequestCode_AlterPersonal);
			break;	
			
		case R.id.member_often_live:
			Intent mIntentHotel = new Intent(getActivity(), RegularHotelActivity.class);
			startActivity(mIntentHotel);
			break;
			
		case R.id.member_often_live_people:
			Intent mIntentPeople = new Intent(getActivity(), RegularCustormerActivity.class);
			startActivity(mIntentPeople);
			break;
			
		case R.id.member_my_review:
			Intent mIntentReview = new Intent(getActivity(), MyCommentActivity.class);
			startActivity(mIntentReview);
			break;
			
		case R.id.my_setting:
			Intent mIntentSetting = new Intent(getActivity(), SettingsActivity.class);
			startActivity(mIntentSetting);
			break;

		case R.id.member_share_user:
			Intent mIntentShareUser = new Intent(getActivity(), ShareGiftActivity.class);
			startActivity(mIntentShareUser);
			break;

		case R.id.member_share_hotel:
			Intent mIntentShareHotel = new Intent(getActivity(), ShareHotelActivity.class);
			startActivity(mIntentShareHotel);
			break;

		case R.id.member_alter_pwd:
			Intent mIntentAlterPwd = new Intent(getActivity(), AlterPwdActivity.class);
			startActivity(mIntentAlterPwd);
			break;
			
			
		case R.id.member_integal_layout:
			Intent mIntentPoint = new Intent(getActivity(), IntegralActivity.class);
			startActivityForResult(mIntentPoint, RequestCode_Integral);
			// The dot is hidden and its stored flag cleared at once, so it stays hidden after this
			// fragment resumes.
			vJiFen.setVisibility(View.INVISIBLE);
			sp.setUnreadJiFen(false);
			break;
			
		case R.id.member_coupons_layout:
			Intent mIntentCoupons = new Intent(getActivity(), CouponListActivity.class);
			startActivityForResult(mIntentCoupons, RequestCode_CouponList);
			vYouHuiQuan.setVisibility(View.INVISIBLE);
			sp.setUnreadYouHuiQuan(false);
			break;
			
		case R.id.member_red_envelope_layout:
			// The red packet row opens no screen; it only shows a message and clears its unread
			// dot.
			ToastManager.showMsg(getActivity(), "尊敬的会员，您还未获得红包哦!");
			vHongBao.setVisibility(View.INVISIBLE);
			sp.setUnreadHongBao(false);
			break;
			
		case R.id.btn_head_right:
			Intent mIntentMsg = new Intent(getActivity(),MsgCenterActivity.class);
			startActivity(mIntentMsg);
			vMsgCenter.setVisibility(View.INVISIBLE);
			sp.setUnreadMsgCenter(false);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen triggers a reload only on RESULT_OK, while the points and coupon screens
		// reload whatever the result code, since their counts are shown here.
		switch (requestCode)
		{
		case RequestCode_AlterPersonal:
			if (resultCode == Activity.RESULT_OK)
			{
				new AsyncViennaMemberInfoGet().execute();
			}
			break;
			
		case RequestCode_Integral:
		{
			new AsyncViennaMemberInfoGet().execute();
			break;
		}
		case RequestCode_CouponList:
		{
			new AsyncViennaMemberInfoGet().execute();
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Each task constructor sets this true, and only a rejected result sets it false;
	 * onHiddenChanged reads it to decide whether to retry.
	 */
	private boolean isSuccess = true;
	// AsyncViennaMemberInfoGet:获取会员信息
	private class AsyncViennaMemberInfoGet extends
			AsyncTaskDialog<String, String, ViennaMemberInfoGet>
	{

		protected AsyncViennaMemberInfoGet()
		{
			super(MePersonalFragment.this.getActivity(), true, true, false, false);
			// A new task counts as successful until its result comes back, which keeps
			// onHiddenChanged from starting a duplicate while a fetch is running.
			isSuccess = true;
		}

		// 完成异步任务，会在doInBackground方法完成后才返回
		@Override
		protected ViennaMemberInfoGet doInBackground(String... params)
		{
			// Builds the member-info request from the stored token, performs a GET and parses the
			// response into the entity.
			return ResponseHelper.ViennaMemberInfoGet(HttpHelper
					.httpGet(RequestHelper.ViennaMemberInfoGet(sp.getToken())));
		}

		// 当任务完成时，执行这个方法，如果任务已被取消，则该方法不会被调用。
		@Override
		protected void onPostExecute(ViennaMemberInfoGet result)
		{
			// When the result is rejected, no view or cached field changes, so the screen keeps
			// whatever the previous successful fetch showed.
			if (isOK(result))
			{

				name = result.Name;
				String cardTypeStr = result.CardType ;//卡类型
				// Only the first two characters decide the label: "01" through "04" map to the
				// four card names, and any other prefix leaves the card view's text unchanged.
				if (cardTypeStr.startsWith("01"))
				{
					cardType.setText("贵宾卡");
				}
				else if (cardTypeStr.startsWith("02"))
				{
					cardType.setText("钻石卡");
				}
				else if (cardTypeStr.startsWith("03"))
				{
					cardType.setText("至尊卡");
				}
				else if (cardTypeStr.startsWith("04"))
				{
					cardType.setText("绅士卡");
				}
				
				
				mobile = result.Mobile;

				String phone = mobile;
				try
				{
					// Keeps the first three and last four characters, e.g. "13812345678" becomes
					// "138****5678". With fewer than four characters, substring throws, the
					// exception is logged and the unmasked number is shown instead.
					phone = phone.substring(0, 3) + "****"
							+ phone.substring(phone.length() - 4, phone.length());
				}
				catch (Exception e)
				{
					SysoManager.printStackTrace(e);
				}
				
				tvNickName.setText(name);
				memberPhone.setText(phone);
				SFZNumb = result.IdNumber;
				
				// Points get a "分" suffix, coupons a "张" suffix, and the red packet a "￥" prefix,
				// e.g. Point 120 shows as "120分".
				integral.setText(result.Point + "分");//积分
				coupous.setText(result.CouponNumber + "张");//优惠券
				redEnvelope.setText("￥"+result.RedPacket);//红包
			
				// Saved only for the edit screen's extras; the ID type and email are not shown on
				// this page.
				SFZType = result.IdType;
				HasModify = result.HasModify;
				email = result.Email;
			}
			else
			{
				isSuccess = false;
			}
		}
	}

}
