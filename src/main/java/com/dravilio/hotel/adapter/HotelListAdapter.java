/*
 * Binds hotel search results to item_hotel_list rows. Each row shows the short name, the lowest
 * price as a whole number, the distance with one decimal followed by the district name, a rating
 * badge, a brand logo, up to eight service icons and up to four promotion icons. Most fields are
 * string flags from the Hotel entity, compared with "1" or, for the brand, with codes "1" to "4".
 * Rows are recycled through a ViewHolder kept as the view tag, so each bind sets every view's
 * state in both directions instead of only switching things on.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaHotelSearch.Hotel;
import com.dravilio.hotel.util.DIOUtil;
import com.dravilio.hotel.util.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 酒店列表页面中listview的适配器
 */
public class HotelListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Hotel> items;
	/**
	 * Fixed at construction; when it is false, getView never touches the preview image.
	 */
	private boolean isShow;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * The "0.0" pattern keeps exactly one decimal, so a distance of 3.46 with district name D
	 * becomes "3.5kmD", and a distance of 2 becomes "2.0km".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public HotelListAdapter(Context context, ArrayList<Hotel> items,
			boolean isShow) {
		inflater = LayoutInflater.from(context);
		if (items == null) {
			this.items = new ArrayList<Hotel>();
		} else {
			this.items = items;
		}
		this.isShow = isShow;
		imageLoader = ImageLoader.getInstance();
		displayOptions = DIOUtil.getDIO();

	}

	/**
	 * Appends to the current list, which may be the caller's own list; null or empty input is
	 * ignored and does not refresh the view.
	 */
	public void addList(ArrayList<Hotel> list) {
		if (list != null && list.size() > 0) {
			this.items.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the list reference instead of copying it, and turns null into an empty list so
	 * getCount never sees null.
	 */
	public void setList(ArrayList<Hotel> list) {
		if (list == null) {
			this.items = new ArrayList<Hotel>();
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
		// The position is used as the id, so an id does not stay with the same hotel when the list
		// is replaced or grows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hotel_list, parent,
					false);
			holder.ivImg = (ImageView) convertView
					.findViewById(R.id.list_preview_pic);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tvName = (TextView) convertView.findViewById(R.id.hotel_name);
			holder.ivPromoTypes[0] = (ImageView) convertView
					.findViewById(R.id.pref_1);
			holder.ivPromoTypes[1] = (ImageView) convertView
					.findViewById(R.id.pref_2);
			holder.ivPromoTypes[2] = (ImageView) convertView
					.findViewById(R.id.pref_3);
			holder.ivPromoTypes[3] = (ImageView) convertView
					.findViewById(R.id.pref_4);
			holder.ivPromoTypes[4] = (ImageView) convertView
					.findViewById(R.id.pref_5);
			holder.ivPromoTypes[5] = (ImageView) convertView
					.findViewById(R.id.pref_6);
			holder.ivPromoTypes[6] = (ImageView) convertView
					.findViewById(R.id.pref_7);
			holder.ivService[0] = (ImageView) convertView
					.findViewById(R.id.service_1);
			holder.ivService[1] = (ImageView) convertView
					.findViewById(R.id.service_2);
			holder.ivService[2] = (ImageView) convertView
					.findViewById(R.id.service_3);
			holder.ivService[3] = (ImageView) convertView
					.findViewById(R.id.service_4);
			holder.ivService[4] = (ImageView) convertView
					.findViewById(R.id.service_5);
			holder.ivService[5] = (ImageView) convertView
					.findViewById(R.id.service_6);
			holder.ivService[6] = (ImageView) convertView
					.findViewById(R.id.service_7);
			holder.ivService[7] = (ImageView) convertView
					.findViewById(R.id.service_8);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.hotel_price);
			holder.tvDistrict = (TextView) convertView
					.findViewById(R.id.hotel_address);
			holder.tvHaoPing = (TextView) convertView
					.findViewById(R.id.tv_haoping);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The lowest price is cast from double to int, which drops any fraction, so 298.6 is shown
		// as ￥298.
		Hotel hotel = items.get(position);
		if (isShow) {
			// Clearing before the load keeps a recycled row from briefly showing the previous
			// hotel's picture.
			holder.ivImg.setImageDrawable(null);
			imageLoader.displayImage(hotel.ImageUrl, holder.ivImg,
					displayOptions);
		}
		// 酒店名称
		holder.tvName.setText(hotel.HotelShortName);
		// 最低价
		holder.tvPrice.setText("￥" + (int) NumberUtil.parseDouble(hotel.LowPrice));
		// 距离
		holder.tvDistrict.setText(decimalFormat.format(NumberUtil.parseDouble(
				hotel.Distance)) + "km" + hotel.DistrictName);
		// 是不是好评酒店
		if ("1".equals(hotel.HaoPing)) {
			// The badge shows only when HaoPing is "1"; any other value, including null, hides it
			// with GONE, which also frees its space.
			holder.tvHaoPing.setVisibility(View.VISIBLE);
		} else {
			holder.tvHaoPing.setVisibility(View.GONE);
		}
		// 品牌
		if ("1".equals(hotel.Brand)) {
			// Brand codes "1" to "4" each pick a logo, and any other value, including null, falls
			// back to the same logo as code "2".
			holder.ivLogo.setImageResource(R.drawable.wyn3hjd);	
		} else if("2".equals(hotel.Brand)){
			holder.ivLogo.setImageResource(R.drawable.wynjd);
		} else if ("3".equals(hotel.Brand)) {
			holder.ivLogo.setImageResource(R.drawable.wyngjjd);
		} else if ("4".equals(hotel.Brand)) {
			holder.ivLogo.setImageResource(R.drawable.wnshj);
		}else{
			holder.ivLogo.setImageResource(R.drawable.wynjd);
		}

		// 服务
		if ("1".equals(hotel.Service.wifi)) {
			// Each of the eight service flags drives one fixed slot, from wifi at index 0 to
			// airport shuttle at index 7, and only "1" shows the icon.
			holder.ivService[0].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[0].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.breakfast)) {
			holder.ivService[1].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[1].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.parking)) {
			holder.ivService[2].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[2].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.meetingRoom)) {
			holder.ivService[3].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[3].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.businessCenter)) {
			holder.ivService[4].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[4].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.musicExperience)) {
			holder.ivService[5].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[5].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.specialRestaurant)) {
			holder.ivService[6].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[6].setVisibility(View.GONE);
		}
		if ("1".equals(hotel.Service.airportShuttle)) {
			holder.ivService[7].setVisibility(View.VISIBLE);
		} else {
			holder.ivService[7].setVisibility(View.GONE);
		}

		// 促优标签
		for (ImageView iv : holder.ivPromoTypes) {
			// All seven promotion slots are cleared before filling, because a recycled row may
			// still hold icons from a hotel that had more promotions.
			iv.setImageDrawable(null);
		}
		if (hotel.PromoTypes.size() > 0) {
			// Each PromoTypes value is used as an index into imgIDs, and only the first four slots
			// are filled, in list order; types [2, 7] fill slots 0 and 1 and leave the other slots
			// blank.
			holder.ivPromoTypes[0].setImageResource(imgIDs[hotel.PromoTypes
					.get(0)]);

		}
		if (hotel.PromoTypes.size() > 1) {
			holder.ivPromoTypes[1].setImageResource(imgIDs[hotel.PromoTypes
					.get(1)]);
		}
		if (hotel.PromoTypes.size() > 2) {
			holder.ivPromoTypes[2].setImageResource(imgIDs[hotel.PromoTypes
					.get(2)]);
		}
		if (hotel.PromoTypes.size() > 3) {
			holder.ivPromoTypes[3].setImageResource(imgIDs[hotel.PromoTypes
					.get(3)]);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvPrice, tvDistrict,tvHaoPing;
		ImageView ivImg, ivLogo;
		ImageView[] ivPromoTypes = new ImageView[7];
		ImageView[] ivService = new ImageView[8];
	}

	/**
	 * Maps a promotion type number to its icon for indexes 0 to 11; entries 0 and 1 share one
	 * drawable, as do entries 6 and 9.
	 */
	private int imgIDs[] = new int[] { R.drawable.round_te_icon,
			R.drawable.round_te_icon, R.drawable.round_jian_icon,
			R.drawable.round_tiy_icon, R.drawable.round_zeng_icon,
			R.drawable.round_miaos_icon, R.drawable.round_tuan_icon,
			R.drawable.round_quan_icon, R.drawable.round_ji_icon,
			R.drawable.round_tuan_icon, R.drawable.round_song_icon,
			R.drawable.round_zhe_icon };
}
