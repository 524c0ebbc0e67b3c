/*
 * Lists room-recommendation records as a day and a room-night count, with pages added through
 * addList onto the constructor's list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaSpecialRecommendrecdGet.RoomDay;

import java.util.ArrayList;

/**
 * 住房推荐记录：日期、房晚数
 */
public class ShareHotelAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RoomDay> items;

	public ShareHotelAdapter(Context context, ArrayList<RoomDay> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items == null ? new ArrayList<RoomDay>() : items;
	}

	/**
	 * 追加数据
	 */
	public void addList(ArrayList<RoomDay> list) {
		// Appends into the held list, the same object the constructor received; null is skipped
		// with no refresh.
		if (list != null) {
			items.addAll(list);
			notifyDataSetChanged();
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
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_invite_record, parent, false);
		}
		// Uses the invite-record layout; the middle TextView is always set to empty so a recycled
		// row shows nothing there. RoomDayNum 3 reads 3间夜.
		RoomDay rd = items.get(position);
		((TextView) cv.findViewById(R.id.textView1)).setText(rd.Day);
		((TextView) cv.findViewById(R.id.textView2)).setText("");
		((TextView) cv.findViewById(R.id.textView3)).setText(rd.RoomDayNum + "间夜");
		return cv;
	}
}
