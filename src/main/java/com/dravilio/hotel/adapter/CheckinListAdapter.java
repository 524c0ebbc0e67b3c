/*
 * Adapter for invited friends who have checked in; each row shows the member name, check-in time
 * and hotel name. setItems replaces the list and addItems appends a page, and both redraw the
 * list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaSpecialInvitecheckinGet.InviteCheckin;

import java.util.ArrayList;

/**
 * 邀请记录：已入住（有效邀请）的好友
 */
public class CheckinListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<InviteCheckin> items;

	public CheckinListAdapter(Context context, ArrayList<InviteCheckin> items) {
		this.inflater = LayoutInflater.from(context);
		setItems(items);
	}

	/** null clears the list */
	public void setItems(ArrayList<InviteCheckin> list) {
		// The given list is kept by reference, not copied, so later addItems calls append to the
		// caller's list.
		items = list == null ? new ArrayList<InviteCheckin>() : list;
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<InviteCheckin> list) {
		// A null page is ignored rather than clearing what is shown.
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
		// Rows are reused, but the three text views are looked up again on every call.
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_invite_record, parent, false);
		}
		InviteCheckin ic = items.get(position);
		((TextView) cv.findViewById(R.id.textView1)).setText(ic.MEMBER_NAME);
		((TextView) cv.findViewById(R.id.textView2)).setText(ic.CHECKIN_DT);
		((TextView) cv.findViewById(R.id.textView3)).setText(ic.HOTEL_NAME);
		return cv;
	}
}
