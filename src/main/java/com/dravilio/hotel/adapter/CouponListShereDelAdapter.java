/*
 * Shows special-share gift records as rows that can slide aside to reveal a delete control. Each
 * row's content is wrapped in a SlideView, and its slide events and delete clicks both go to the
 * owning CouponListActivity. getView stores the current SlideView on the record and the record on
 * the delete view. That lets the activity find which item was touched and remove it through
 * removeItem. Rows turn grey and lose the share icon when sharing is not allowed.
 */
package com.dravilio.hotel.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.CouponListActivity;
import com.dravilio.hotel.entity.ViennaSpecialSharelistGet.SpecialShare;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.SlideView;

import java.util.ArrayList;

public class CouponListShereDelAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<SpecialShare> items;
	/**
	 * Kept as the concrete activity because it is the slide listener and the delete click listener
	 * for every row.
	 */
	private CouponListActivity activity;
	
	public CouponListShereDelAdapter(CouponListActivity context, ArrayList<SpecialShare> items) {
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
		if (items == null) {
			this.items = new ArrayList<SpecialShare>();
		} else {
			this.items = items;
		}
	}
	
	public void setList(ArrayList<SpecialShare> items) {
		if (items == null) {
			this.items = new ArrayList<SpecialShare>();
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}
	
	public void addList(ArrayList<SpecialShare> list) {
		if (list != null) {
			items.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes by object equality, so the record must be the same one held in the list, such as the
	 * one from the delete view's tag. Null is ignored.
	 */
	public void removeItem(SpecialShare cg){
		if (cg != null) {
			items.remove(cg);
			this.notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvEndTime;
		TextView tvCount;
		LinearLayout llCountBG;
		ImageView ivShare;
		View vDel;
	}
 
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView is a SlideView created below, and the cast relies on that.
		SlideView slideView = (SlideView) cv;
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.item_special_share_list, parent, false);
			slideView = new SlideView(activity);
			slideView.setContentView(itemView);
			
			holder = new ViewHolder();
			
			holder.tvName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
			holder.tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
			holder.tvCount = (TextView) itemView.findViewById(R.id.tv_count);
			holder.llCountBG = (LinearLayout) itemView.findViewById(R.id.ll_bg);
			holder.ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
			// Looked up on the SlideView rather than itemView, so the search covers the wrapper as
			// well as the inflated content.
			holder.vDel = slideView.findViewById(R.id.holder);
			
			slideView.setOnSlideListener(activity);
			holder.vDel.setOnClickListener(activity);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		SpecialShare cg = items.get(position);
		// The record keeps a link to the view that currently shows it, and this changes as rows
		// are recycled.
		cg.slideView = slideView;
		
		holder.tvName.setText(cg.HOTEL_NAME + "\n消费获得20个礼包");
		// An END_DT longer than 10 characters is cut to its first 10. Shorter values are printed
		// as they are, and a null value prints as "null".
		if (cg.END_DT != null && cg.END_DT.length() > 10) {
			holder.tvEndTime.setText("有效期至：" + cg.END_DT.subSequence(0, 10));
		} else {
			holder.tvEndTime.setText("有效期至：" + cg.END_DT);
		}
		// The bag count is both bag fields parsed and added together.
		int bagNum = NumberUtil.parseInt(cg.A_BAG_NUM) + NumberUtil.parseInt(cg.B_BAG_NUM);
		holder.tvCount.setText(bagNum + "");
		
		// Only the exact string "false" turns sharing off. Any other value, including null, counts
		// as allowed.
		if("false".equals(cg.IS_ALLOW_SHARE)){
			holder.tvName.setTextColor(Color.parseColor("#777777"));
			holder.llCountBG.setBackgroundResource(R.drawable.coupons_item_bg_right_2);
		}else{
			holder.tvName.setTextColor(Color.parseColor("#FF8C05"));
			holder.llCountBG.setBackgroundResource(R.drawable.coupons_item_bg_right_1);
		}
		
		// The share icon needs at least 20 bags and sharing allowed. For example, 20 bags with
		// sharing allowed shows it, while 19 bags, or 25 bags with "false", hides it.
		if (bagNum >= 20 && !"false".equals(cg.IS_ALLOW_SHARE)) {
			holder.ivShare.setVisibility(View.VISIBLE);
		} else {
			holder.ivShare.setVisibility(View.GONE);
		}
		// The tag is refreshed at every bind, so a click on a recycled row's delete view reports
		// the record now shown.
		holder.vDel.setTag(cg);
		return slideView;
	}

}
