/*
 * Feeds an expandable list with at most one group, whose header gives the hotel count and whose
 * children are the hotels a coupon can be used at. Every child index maps straight into items, and
 * setData swaps the list and refreshes.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravilio.hotel.entity.ViennaCouponPartinhotelGet.CouponHotel;

import java.util.ArrayList;

/**
 * 优惠券可用酒店：一组（适用酒店），每个酒店一行
 */
public class CouponHotelAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<CouponHotel> items;

	public CouponHotelAdapter(Context context, ArrayList<CouponHotel> list) {
		inflater = LayoutInflater.from(context);
		setData(list);
	}

	public void setData(ArrayList<CouponHotel> list) {
		items = list == null ? new ArrayList<CouponHotel>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// An empty list gives no group at all, so no header shows; otherwise one group holds every
		// hotel.
		return items.size() == 0 ? 0 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition is ignored because there is only ever the one group.
		return items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The single group's object is the whole hotel list.
		return items;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(childPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View cv, ViewGroup parent) {
		// With 3 hotels the header reads 适用酒店（3家）; the count is read from items on each bind.
		if (cv == null) {
			cv = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) cv.findViewById(android.R.id.text1)).setText("适用酒店（" + items.size() + "家）");
		return cv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// A hotel with LowPrice 199 and Score 4.6 shows ￥199起 followed by 评分4.6 on the second
		// line.
		CouponHotel h = items.get(childPosition);
		((TextView) cv.findViewById(android.R.id.text1)).setText(h.HotelName);
		((TextView) cv.findViewById(android.R.id.text2)).setText("￥" + h.LowPrice + "起　评分" + h.Score);
		return cv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
