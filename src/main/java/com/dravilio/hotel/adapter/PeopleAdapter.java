/*
 * Adds a delete mode to the saved-guest list: while it is on, every row shows its delete marker.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravilio.hotel.entity.ViennaRegularcustormerGet;

import java.util.ArrayList;

/**
 * 常住人列表，删除模式下每行显示删除标记
 */
public class PeopleAdapter extends RegularCustormerAdapter {

	private boolean deleteMode;

	public PeopleAdapter(Context context, ArrayList<ViennaRegularcustormerGet.RegularCustormer> list) {
		super(context, list);
	}

	public void setData(ArrayList<ViennaRegularcustormerGet.RegularCustormer> list) {
		setList(list);
	}

	/**
	 * Refreshes all visible rows so the marker appears or hides at once.
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on the parent storing its ViewHolder as the row tag; visibility is set both ways
		// on each bind so recycled rows stay correct.
		View v = super.getView(position, convertView, parent);
		((ViewHolder) v.getTag()).delete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		return v;
	}
}
