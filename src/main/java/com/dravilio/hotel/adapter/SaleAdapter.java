/*
 * Shows activity entries as an image with a title, loading each image asynchronously through the
 * shared Universal Image Loader instance with display options from DIOUtil. Rows are recycled
 * through a holder in the view tag, and setItems swaps in a new list.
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
import com.dravilio.hotel.entity.ViennaActivityGet;
import com.dravilio.hotel.util.DIOUtil;

import java.util.ArrayList;

public class SaleAdapter extends BaseAdapter {

	private LayoutInflater								inflater;
	private ArrayList<ViennaActivityGet.ActivityData>	items;

	private ImageLoader									il;
	private DisplayImageOptions							dio;

	public SaleAdapter(Context context, ArrayList<ViennaActivityGet.ActivityData> list) {
		this.inflater = LayoutInflater.from(context);
		if (list == null) {
			items = new ArrayList<ViennaActivityGet.ActivityData>();
		} else {
			items = list;
		}
		// The loader and display options are fetched once per adapter and reused for every row.
		il = ImageLoader.getInstance();
		dio = DIOUtil.getDIO();
	}

	/**
	 * 替换数据，空列表时保持原数据
	 */
	public void setItems(ArrayList<ViennaActivityGet.ActivityData> items) {
		// A null list is ignored in the same way, so items never becomes null.
		if (items != null && items.size() > 0) {
			this.items = items;
			this.notifyDataSetChanged();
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
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder holder;
		if (cv == null) {
			holder = new ViewHolder();
			cv = inflater.inflate(R.layout.item_sale, parent, false);
			holder.iamge = (ImageView)cv.findViewById(R.id.activity_list_item_iamge);
			holder.title = (TextView)cv.findViewById(R.id.activity_list_item_title);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder)cv.getTag();
		}

		ViennaActivityGet.ActivityData ad = items.get(position);
		// Clearing the image first keeps a recycled row from showing the previous entry's picture
		// while the new one loads.
		holder.iamge.setImageDrawable(null);
		il.displayImage(ad.ImageUrl, holder.iamge, dio);
		holder.title.setText(ad.Title);
		return cv;
	}

	class ViewHolder {
		ImageView iamge;
		TextView title;
	}

}
