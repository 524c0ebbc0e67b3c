/*
 * Shows coupons as rows of title, amount and an end-date line, reusing inflated rows through a
 * holder kept in each row's tag. The list is fixed at construction, and a null list gives an empty
 * adapter.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaCouponSelect;

import java.util.ArrayList;

public class RoomCouponAdapter extends BaseAdapter {

	/**
	 * Kept by reference and never null.
	 */
	private ArrayList<ViennaCouponSelect.Coupon> items;
	private LayoutInflater infalter;

	public RoomCouponAdapter(Context context, ArrayList<ViennaCouponSelect.Coupon> list) {
		infalter = LayoutInflater.from(context);
		if (list == null) {
			items = new ArrayList<ViennaCouponSelect.Coupon>();
		} else {
			items = list;
		}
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

	public class ViewHolder {
		TextView title;
		TextView denm;
		TextView validity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.room_coupons_list_item, parent, false);
			holder.title = (TextView)convertView.findViewById(R.id.room_coupon_title);
			holder.denm = (TextView)convertView.findViewById(R.id.coupon_denomination);
			holder.validity = (TextView)convertView.findViewById(R.id.validity_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		ViennaCouponSelect.Coupon c = items.get(position);
		holder.title.setText(c.CouponTitle);
		holder.denm.setText(c.CouponFee);
		// The end time follows a fixed label through string concatenation, so a null EndTime
		// prints as the text null.
		holder.validity.setText("有效期至：" + c.EndTime);
		return convertView;
	}

}
