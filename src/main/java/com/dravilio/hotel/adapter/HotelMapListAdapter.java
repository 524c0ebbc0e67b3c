/*
 * Lists nearby hotels from the surroundings result, showing name, starting price and distance, and
 * tints the row flagged selected. setData keeps only items of type "0".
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
import com.dravilio.hotel.entity.ViennaHotelAmbitusGet;
import com.dravilio.hotel.entity.ViennaHotelAmbitusGet.Item;

import java.util.ArrayList;

/**
 * 酒店周边：附近的酒店(类型0)，地图上点中的一行高亮
 */
public class HotelMapListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Item> items = new ArrayList<Item>();

	public HotelMapListAdapter(Context context, ArrayList<Item> list) {
		inflater = LayoutInflater.from(context);
		// The constructor list is used as given, without the type "0" filter that setData applies.
		if (list != null) {
			items = list;
		}
	}

	public void setData(ViennaHotelAmbitusGet result) {
		items = new ArrayList<Item>();
		// Builds a fresh list each time, leaving the old one untouched; result must not be null,
		// and a null items list gives an empty adapter.
		for (int i = 0; result.items != null && i < result.items.size(); i++) {
			if ("0".equals(result.items.get(i).type)) {
				items.add(result.items.get(i));
			}
		}
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ambitus, parent, false);
		}
		Item item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_ambitus_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tv_ambitus_address)).setText("￥" + item.price + "起");
		((TextView) convertView.findViewById(R.id.tv_ambitus_distance)).setText(item.distance + "km");
		// The color is set on every bind, both ways, so a recycled row never keeps another item's
		// highlight.
		convertView.setBackgroundColor(item.selected ? Color.parseColor("#FFF3E0") : Color.TRANSPARENT);
		return convertView;
	}
}
