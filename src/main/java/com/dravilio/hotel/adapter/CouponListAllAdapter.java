/*
 * Lists coupon groups in a simpler row that shows only the title, face value and latest expiry
 * date, with no status styling. The backing list can be replaced by setList or extended by
 * addList, each followed by a redraw. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaCouponNewGet.CouponNewGet;

import java.util.ArrayList;

public class CouponListAllAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<CouponNewGet> items;
	
	public CouponListAllAdapter(Context context, ArrayList<CouponNewGet> items) {
		this.inflater = LayoutInflater.from(context);
		// Null becomes an empty list, so counts and appends work from the start.
		if (items == null) {
			this.items = new ArrayList<CouponNewGet>();
		} else {
			this.items = items;
		}
	}
	
	/**
	 * Takes the caller's list by reference; null resets it to empty.
	 */
	public void setList(ArrayList<CouponNewGet> items) {
		if (items == null) {
			this.items = new ArrayList<CouponNewGet>();
		} else {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list in place and redraws. Null is ignored.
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
			cv = inflater.inflate(R.layout.item_coupon_list_all, parent, false);
			holder.tvName = (TextView) cv.findViewById(R.id.tv_coupon_name);
			holder.denomination = (TextView) cv.findViewById(R.id.coupons_denomination);
			holder.effective = (TextView) cv.findViewById(R.id.coupons_effective);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		CouponNewGet cg = items.get(position);
		
		holder.tvName.setText(cg.Title);
		holder.denomination.setText(cg.Fee);
		// Every row shows the same expiry prefix whatever its Status, since this row type has no
		// state view.
		holder.effective.setText("有效期至：" + cg.LatestExpireDay);
		return cv;
	}

}
