/*
 * Adds delete and cancel buttons to each hotel row of RegularHotelAdapter's city-grouped list,
 * with no long-press listener. The buttons carry the row's hotel object as their tag, so one
 * shared listener per button can tell which hotel was hit.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaRegularhotelGet;

import java.util.ArrayList;

/**
 * 常住酒店分组，每个酒店行另有删除和取消收藏按钮（按钮的标签是该酒店）
 */
public class HotelGroupAdapter extends RegularHotelAdapter {

	private View.OnClickListener deleteListener;
	private View.OnClickListener cancelListener;

	public HotelGroupAdapter(Context context, ArrayList<ViennaRegularhotelGet.CityHotel> list,
			View.OnClickListener deleteListener, View.OnClickListener cancelListener,
			ExpandableListView listView, View.OnClickListener itemListener) {
		super(context, list, itemListener, null);
		this.deleteListener = deleteListener;
		this.cancelListener = cancelListener;
	}

	public void setGroups(ArrayList<ViennaRegularhotelGet.CityHotel> list) {
		setList(list);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// Runs after super has bound the row and set its tag to the hotel; both button ids must
		// exist in item_regular_hotel or findViewById returns null here. Visibility and tag are
		// reset on each bind because rows are recycled.
		for (int id : new int[] { R.id.btn_regular_hotel_delete, R.id.btn_regular_hotel_cancel }) {
			View b = v.findViewById(id);
			b.setVisibility(View.VISIBLE);
			b.setTag(v.getTag());
			b.setOnClickListener(id == R.id.btn_regular_hotel_delete ? deleteListener : cancelListener);
		}
		return v;
	}
}
