/*
 * Feeds a ViewPager of banner images and turns a tap on a banner into a jump to the matching
 * promotion screen. The image views come from setmList, and the promotion records come from the
 * constructor or setmData. The two lists are paired by index, so the record at position n
 * describes the image at position n. Until setmList is called the pager shows no pages.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dravilio.hotel.activity.HuoDongFourActivity;
import com.dravilio.hotel.activity.HuoDongWebViewActivity;
import com.dravilio.hotel.activity.IntegralMallActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaActivityGet.ActivityData;

import java.util.List;

public class AdvPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<ImageView> mList;
	private List<ActivityData> mData;

	public AdvPagerAdapter(Context context, List<ActivityData> data) {
		mContext = context;
		mData = data;
	}

	public void setmList(List<ImageView> mList) {
		this.mList = mList;
	}

	public void setmData(List<ActivityData> mData) {
		this.mData = mData;
	}
	
	@Override
	public int getCount() {
		// The count follows the image list only, so a null or empty image list gives zero pages.
		// mData needs an entry for every image index, because the tap handler looks it up by the
		// same position.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the image views themselves, so comparing identity with the object returned by
		// instantiateItem is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View v = mList.get(position);
		// The listener is attached again each time the page is created. It reads mData when
		// tapped, so taps at the same index use a list swapped in through setmData.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SPHelper spHelper = SPHelper.getInstance(mContext);
				ActivityData activityData = mData.get(position);
				// The activity id is saved before any branch, so it is stored even when the user
				// is sent to log in first.
				spHelper.setActivityID(activityData.Id);

				Intent intent;
				//判断是否需要登录
				if ("1".equals(activityData.IsLogin) && !spHelper.isLogin()) {
					// Login is required only when IsLogin equals "1" and there is no session. Any
					// other IsLogin value, including null, goes straight to the promotion.
					intent = new Intent(mContext, LoginActivity.class);
				} else {
					
					// AppView chooses the target. The promo template screen gets the big image,
					// the promo type and the link. The integral mall opens with a fixed gift type
					// of "6". Any other value, including null, falls back to a web view of
					// IndexUrl.
					if("vienna:appview/promotemplate1".equals(activityData.AppView)){
						intent = new Intent(mContext, HuoDongFourActivity.class);
						intent.putExtra("ImageURL", activityData.ImageUrl); //大图的url地址
						intent.putExtra("PromoType", activityData.PromoType); //活动类型
						intent.putExtra("IndexURL", activityData.IndexUrl); //活动链接地址 
					}else if("vienna:appview/integralmall".equals(activityData.AppView)){
						intent = new Intent(mContext, IntegralMallActivity.class);
						intent.putExtra("GiftType", "6");
					}else{
						intent = new Intent(mContext, HuoDongWebViewActivity.class);
						intent.putExtra("IndexURL", activityData.IndexUrl);
					}
				}
				mContext.startActivity(intent);
			}
		});
		((ViewPager) container).addView(mList.get(position));
		return mList.get(position);
	}

	/**
	 * Removes by position from mList rather than using object. Both refer to the same view as long
	 * as mList is not replaced while pages are attached.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mList.get(position));
	}

}
