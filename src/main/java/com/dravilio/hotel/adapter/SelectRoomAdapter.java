/*
 * Shows rooms as floor and room-number rows and lets the user toggle any number of them into a
 * selection list, giving selected rows a highlighted background. clickItem flips membership of the
 * room at an index and redraws the list. getSelect and getSelectSize expose that selection.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaRoomGet;

import java.util.ArrayList;

public class SelectRoomAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ViennaRoomGet.RoomGet> items;

	// 已选集合
	private ArrayList<ViennaRoomGet.RoomGet> list = new ArrayList<ViennaRoomGet.RoomGet>();

	public SelectRoomAdapter(Context context, ArrayList<ViennaRoomGet.RoomGet> msgList) {
		this.inflater = LayoutInflater.from(context);
		if (msgList == null) {
			this.items = new ArrayList<ViennaRoomGet.RoomGet>();
		} else {
			items = msgList;
		}
	}

	/**
	 * Returns the live selection list rather than a copy, so changes made by the caller alter
	 * which rows are highlighted.
	 */
	public ArrayList<ViennaRoomGet.RoomGet> getSelect() {
		return list;
	}

	/**
	 * @Title: clickItem
	 * @Description: 设置已选的项
	 * @param index
	 */
	public void clickItem(int index) {
		// index must be a valid position in items. Membership uses the room's equals, so clicking
		// the same row twice adds it and then removes it. The selection keeps click order.
		ViennaRoomGet.RoomGet vr = items.get(index);
		if (list.contains(vr)) {
			list.remove(vr);
		} else {
			list.add(vr);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * @Title: getSelectSize
	 * @Description: 已选集合的数量
	 */
	public int getSelectSize() {
		return list.size();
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

	private class ViewHolder {
		public TextView loucheng;
		public TextView fanghao;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder holder;
		if (cv == null) {
			holder = new ViewHolder();
			cv = inflater.inflate(R.layout.item_select_room, parent, false);
			holder.loucheng = (TextView)cv.findViewById(R.id.shcr_item_floor);
			holder.fanghao = (TextView)cv.findViewById(R.id.shcr_item_floor_code);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder)cv.getTag();
		}

		ViennaRoomGet.RoomGet vr = items.get(position);
		// Labels append a fixed suffix to the raw FloorID and RoomNo values.
		holder.loucheng.setText(vr.FloorID + "层");
		holder.fanghao.setText(vr.RoomNo + "房");

		// Checked on every bind so that a recycled view gets the right background for its current
		// room.
		if (list.contains(vr)) {
			cv.setBackgroundResource(R.drawable.promotion_pressed_bg);
		} else {
			cv.setBackgroundResource(R.drawable.bg_room);
		}
		return cv;
	}

}
