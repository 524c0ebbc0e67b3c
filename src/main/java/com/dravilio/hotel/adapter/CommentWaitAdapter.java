/*
 * Lists orders waiting for a review, one row per WaitComment showing hotel name and check-out
 * date. The constructor also goes through setList, so items is never null once the adapter is
 * built.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet.WaitComment;

import java.util.ArrayList;

/**
 * 待点评的订单，点一行去点评
 */
public class CommentWaitAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<WaitComment> items;

	public CommentWaitAdapter(Context context, ArrayList<WaitComment> list) {
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show after
	 * the next notify; null becomes an empty list.
	 */
	public void setList(ArrayList<WaitComment> list) {
		items = list == null ? new ArrayList<WaitComment>() : list;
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
		// Rows are recycled without a holder, so both TextViews are looked up again on every bind.
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_wait_comment, parent, false);
		}
		WaitComment wc = items.get(position);
		((TextView) cv.findViewById(R.id.fb_adapter_hotelname)).setText(wc.HotelName);
		((TextView) cv.findViewById(R.id.fb_adapter_outdate)).setText("离店:" + wc.OutDate);
		return cv;
	}
}
