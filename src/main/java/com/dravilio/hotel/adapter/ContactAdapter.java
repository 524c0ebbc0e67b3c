/*
 * Shows saved guests as rows of name and mobile number, from a RegularCustormer list given to the
 * constructor. There is no setter, so showing a different list needs a new adapter.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaRegularcustormerGet;

import java.util.ArrayList;

/**
 * 常住人：姓名和手机
 */
public class ContactAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ViennaRegularcustormerGet.RegularCustormer> items;

	public ContactAdapter(Context context, ArrayList<ViennaRegularcustormerGet.RegularCustormer> list) {
		inflater = LayoutInflater.from(context);
		items = list == null ? new ArrayList<ViennaRegularcustormerGet.RegularCustormer>() : list;
	}

	/**
	 * Caches a row's two TextViews so recycled rows skip findViewById; the holder is stored in the
	 * row view's tag.
	 */
	private class ViewHolder {
		TextView name;
		TextView phone;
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
		ViewHolder holder;
		// A fresh row gets a holder stored as its tag; a recycled row must be one this adapter
		// inflated, or the cast of getTag fails.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.phone = (TextView) convertView.findViewById(R.id.tv_contact_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViennaRegularcustormerGet.RegularCustormer rc = items.get(position);
		holder.name.setText(rc.Name);
		holder.phone.setText(rc.Mobile);
		return convertView;
	}
}
