/*
 * Lets the user pick a search keyword for one city and hands it back to the caller as a result
 * extra. A background task loads district, business-circle and subway lists from a cache file or
 * the network. It keeps the entry whose CityNo equals the passed city number in cityData, shows
 * that entry's districts in the list and attaches SearchAdapter to the search box. The radio group
 * swaps the list among cityData's three lists, while the adapter's filter matches a typed prefix
 * across all three. Picking a list row or a suggestion returns its name, and the header button
 * returns the typed text.
 */
package com.dravilio.hotel.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.POIListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaCitysqGet;
import com.dravilio.hotel.entity.ViennaCitysqGet.Data;
import com.dravilio.hotel.entity.ViennaCitysqGet.Data.ABS;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Locale;

public class SelectKeyWordActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Extra_Keyword and Return_Keyword share the value "Keyword", and results are put on
	 * getIntent(), so the returned keyword overwrites the one passed in on that same Intent
	 * object.
	 */
	public static final String Extra_Keyword = "Keyword";
	public static final String Extra_CityNO = "CityNO";
	/** 返回关键词 */
	public static final String Return_Keyword = "Keyword";
	private TextView rightView;
	private RadioGroup mGroup;
	private AutoCompleteTextView searchEdit;
	private ListView mList;
	private POIListAdapter mAdapter;
	private ImageView delectImg;
	private String cityno;
	/**
	 * Starts as a fresh Data so the radio group and the filter have an object before loading ends.
	 * onPostExecute replaces it with the matching city's entry, or with a new Data when the load
	 * is not OK.
	 */
	private com.dravilio.hotel.entity.ViennaCitysqGet.Data cityData = new ViennaCitysqGet().new Data();
	/**
	 * Created only once a matching city is found, so the search box has no suggestion adapter
	 * before then or when no city matches.
	 */
	private SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_keyword);
		setTitle("关键词选择");
		rightView = (TextView) findViewById(R.id.tv_head_right);
		mGroup = (RadioGroup) findViewById(R.id.keyword_poi_radgroup);
		searchEdit = (AutoCompleteTextView) findViewById(R.id.keyword_poi_search_content);
		delectImg = (ImageView) findViewById(R.id.keyword_poi_search_delect);
		mList = (ListView) findViewById(R.id.keyword_list_view);

		rightView.setText("完成");
		cityno = getIntent().getStringExtra(Extra_CityNO);
		String kw = getIntent().getStringExtra(Extra_Keyword);
		// Suggestions are requested from the first typed character onward.
		searchEdit.setThreshold(1);// 自动补全提示
		if (kw != null) {
			searchEdit.setText(kw);
			// Places the cursor after the prefilled keyword.
			searchEdit.setSelection(kw.length());
		}

		// Starts with no rows; onPostExecute and the radio group fill it later.
		mAdapter = new POIListAdapter(this, new ArrayList<ViennaCitysqGet.Data.ABS>());
		mList.setAdapter(mAdapter);

		rightView.setOnClickListener(this);
		delectImg.setOnClickListener(this);
		mGroup.setOnCheckedChangeListener(this);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				ViennaCitysqGet.Data.ABS kw = (ViennaCitysqGet.Data.ABS) mAdapter.getItem(index);
				// Returns the tapped row's name and closes; the row comes from whichever of the
				// three lists was last loaded into mAdapter.
				setResult(RESULT_OK, getIntent().putExtra(Return_Keyword, kw.name));
				finish();
			}
		});
		searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// index refers to searchAdapter's filtered items, not to mList's rows.
				ViennaCitysqGet.Data.ABS kw = (ViennaCitysqGet.Data.ABS) searchAdapter.getItem(index);
				setResult(RESULT_OK, getIntent().putExtra(Return_Keyword, kw.name));
				searchEdit.setText(kw.name);
				finish();
			}
		});
		// Started last, after every view, adapter and listener is set up, because onPostExecute
		// writes to mAdapter and searchEdit.
		new AsyncViennaCitysqGet().execute();
	}

	// -----------------按钮监听-----------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_right:
			// Returns whatever is typed, including an empty string, without checking it against
			// the lists.
			setResult(RESULT_OK, getIntent().putExtra(Return_Keyword, searchEdit.getText().toString()));
			finish();
			break;
		case R.id.keyword_poi_search_delect:
			searchEdit.setText("");
			break;
		}
	}

	// -----------------列表切换-----------------//
	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		// Ids not listed here leave the current rows unchanged.
		switch (id) {
		case R.id.administrative_area:
			// cityData stays empty until the load finishes, or when no entry matches cityno.
			mAdapter.setListData(cityData.Areas);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.business_circle:
			mAdapter.setListData(cityData.Bussiness);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.subway_along:
			mAdapter.setListData(cityData.Subways);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	// -----------------获取商圈数据-----------------//
	private class AsyncViennaCitysqGet extends AsyncTaskDialog<Void, Void, ViennaCitysqGet> {

		public AsyncViennaCitysqGet() {
			super(SelectKeyWordActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaCitysqGet doInBackground(Void... params) {
			// Reads the cache file line by line, joining lines with no separator; any read
			// failure, such as a missing file, leaves json empty. The network is used when the
			// update flag is set or nothing was read. Exceptions in fetching, parsing or writing
			// are logged, and the response built so far, possibly null, is returned.
			ViennaCitysqGet response = null;
			File file = null;
			String json = "";
			try {
				// file is assigned before the reader opens, so the write step below can reuse it
				// even when reading fails.
				file = new File(context.getExternalCacheDir(), "citySQFile");
				BufferedReader bReader = new BufferedReader(new FileReader(file));
				String str = "";
				while ((str = bReader.readLine()) != null) {
					json += str;
				}
				bReader.close();
				SysoManager.println("本地商圈数据" + json.length());
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
			}
			try {
				if (sp.isCitySQUpdate() || "".equals(json)) {
					json = HttpHelper.httpGet(RequestHelper.ViennaCitysqGet());
					SysoManager.println("网络商圈数据" + json.length());
				}
				response = ResponseHelper.ViennaCitysqGet(json);
				// The cache is rewritten only during a refresh and only with a parsed response
				// whose IsError is not "true". A failed or error download therefore leaves the old
				// file in place.
				if (sp.isCitySQUpdate() && response != null && !"true".equals(response.IsError)) {
					BufferedWriter bWriter = new BufferedWriter(new FileWriter(file));
					bWriter.write(json);
					bWriter.close();
					SysoManager.println("更新本地商圈成功");
				}
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(ViennaCitysqGet result) {
			// On success the update flag is cleared so later loads read the cache, even when no
			// city matches. The first entry whose CityNo equals cityno becomes cityData, its
			// districts fill the list and the search adapter is attached. With no match, cityData
			// keeps its earlier value.
			if (isOK(result)) {
				sp.setCitySQUpdate(false);
				if (result.Data != null) {
					for (Data data : result.Data) {
						if (cityno.equals(data.CityNo)) {
							cityData = data;
							mAdapter.setListData(data.Areas);
							mAdapter.notifyDataSetChanged();
							searchAdapter = new SearchAdapter(context);
							searchEdit.setAdapter(searchAdapter);
							return;
						}
					}
				}
			} else {
				// A failed load replaces cityData with a fresh Data, so the radio group no longer
				// shows lists from an earlier value.
				cityData = new ViennaCitysqGet().new Data();
			}
		}
	}

	/**
	 * Holds a row's name view in the row's tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public TextView name;
	}

	/**
	 * Backs the search box's suggestions: items holds the latest filter output, and getView shows
	 * each entry's name using the item_city layout.
	 */
	public class SearchAdapter extends BaseAdapter implements Filterable {

		/**
		 * Replaced whole by each filter result; it starts empty, so getCount is 0 before the first
		 * filter runs.
		 */
		private ArrayList<ABS> items = new ArrayList<ABS>();
		private LayoutInflater inflater;
		private ArrayFilter mFilter;

		public SearchAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setItems(ArrayList<ABS> data) {
			if (data == null) {
				items = new ArrayList<ABS>();
			} else {
				items = data;
			}
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_city, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(items.get(position).name);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			// One filter is created lazily and reused for every query.
			if (mFilter == null) {
				mFilter = new ArrayFilter();
			}
			return mFilter;
		}

		private class ArrayFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint != null && constraint.length() != 0) {
					String prefixString = constraint.toString().toUpperCase(Locale.ROOT);
					final ArrayList<ABS> values = new ArrayList<ViennaCitysqGet.Data.ABS>();
					if (cityData != null && cityData.Areas != null) {
						for (int i = 0; i < cityData.Areas.size(); i++) {
							ABS poi = cityData.Areas.get(i);
							if (poi != null) {
								final boolean nameMatch = poi.name != null && poi.name.startsWith(prefixString);
								final boolean jpMatch = poi.jp != null && poi.jp.startsWith(prefixString);
								final boolean pinyinMatch = poi.pinyin != null && poi.pinyin.startsWith(prefixString);
								if (nameMatch || jpMatch || pinyinMatch) {
									values.add(poi);
								}
							}
						}
					}
					if (cityData != null && cityData.Bussiness != null) {
						for (int i = 0; i < cityData.Bussiness.size(); i++) {
							ABS poi = cityData.Bussiness.get(i);
							if (poi != null) {
								final boolean nameMatch = poi.name != null && poi.name.startsWith(prefixString);
								final boolean jpMatch = poi.jp != null && poi.jp.startsWith(prefixString);
								final boolean pinyinMatch = poi.pinyin != null && poi.pinyin.startsWith(prefixString);
								if (nameMatch || jpMatch || pinyinMatch) {
									values.add(poi);
								}
							}
						}
					}
					if (cityData != null && cityData.Subways != null) {
						for (int i = 0; i < cityData.Subways.size(); i++) {
							ABS poi = cityData.Subways.get(i);
							if (poi != null) {
								final boolean nameMatch = poi.name != null && poi.name.startsWith(prefixString);
								final boolean jpMatch = poi.jp != null && poi.jp.startsWith(prefixString);
								final boolean pinyinMatch = poi.pinyin != null && poi.pinyin.startsWith(prefixString);
								if (nameMatch || jpMatch || pinyinMatch) {
									values.add(poi);
								}
							}
						}
					}
					results.values = values;
					results.count = values.size();
				} else {
					final ArrayList<ABS> list = new ArrayList<ABS>();
					results.values = list;
					results.count = list.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread. A non-empty result redraws the suggestions and an empty
				// one marks the data invalid; the cast holds because performFiltering always
				// stores an ArrayList.
				items = (ArrayList<ABS>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
}
