/*
 * Lists nearby facilities of one chosen type out of a full set, and tints the row whose item is
 * flagged selected. all holds every item and items holds the filtered subset; setType rebuilds
 * items from all, and setData replaces all and filters again with the remembered type.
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
 * 酒店周边：一类设施(1交通 2景点 3餐饮 4购物 5娱乐)，地图上点中的一行高亮
 */
public class FacilityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Item> all = new ArrayList<Item>();
	private ArrayList<Item> items = new ArrayList<Item>();
	private int type;

	public FacilityListAdapter(Context context, ArrayList<Item> list) {
		inflater = LayoutInflater.from(context);
		// items starts empty here, so nothing shows until setType or setData runs the filter.
		if (list != null) {
			all = list;
		}
	}

	public void setType(int type) {
		this.type = type;
		items = new ArrayList<Item>();
		for (Item item : all) {
			// item.type is a string, so the int is turned to text first: setType(2) keeps only
			// items whose type is "2", and a null type never matches.
			if (String.valueOf(type).equals(item.type)) {
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public void setData(ViennaHotelAmbitusGet result) {
		// result itself must not be null; only its items list falls back to empty.
		all = result.items != null ? result.items : new ArrayList<Item>();
		setType(type);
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
		((TextView) convertView.findViewById(R.id.tv_ambitus_address)).setText(item.address);
		((TextView) convertView.findViewById(R.id.tv_ambitus_distance)).setText(item.distance + "km");
		convertView.setBackgroundColor(item.selected ? Color.parseColor("#FFF3E0") : Color.TRANSPARENT);
		return convertView;
	}
}
