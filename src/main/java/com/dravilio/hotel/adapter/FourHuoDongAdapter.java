/*
 * Binds a list of ViennaHotelSearch.Hotel entries to item_four_huodong rows. Each row shows the
 * name, address, phone, an optional preview picture and a row of logo images loaded from URLs.
 * Rows are recycled through a ViewHolder stored as the view tag. Every row's arrow shares the
 * caller's click listener, and each bind stores the current hotel and the row's room container as
 * tags on that arrow, so the listener can tell which row was tapped and where to put content.
 * setList replaces the data and addList extends it, and both refresh the list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaHotelSearch;
import com.dravilio.hotel.util.DIOUtil;

import java.util.ArrayList;

/**
 * 活动页面中酒店列表listview的适配器
 */
public class FourHuoDongAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Kept by reference, so a list passed to the constructor or to setList is the same list that
	 * addList appends to, and the caller sees the additions.
	 */
	public ArrayList<ViennaHotelSearch.Hotel> items;
	public View.OnClickListener listener;
	private boolean isShow;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;
	/**
	 * One params object is shared by every logo ImageView that getView creates: 35 by 35 pixels,
	 * with the right and bottom margins and the vertical centering set in the constructor.
	 */
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35,
			35);

	public FourHuoDongAdapter(Context context,
			ArrayList<ViennaHotelSearch.Hotel> items, View.OnClickListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (items == null) {
			this.items = new ArrayList<ViennaHotelSearch.Hotel>();
		} else {
			this.items = items;
		}
		this.listener = listener;
		// Read only once, so a later change to the image setting only affects adapters built after
		// it.
		isShow = SPHelper.getInstance(context).isShowImg();
		imageLoader = ImageLoader.getInstance();
		displayOptions = DIOUtil.getDIO();
		params.setMargins(0, 0, 10, 10);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	public void addList(ArrayList<ViennaHotelSearch.Hotel> list) {
		if (list != null && list.size() > 0) {
			this.items.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void setList(ArrayList<ViennaHotelSearch.Hotel> list) {
		if (list == null) {
			this.items = new ArrayList<ViennaHotelSearch.Hotel>();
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
			convertView = inflater.inflate(R.layout.item_four_huodong, parent,
					false);
			holder.ivPreview = (ImageView) convertView
					.findViewById(R.id.four_huodong_list_preview_pic);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.four_huodong_extension_arrow);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.four_huodong_hotel_name);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.four_huodong_hotel_item_address);
			holder.tvPhone = (TextView) convertView
					.findViewById(R.id.four_huodong_hotel_item_phone);
			holder.llUlogo = (LinearLayout) convertView
					.findViewById(R.id.four_huodong_ulogo_container);
			holder.llRoom = (LinearLayout) convertView
					.findViewById(R.id.ll_hotel);
		
			// Set only when the row is inflated, because the listener stays the same while the
			// arrow's tags change on each bind.
			holder.ivArrow.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		ViennaHotelSearch.Hotel hotel = items.get(position);
		if (isShow) {
			// Cleared first so a recycled row does not show the previous hotel's picture while the
			// new one loads.
			holder.ivPreview.setImageDrawable(null);
			imageLoader.displayImage(hotel.ImageUrl, holder.ivPreview,
					displayOptions);
		}		
		holder.tvName.setText(hotel.HotelShortName);
		holder.tvAddress.setText(hotel.Address);
		holder.tvPhone.setText("电话：" + hotel.Tel);
		// Logo views are rebuilt on every bind, because without this clear a recycled row would
		// keep the old hotel's logos and add more to them; a null ULogo leaves the container
		// empty.
		holder.llUlogo.removeAllViews();
		for (int i = 0; hotel.ULogo != null && i < hotel.ULogo.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(params);
			imageLoader.displayImage(hotel.ULogo.get(i), iv, displayOptions);
			holder.llUlogo.addView(iv);
		}
		holder.ivArrow.setTag(R.id.textView1, hotel);
		holder.ivArrow.setTag(R.id.textView2, holder.llRoom);
		// Emptied on every bind so content that was added to this container for another hotel does
		// not carry over into a recycled row.
		holder.llRoom.removeAllViews();
		return convertView;
	}

	private class ViewHolder {
		TextView tvName, tvAddress, tvPhone;
		ImageView ivPreview, ivArrow;
		LinearLayout llUlogo, llRoom;

	}

}
