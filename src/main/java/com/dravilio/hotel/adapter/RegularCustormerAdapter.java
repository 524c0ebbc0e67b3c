/*
 * Lists saved guests with name, mobile and a document line, binding rows through a ViewHolder kept
 * in the row tag. The holder also finds the delete marker, but its visibility is never set here;
 * PeopleAdapter sets it after calling getView.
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
import com.dravilio.hotel.widget.SelectCardTypeDialog;

import java.util.ArrayList;

/**
 * 常住人列表：姓名、手机、证件
 */
public class RegularCustormerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ViennaRegularcustormerGet.RegularCustormer> items;

	public RegularCustormerAdapter(Context context, ArrayList<ViennaRegularcustormerGet.RegularCustormer> list) {
		inflater = LayoutInflater.from(context);
		items = list == null ? new ArrayList<ViennaRegularcustormerGet.RegularCustormer>() : list;
	}

	/**
	 * Keeps the given list itself, with null turned into an empty list, and refreshes the view.
	 */
	public void setList(ArrayList<ViennaRegularcustormerGet.RegularCustormer> list) {
		items = list == null ? new ArrayList<ViennaRegularcustormerGet.RegularCustormer>() : list;
		notifyDataSetChanged();
	}

	/**
	 * Package-visible, which lets PeopleAdapter cast the row tag to it and reach delete.
	 */
	class ViewHolder {
		TextView name;
		TextView mobile;
		TextView card;
		View delete;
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
		// A new row is inflated and its views cached once; a recycled row reuses the holder, which
		// must come from this layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_regular_custormer, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_custormer_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.tv_custormer_mobile);
			holder.card = (TextView) convertView.findViewById(R.id.tv_custormer_card);
			holder.delete = convertView.findViewById(R.id.iv_custormer_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViennaRegularcustormerGet.RegularCustormer rc = items.get(position);
		holder.name.setText(rc.Name);
		holder.mobile.setText(rc.Mobile);
		// The document line is the label SelectCardTypeDialog.get returns for IdType, a space,
		// then IdNumber.
		holder.card.setText(SelectCardTypeDialog.get(rc.IdType) + " " + rc.IdNumber);
		return convertView;
	}
}
