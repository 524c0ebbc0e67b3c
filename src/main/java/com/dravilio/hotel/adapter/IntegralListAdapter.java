/*
 * Binds point-history records to item_integral_list rows, showing the remark, the signed point
 * amount, the effective date and, when there is one, the expiry date. Rows are recycled through a
 * ViewHolder stored as the view tag. setList replaces the list and addList extends it.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaPointDetailsGet.PointDetail;

import java.util.ArrayList;

/**
 * 积分列表listview的适配器
 */
public class IntegralListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PointDetail> items;
	/**
	 * Used in getView to look up the text colors for added and deducted points.
	 */
	private Context mContext;

	public IntegralListAdapter(Context context, ArrayList<PointDetail> list) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		if (list == null) {
			items = new ArrayList<PointDetail>();
		} else {
			items = list;
		}
	}

	/**
	 * Null becomes an empty list, so getCount and getView never work on a null list.
	 */
	public void setList(ArrayList<PointDetail> list) {
		if (list == null) {
			this.items = new ArrayList<PointDetail>();
		} else {
			this.items = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * An empty list still triggers notifyDataSetChanged.
	 */
	public void addList(ArrayList<PointDetail> list) {
		// Null input is skipped; otherwise the entries are appended to the current list, which may
		// be the same list the caller passed in.
		if (list != null) {
			this.items.addAll(list);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_integral_list, parent,
					false);
			holder.content = (TextView) convertView
					.findViewById(R.id.integral_content);
			holder.num = (TextView) convertView.findViewById(R.id.integral_num);
			holder.dateIn = (TextView) convertView
					.findViewById(R.id.integral_date_in);
			holder.dateOut = (TextView) convertView
					.findViewById(R.id.integral_date_out);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		PointDetail pointDetail = items.get(position);
		holder.content.setText(pointDetail.Remark);
		// The sign comes from the start of PointType and not from PointNum: a type beginning "增加"
		// with PointNum 50 shows "+50" in the add color, and one beginning "扣减" shows "-50".
		if (pointDetail.PointType.startsWith("增加")) {
			holder.num.setTextColor(mContext.getResources().getColorStateList(
					R.color.add_integral));
			holder.num.setText("+" + pointDetail.PointNum);
		} else if (pointDetail.PointType.startsWith("扣减")) {
			holder.num.setTextColor(mContext.getResources().getColorStateList(
					R.color.color_2_8));
			holder.num.setText("-" + pointDetail.PointNum);
		}
		holder.dateIn.setText("日期：" + pointDetail.EffectDateTime);
		// A null or empty expiry hides the line, and visibility is set either way because the row
		// may be recycled from a record that had an expiry.
		if (pointDetail.ExpireDateTime == null	|| "".equals(pointDetail.ExpireDateTime)) {
			holder.dateOut.setVisibility(View.GONE);
		} else {
			holder.dateOut.setVisibility(View.VISIBLE);
			holder.dateOut.setText("有效期至：" + pointDetail.ExpireDateTime);
		}
		

		return convertView;
	}

	private class ViewHolder {
		TextView num, content, dateIn, dateOut;
	}

}
