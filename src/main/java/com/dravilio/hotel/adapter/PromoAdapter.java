/*
 * Lists promotion types as one text row each and marks at most one row as selected. The selected
 * row gets a highlighted background and orange text, and the others get a transparent background
 * and grey text. The selection is held as a list index, set either directly or by looking up a
 * promotion type id, and every change redraws the list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaPromoTypeGet;

import java.util.ArrayList;

public class PromoAdapter extends BaseAdapter {

	private ArrayList<ViennaPromoTypeGet.Promo> items;
	/**
	 * -1 means nothing is selected, since no row position equals it.
	 */
	private int selectIndex = -1;
	private LayoutInflater infalter;

	public PromoAdapter(Context context, ArrayList<ViennaPromoTypeGet.Promo> msgList) {
		infalter = LayoutInflater.from(context);
		if (msgList == null) {
			items = new ArrayList<ViennaPromoTypeGet.Promo>();
		} else {
			items = msgList;
		}
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		this.notifyDataSetChanged();
	}

	/**
	 * Scans in list order and selects the first item whose PromoTypeId equals promoType. If none
	 * matches, the previous selection stays. promoType must not be null, because equals is called
	 * on it.
	 */
	public void setSelectIndex(String promoType) {
		for (int i = 0; i < items.size(); i++) {
			ViennaPromoTypeGet.Promo p = items.get(i);
			if (promoType.equals(p.PromoTypeId)) {
				setSelectIndex(i);
				break;
			}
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

	public class ViewHolder {
		public TextView content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.item_dialog_promo, parent, false);
			holder.content = (TextView)convertView.findViewById(R.id.promotion_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Both branches set the background and the text colour, because a recycled row view keeps
		// whatever the last row left on it.
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.drawable.promotion_pressed_bg);
			holder.content.setTextColor(Color.parseColor("#ff8a00"));
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);
			holder.content.setTextColor(Color.parseColor("#777777"));
		}
		holder.content.setText(items.get(position).PromoType);
		return convertView;
	}

}
