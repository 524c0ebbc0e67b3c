/*
 * Shows city names and filters them by a typed prefix against each city's name, first-letter code
 * and full pinyin. The first filter run snapshots the current list into mUnfilterData. Every later
 * run filters that snapshot, and publishResults swaps the result into mCityData, so the shown list
 * shrinks while the snapshot stays whole. An empty constraint restores the snapshot, and
 * setmCityData drops the snapshot so the next run copies the new list.
 */
package com.dravilio.hotel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.ViennaCityGet;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索城市适配器
 */
@SuppressLint({ "InflateParams", "DefaultLocale" })
public class SearchAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	// The list on screen. It is replaced by each filter result, so it can become a different list
	// from the one passed in.
	private List<ViennaCityGet.City> mCityData;
	// Full list captured on the first filter run, and null until then.
	private ArrayList<ViennaCityGet.City> mUnfilterData;
	private ArrayFilter mFilter;

	public SearchAdapter(Context context, List<ViennaCityGet.City> cityData) {

		mContext = context;
		// Kept by reference, without copying.
		mCityData = cityData;
	}

	private class ViewHolder {
		public TextView cityName;
	}

	// The unfiltered copy is dropped, so the next filter run takes its snapshot from the new list.
	public void setmCityData(List<ViennaCityGet.City> mCityData) {
		this.mCityData = mCityData;
		mUnfilterData = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested from a null list.
		return mCityData != null && mCityData.size() > 0 ? mCityData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCityData.get(position);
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
			// Inflated without a parent, so the layout_ attributes on the XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
			holder.cityName = (TextView)convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.cityName.setText(mCityData.get(position).CityName);

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created on first request and reused after that.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * @Description: 自定义过滤器
	 */
	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (mUnfilterData == null) {
				// Copying keeps the snapshot whole after publishResults replaces mCityData with a
				// filtered list.
				mUnfilterData = new ArrayList<ViennaCityGet.City>(mCityData);
			}

			if (constraint == null || constraint.length() == 0) {
				results.values = mUnfilterData;
				results.count = mUnfilterData.size();

			} else {
				// The input is upper-cased, but startsWith is case-sensitive. For example, "ab"
				// becomes "AB", which matches a PinFirst of "ABC" but not one of "abc".
				String prefixString = constraint.toString().toUpperCase();

				ArrayList<ViennaCityGet.City> mUnfilteredValues = mUnfilterData;
				int count = mUnfilteredValues.size();

				ArrayList<ViennaCityGet.City> newValues = new ArrayList<ViennaCityGet.City>(count);

				// 前5项不参与匹配
				for (int i = 5; i < count; i++) {
					ViennaCityGet.City city = mUnfilteredValues.get(i);
					if (city != null) {

						// 城市名称匹配
						boolean nameMatch = false;

						// 首字母匹配
						boolean firstCodeMatch = false;

						// 拼音匹配
						boolean pinyinFullMatch = false;

						if (city.CityName != null && city.CityName.startsWith(prefixString)) {
							nameMatch = true;
						}

						if (city.PinFirst != null && city.PinFirst.startsWith(prefixString)) {
							firstCodeMatch = true;
						}

						if (city.PinFull != null && city.PinFull.startsWith(prefixString)) {
							pinyinFullMatch = true;
						}

						// A city is kept when any one of the three fields starts with the prefix,
						// and the snapshot's order is preserved.
						if (nameMatch || firstCodeMatch || pinyinFullMatch) {
							newValues.add(city);
						}

					}

				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mCityData = (List<ViennaCityGet.City>)results.values;

			// An empty result invalidates the data set instead of only signalling a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
