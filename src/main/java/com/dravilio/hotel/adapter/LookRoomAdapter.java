/*
 * Lists room assignments, each row showing floor and room plus the guest's name and ID number,
 * over a list swapped through setRooms.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaRoomGet.RoomGet;

import java.util.ArrayList;

/**
 * 查看排房：房间及入住人
 */
public class LookRoomAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RoomGet> items;

	public LookRoomAdapter(Context context, ArrayList<RoomGet> list) {
		this.inflater = LayoutInflater.from(context);
		setRooms(list);
	}

	/**
	 * null becomes an empty list; otherwise the caller's list is kept and the view refreshed.
	 */
	public void setRooms(ArrayList<RoomGet> list) {
		items = list == null ? new ArrayList<RoomGet>() : list;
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
	public View getView(int position, View cv, ViewGroup parent) {
		// No holder is kept, so both TextViews are found again on each bind.
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_look_room, parent, false);
		}
		// FloorID 5 and RoomNo 502 read as 5层 502房; a null field prints as the text null.
		RoomGet rg = items.get(position);
		((TextView) cv.findViewById(R.id.tv_look_room)).setText(rg.FloorID + "层 " + rg.RoomNo + "房");
		((TextView) cv.findViewById(R.id.tv_look_person)).setText("姓名：" + rg.PersonName + "  身份证号：" + rg.PersonCardID);
		return cv;
	}
}
