/*
 * Shows gift-exchange items in mall_list_item rows, each with a picture loaded by URL, the gift
 * name, its point cost and an exchange button. Tapping the button starts
 * IntegralMallDetailActivity with the gift's Id passed in the extra "GiftID". The list is fixed at
 * construction, and the adapter has no method to replace or extend it.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.IntegralMallDetailActivity;
import com.dravilio.hotel.entity.ViennaGiftGet.Gift;
import com.dravilio.hotel.util.DIOUtil;

import java.util.ArrayList;

/**
 * 兑换专区中积分商品列表adpter
 */
public class IntegralMallAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Gift> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private Context context;

	/**
	 * A null list becomes an empty one, so getCount returns 0.
	 */
	public IntegralMallAdapter(Context context, ArrayList<Gift> gifts) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (gifts == null) {
			items = new ArrayList<Gift>();
		} else {
			items = gifts;
		}
		imageLoader = ImageLoader.getInstance();
		displayOptions = DIOUtil.getDIO();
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
			convertView = inflater.inflate(R.layout.mall_list_item, parent,
					false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.mall_list_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.mall_list_item_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.mall_list_item_price);
			holder.exchange = (TextView) convertView
					.findViewById(R.id.exchange_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final Gift gift = items.get(position);
		// Loaded on every bind, because this adapter has no switch to turn pictures off.
		imageLoader.displayImage(gift.Pic, holder.image, displayOptions);
		holder.title.setText(gift.Name);
		// The point count is followed by the unit, so a Point of 500 shows as "500积分".
		holder.price.setText(gift.Point + "积分");
		// A new listener replaces the one set on the row's earlier use, and it captures the final
		// gift, so a recycled row always opens the gift it shows now.
		holder.exchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						IntegralMallDetailActivity.class);
				intent.putExtra("GiftID", gift.Id);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView exchange;
	}

}
