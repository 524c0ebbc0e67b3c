/*
 * Renders the user's coupon groups, one row per coupon type with title, face value, expiry note
 * and status. Status decides the styling. Rows with "0" are usable and shown in yellow and green
 * with an arrow and a 30-day expiry warning. All other rows are greyed out and show their latest
 * expiry date. The list can be replaced with setList or extended with addList, and both redraw.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaCouponNewGet.CouponNewGet;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<CouponNewGet> items;
	
	public CouponListAdapter(Context context, ArrayList<CouponNewGet> items) {
		this.inflater = LayoutInflater.from(context);
		// Null is replaced with an empty list, so the adapter can still be appended to.
		if (items == null) {
			this.items = new ArrayList<CouponNewGet>();
		} else {
			this.items = items;
		}
	}
	
	public void setList(ArrayList<CouponNewGet> items) {
		if (items == null) {
			this.items = new ArrayList<CouponNewGet>();
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends in place and redraws. A null page is ignored.
	 */
	public void addList(ArrayList<CouponNewGet> list) {
		if (list != null) {
			items.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView tvName;
		TextView denomination;
		TextView effective;
		TextView state;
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
		if (cv == null) {
			holder = new ViewHolder();
			cv = inflater.inflate(R.layout.item_coupon_list, parent, false);
			holder.tvName = (TextView) cv.findViewById(R.id.tv_coupon_name);
			holder.denomination = (TextView) cv.findViewById(R.id.coupons_denomination);
			holder.effective = (TextView) cv.findViewById(R.id.coupons_effective);
			holder.state = (TextView) cv.findViewById(R.id.coupons_state);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		CouponNewGet cg = items.get(position);
		
		holder.tvName.setText(cg.Title);
		holder.denomination.setText(cg.Fee);
		
		//只针对未过期的特殊处理
		if(cg.Status.equals("0")){
			// Status "0" is the unexpired case. The text counts coupons expiring within 30 days;
			// for example, Day30ExpireCount 2 gives "有2张券30天内即将到期". The state shows 可使用 above
			// TotalCount.
			holder.effective.setText("有" + cg.Day30ExpireCount+ "张券30天内即将到期");
			holder.state.setText("可使用\n" + cg.TotalCount);
			
			int green = Color.parseColor("#6CCDA7");
			int yellow = Color.parseColor("#FF8C05");
			
			holder.denomination.setBackgroundResource(R.drawable.coupons_item_bg_1);
			// The arrow is drawn to the right of the state text only for usable rows. The other
			// branch clears it, so recycled rows do not keep it.
			holder.state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow, 0);
			
			holder.tvName.setTextColor(yellow);
			holder.effective.setTextColor(yellow);
			holder.state.setTextColor(green);
		}else{
			// Any other Status shows the latest expiry date. "1" is labelled as used, and every
			// other value as expired.
			holder.effective.setText("有效期至：" + cg.LatestExpireDay);
			
			if("1".equals(cg.Status)){
				holder.state.setText("已使用\n" + cg.TotalCount);
			}else{
				holder.state.setText("已过期\n" + cg.TotalCount);
			}
			
			int gray = Color.parseColor("#777777");
			holder.denomination.setBackgroundResource(R.drawable.coupons_item_bg_1);
			holder.state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			holder.tvName.setTextColor(gray);
			holder.effective.setTextColor(gray);
			holder.state.setTextColor(gray);
			// This background, set last, is the one that stays for rows that are not usable.
			holder.denomination.setBackgroundResource(R.drawable.coupons_item_bg_2);
		}
		return cv;
	}

}
