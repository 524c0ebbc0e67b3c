/*
 * Lists hotel brands in a dialog and highlights one selected row. The selection is a single index
 * in selectIndex, set directly or by matching a brand code. Every set causes a redraw, so getView
 * can colour the chosen row orange on a pressed background and the other rows grey on transparent.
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
import com.dravilio.hotel.entity.ViennaHotelBrandGet.Brands;

import java.util.ArrayList;

public class BrandsAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private ArrayList<Brands> items;

	/**
	 * -1 means no row is highlighted, since no position equals it.
	 */
	private int selectIndex = -1;

	public BrandsAdapter(Context context, ArrayList<Brands> list) {
		infalter = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and lookups never see null.
		if (list == null) {
			items = new ArrayList<Brands>();
		} else {
			items = list;
		}
	}

	public void setSelectIndex(int index) {
		this.selectIndex = index;
		notifyDataSetChanged();
	}
	
	/**
	 * Picks the first item whose Brand equals brandsType. If none matches, the previous selection
	 * is kept and no redraw happens. brandsType must not be null, since equals is called on it.
	 */
	public void setSelectIndex(String brandsType) {
		for(int i = 0; i < items.size(); i++){
			Brands b = items.get(i);
			if (brandsType.equals(b.Brand)) {
				setSelectIndex(i);
				break;
			}
		}
	}
	
	public class ViewHolder {
		public TextView content;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.item_dialog_brands, parent,
					false);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_brands_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the background and the text colour because convertView is recycled.
		// Without the else branch, a reused row that was once highlighted would keep its orange
		// styling.
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.drawable.promotion_pressed_bg);
			holder.content.setTextColor(Color.parseColor("#ff8a00"));
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);
			holder.content.setTextColor(Color.parseColor("#777777"));
		}
		
		holder.content.setText(items.get(position).BrandName);
		return convertView;
	}

}
