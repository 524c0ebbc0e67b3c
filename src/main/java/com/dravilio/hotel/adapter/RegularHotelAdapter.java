/*
 * Feeds an expandable list with one group per city and one child per saved hotel in that city.
 * Each bound hotel row gets the hotel object as its plain tag, HotelNo and HotelId under two keyed
 * tags, and the click and long-click listeners given to the constructor, so handlers can read
 * everything from the clicked view.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaRegularhotelGet;

import java.util.ArrayList;

/**
 * 常住酒店：按城市分组。每个酒店行带标签 textView1=酒店编号、textView2=常住酒店编号，行本身的标签是该酒店
 */
public class RegularHotelAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<ViennaRegularhotelGet.CityHotel> items;
	private View.OnClickListener listener;
	private View.OnLongClickListener longListener;

	public RegularHotelAdapter(Context context, ArrayList<ViennaRegularhotelGet.CityHotel> list,
			View.OnClickListener listener, View.OnLongClickListener longListener) {
		inflater = LayoutInflater.from(context);
		items = list == null ? new ArrayList<ViennaRegularhotelGet.CityHotel>() : list;
		this.listener = listener;
		this.longListener = longListener;
	}

	public void setList(ArrayList<ViennaRegularhotelGet.CityHotel> list) {
		items = list == null ? new ArrayList<ViennaRegularhotelGet.CityHotel>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each city's list must be non-null, or counting its children fails.
		return items.get(groupPosition).list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The group layout's root must itself be a TextView, since the whole row is cast and given
		// the city name.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_regular_hotel_group, parent, false);
		}
		((TextView) convertView).setText(items.get(groupPosition).CityName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_regular_hotel, parent, false);
		}
		ViennaRegularhotelGet.CityHotel.Hotels h = items.get(groupPosition).list.get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_regular_hotel_name)).setText(h.HotelName);
		// The plain tag is what HotelGroupAdapter copies onto its buttons; the keys R.id.textView1
		// and R.id.textView2 hold HotelNo and HotelId.
		convertView.setTag(h);
		convertView.setTag(R.id.textView1, h.HotelNo);
		convertView.setTag(R.id.textView2, h.HotelId);
		// Listeners are set on every bind, so a recycled row always carries this adapter's own;
		// either may be null, as HotelGroupAdapter passes null for the long-click one.
		convertView.setOnClickListener(listener);
		convertView.setOnLongClickListener(longListener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
