/*
 * Shows hotel photos, each row an image loaded by URL plus its caption. The list comes in once
 * through the constructor, and getView binds rows through a view holder kept in the row's tag.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaHotelImageGet;
import com.dravilio.hotel.util.DIOUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 酒店图片列表：图片和说明
 */
public class HotelImgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ViennaHotelImageGet.HotelImg> items;

	public HotelImgAdapter(Context context, ArrayList<ViennaHotelImageGet.HotelImg> list) {
		inflater = LayoutInflater.from(context);
		items = list == null ? new ArrayList<ViennaHotelImageGet.HotelImg>() : list;
	}

	/**
	 * Holds the row's ImageView and caption TextView so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView img;
		TextView memo;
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
		// A new row gets a holder in its tag; a recycled row reuses the one stored there.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hotel_img, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_hotel_img);
			holder.memo = (TextView) convertView.findViewById(R.id.tv_hotel_img_memo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViennaHotelImageGet.HotelImg img = items.get(position);
		holder.memo.setText(img.Memo);
		// Called on every bind, so a recycled ImageView is rebound to this row's URL; the loading
		// options come from DIOUtil.getDIO().
		ImageLoader.getInstance().displayImage(img.ImageUrl, holder.img, DIOUtil.getDIO());
		return convertView;
	}
}
