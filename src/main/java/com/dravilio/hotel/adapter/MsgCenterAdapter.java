/*
 * Binds pushed messages to item_msg_center rows, showing each message's title, creation time and
 * an unread marker. Rows are recycled through a ViewHolder kept as the view tag, and setList
 * replaces the data and refreshes the list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaSmsPushGet.SmsPush;

import java.util.ArrayList;

public class MsgCenterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<SmsPush> items;
	public MsgCenterAdapter(Context context, ArrayList<SmsPush> list) {
		inflater = LayoutInflater.from(context);
		if (list == null) {
			items = new ArrayList<SmsPush>();
		} else {
			items = list;
		}
	}
	/**
	 * Null is replaced by an empty list so that size() and get() can still be called on it.
	 */
	public void setList(ArrayList<SmsPush> list) {
		if (list == null) {
			this.items = new ArrayList<SmsPush>();
		} else {
			this.items = list;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_center, parent,
					false);
			holder.title = (TextView) convertView
					.findViewById(R.id.msg_list_item_title);
			holder.date = (TextView) convertView
					.findViewById(R.id.msg_list_item_date);
			holder.status = (TextView) convertView
					.findViewById(R.id.msg_list_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.title.setText(items.get(position).getPushTitle());
		holder.date.setText(items.get(position).getCreateTime());
		// 状态为"1"时隐藏未读标记
		if (items.get(position).getStatus().equals("1")) {
			// INVISIBLE rather than GONE keeps the marker's space, so the title and date stay in
			// the same place whether or not the message has been read.
			holder.status.setVisibility(View.INVISIBLE);
		} else {
			// Any status other than "1" shows the marker; visibility is set in both cases so a
			// recycled row does not keep the last message's state.
			holder.status.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	public class ViewHolder {
		private TextView title;
		private TextView date;
		private TextView status;
	}
}
