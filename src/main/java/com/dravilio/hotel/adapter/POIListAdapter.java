/*
 * Lists district, business area or metro-line choices by name from ABS entries; the constructor
 * also goes through setListData.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaCitysqGet.Data.ABS;

import java.util.ArrayList;

/**
 * 关键词选择：行政区、商圈、地铁沿线的列表
 */
public class POIListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ABS> items;

	public POIListAdapter(Context context, ArrayList<ABS> list) {
		inflater = LayoutInflater.from(context);
		setListData(list);
	}

	/**
	 * This setter does not call notifyDataSetChanged, so a caller replacing the list while it is
	 * shown must notify the adapter itself.
	 */
	public void setListData(ArrayList<ABS> list) {
		if (list == null) {
			items = new ArrayList<ABS>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the name field of each entry is shown.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(items.get(position).name);
		return convertView;
	}
}
