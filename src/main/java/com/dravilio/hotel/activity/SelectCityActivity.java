/*
 * Shows a city picker whose list is loaded from a cached file or from the network, and returns the
 * chosen city to the caller. onCreate wires the views, starts a location lookup and starts
 * AsyncViennaCityGet; that task's onPostExecute sorts the cities and builds both adapters.
 * ListAdapter inserts five fixed cities at the top and fills alphaIndexer, which the letter bar
 * uses to jump within the list. Every selection path stores the city in sp, sets RESULT_OK with
 * the same two extras and finishes.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.ViennaCityGet.City;
import com.dravilio.hotel.adapter.SearchAdapter;
import com.dravilio.hotel.common.BaiduLocHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.ViennaLetterListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectCityActivity extends BaseActivity implements OnClickListener{

	public static final String Return_CityID   = "CityID";
	public static final String Return_CityName = "CityName";
	/**
	 * Sent as the city name in place of a real one when the near-hotel header row is tapped; the
	 * ID stays the located city's.
	 */
	public static final String Field_NearHotel = "我附近的酒店";
	private TextView nearhotelView;
	private TextView currcityView;
	private AutoCompleteTextView searchAuto;
	private ListView mcityList;
	private ViennaLetterListView letterListView;
	private SearchAdapter searchAdapter;
	/**
	 * Maps a PinSim letter to its first list position, header included; filled only by the
	 * ListAdapter constructor.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private ListAdapter listAdapter; 
	/**
	 * The same list object the adapters hold, so it also contains the five cities ListAdapter
	 * inserts.
	 */
	private List<City> mCityNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		setTitle("城市选择");
		int txtColorValue = Color.parseColor("#757575");
		View vHeader = LayoutInflater.from(this).inflate(R.layout.activity_select_city_header, null);
		
		nearhotelView = (TextView) vHeader.findViewById(R.id.near_hotel);
		currcityView  = (TextView) vHeader.findViewById(R.id.curr_position);
		mcityList = (ListView) findViewById(R.id.city_list);
		letterListView = (ViennaLetterListView) findViewById(R.id.city_letter_list);
		searchAuto = (AutoCompleteTextView) findViewById(R.id.city_choose_search_content);
		
		searchAuto.setThreshold(1);
		letterListView.setTxtColorValue(txtColorValue);
		// The header takes list position 0, so item clicks and alphaIndexer positions are offset
		// by one.
		mcityList.addHeaderView(vHeader);

		// 点击定位城市返回
		currcityView.setOnClickListener(this);
		//当前定位酒店
		nearhotelView.setOnClickListener(this);
		
		mcityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, which has no ViewHolder tag; its two views handle
				// their own clicks in onClick.
				if(position!=0){
					ViewHolder holder=(ViewHolder) view.getTag();
					sp.setCityName(holder.name.getText().toString());
					sp.setCityID(holder.code);
					setResult(Activity.RESULT_OK, getIntent()
							.putExtra(Return_CityName, holder.name.getText().toString())
							.putExtra(Return_CityID, holder.code));
					finish();
				}
			}
		});

		searchAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = (City) searchAdapter.getItem(position);
				sp.setCityName(city.CityName);
				sp.setCityID(city.CityNo);
				setResult(Activity.RESULT_OK, getIntent()
						.putExtra(Return_CityName, city.CityName)
						.putExtra(Return_CityID,   city.CityNo));
				searchAuto.setText(city.CityName);
				finish();
			}
		});
		letterListView.setOnTouchingLetterChangedListener(new ViennaLetterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters with no city are ignored, so touching them leaves the scroll position
				// unchanged.
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					mcityList.setSelection(position);
				}
			}
		});
		nearhotelView.setText("正在获取你的当前位置");
		new BaiduLocHelper(this, new BaiduLocHelper.Callback() {
			@Override
			public void call(String cityName, String addrStr,Double latitude, Double longitude) {
				// A null city name means the lookup failed; currcityView then keeps its old text,
				// which onClick checks.
				if(cityName == null){
					nearhotelView.setText("定位失败");
				}else{
					nearhotelView.setText(addrStr);
					currcityView.setText(cityName);
				}
			}
		}).start();
		new AsyncViennaCityGet().execute();
	}

	private class AsyncViennaCityGet extends AsyncTaskDialog<Void, Void, ViennaCityGet> {
		public AsyncViennaCityGet() {
			super(SelectCityActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCityGet doInBackground(Void... params) {
			ViennaCityGet result = null;
			// Left empty when the cache file is missing or unreadable, which forces the network
			// fetch below.
			String jsonStr = "";
			File jsonFile = null;
			try {
				jsonFile = new File(context.getExternalCacheDir(),"cityFile");
				BufferedReader br = new BufferedReader(new FileReader(jsonFile));//构造一个BufferedReader类来读取文件
				while (true){
					String tempStr = br.readLine();//使用readLine方法，一次读一行
					if(tempStr == null) {
						br.close();
						SysoManager.println("本地城市数据"+jsonStr.length());
						break;
					}
					// Lines are joined without newlines, so the cache is read back as one
					// continuous JSON string.
					jsonStr += tempStr;
				}
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
			}
			try {
				// Downloads when the update flag is set or no cached data was read.
				if (sp.isCityUpdate() || "".equals(jsonStr)) {
					jsonStr = HttpHelper.httpGet(RequestHelper.ViennaCityGet());
					SysoManager.println("网络城市数据"+jsonStr.length());
				}
				result = ResponseHelper.ViennaCityGet(jsonStr);
				// The cache is rewritten only on a flagged update whose result is not an error, so
				// a fetch caused just by a missing file is not saved here.
				if(sp.isCityUpdate() && result!=null && !"true".equals(result.IsError)){//本地数据更新并且成功，则将数据写到本地文件中
					BufferedWriter bw = new BufferedWriter(new FileWriter(jsonFile));
					bw.write(jsonStr);
					bw.close();
					SysoManager.println("更新本地城市成功");
				}
			} catch (Exception e) {
				SysoManager.printStackTrace(e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ViennaCityGet result) {
			// The update flag is cleared only on a good result, so a failed fetch is retried on
			// the next visit.
			if (isOK(result)) {
				sp.setCityUpdate(false);
				mCityNames = result.list;
				// Sorting happens before ListAdapter inserts its five fixed cities, so those stay
				// at the top in their fixed order.
				Collections.sort(mCityNames, new Comparator<City>() {
					@Override
					public int compare(City lhs, City rhs) {
						return lhs.PinSim.compareTo(rhs.PinSim);
					}
				});
				listAdapter = new ListAdapter(context, mCityNames);
				mcityList.setAdapter(listAdapter);
				// Built after ListAdapter, so the list it receives already includes the five
				// inserted cities.
				searchAdapter = new SearchAdapter(context, mCityNames);
				searchAuto.setAdapter(searchAdapter);
			}
		}
	}
	
	private class ViewHolder {
		TextView alpha;
		TextView name;
		/**
		 * Rewritten on every bind, because a recycled row view keeps the code of whichever city it
		 * last showed.
		 */
		String code;
	}
	@Override
	public void onClick(View v) {
		// Both header views land here. Empty text means no located city; otherwise the text must
		// exactly equal a loaded city name.
		String currCityName = currcityView.getText().toString();
		if (currCityName.equals("")) {
			ToastManager.showMsg(this,"定位当前位置失败");
		}else if(mCityNames!=null){
			boolean noCity=true;
			Intent intent = getIntent();
			for (City c : mCityNames) {
				if (c.CityName.equals(currCityName)) {
					intent.putExtra(Return_CityID, c.CityNo);
					intent.putExtra(Return_CityName, c.CityName);
					sp.setCityName(c.CityName);
					sp.setCityID(c.CityNo);
					noCity=false;
					break;
				}
			}
			// An unmatched name shows a toast and keeps the activity open, with no result set.
			if(noCity){
				ToastManager.showMsg(this,"当前城市暂无示例酒店");
				return ;
			}
			// The near-hotel row returns the located city's ID but replaces the name with
			// Field_NearHotel, in both the extra and sp.
			if(v.getId() == R.id.near_hotel){
				intent.putExtra(Return_CityName, Field_NearHotel);
				sp.setCityName(Field_NearHotel);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			ToastManager.showMsg(this,"城市列表为空,请返回后重试");
		}
	}
	
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<City> list;

		public ListAdapter(Context context, List<City> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Mutates the caller's list in place, which grows by five. A city already in the
			// downloaded data then appears twice.
			this.list.add(0, new City("4403", "深圳市", "S", "SZS", "SHENZHENSHI"));
			this.list.add(1, new City("3101", "上海市", "S", "SHS", "SHANGHAISHI"));
			this.list.add(2, new City("1101", "北京市", "B", "BJS", "BEIJINGSHI"));
			this.list.add(3, new City("4401", "广州市", "G", "GZS", "GUANGZHOUSHI"));
			this.list.add(4, new City("4419", "东莞市", "D", "DGS", "DONGGUANSHI"));
			// Starts at 5 so each letter points at its first entry in the sorted section rather
			// than at a popular city that shares the same letter. Only the first index per letter
			// is kept, as a list position, so the header row is counted.
			for (int i = 5; i < list.size(); i++) {
				String key = list.get(i).PinSim;
				if (!alphaIndexer.containsKey(key)) {
					// Example: if the first sorted city with PinSim "A" is at index 5 and there is
					// one header, "A" maps to position 6.
					alphaIndexer.put(key, i + mcityList.getHeaderViewsCount());
				}
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_city, null);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.code = list.get(position).CityNo;
			holder.name.setText(list.get(position).CityName);

			// The five fixed cities at the top show no letter label.
			if (position < 5) {
				holder.alpha.setVisibility(View.GONE);
			} else {
				String currentStr = list.get(position).PinSim;
				String previousStr = position - 1 >= 0 ? list.get(position - 1).PinSim: " ";
				// A label appears only on the first row of each letter. At position 5 the
				// comparison is with the last fixed city's "D".
				if (!previousStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}
}
