/*
 * List adapter that shows each string of the given list as one row. It inflates item_arrive_time,
 * whose root view is used directly as the TextView.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;

import java.util.ArrayList;

/**
 * 最晚到店时间列表
 */
public class ArriveTimeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> items;

	public ArriveTimeAdapter(Context context, ArrayList<String> list) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		items = list == null ? new ArrayList<String>() : list;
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
		// A row is inflated only when no recycled view is offered; a recycled row just gets new
		// text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_arrive_time, parent, false);
		}
		((TextView) convertView).setText(items.get(position));
		return convertView;
	}
}
