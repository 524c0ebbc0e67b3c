/*
 * Lets the user pick one phone contact and returns its name and number to the caller as RESULT_OK
 * extras. onCreate wires the views and listeners, then AsyncContacts reads every phone row from
 * the contacts provider off the main thread, builds pinyin keys for each name and sorts the list
 * by full pinyin. When loading ends, ListAdapter shows the sorted list with letter headers and
 * fills alphaIndexer for the side letter bar. SearchAdapter filters the same shared mContacts by
 * name, pinyin, initials or number as the user types. Until then alphaIndexer is empty and
 * touching the letter bar does nothing.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Contacts;
import com.dravilio.hotel.widget.ViennaLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

@SuppressLint("InflateParams")
public class SelectContactsActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Extra keys under which the chosen contact's name and number are put on the returned intent.
	 */
	public static final String Return_Name = "Name";
	public static final String Return_Phone = "Phone";

	private ListView mContactList;
	private ViennaLetterListView letterListView;
	private AutoCompleteTextView searchAuto;
	private ListAdapter listAdapter;
	private SearchAdapter searchAdapter;

	/**
	 * Maps a first letter (szm) to the index of the first contact with that letter in the sorted
	 * mContacts; filled once by the ListAdapter constructor and read by the letter bar.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Filled in doInBackground and shared by both adapters, which are created only in
	 * onPostExecute after loading has finished.
	 */
	private List<Contacts> mContacts = new ArrayList<Contacts>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		setTitle("选择联系人");

		mContactList = (ListView) findViewById(R.id.city_list);
		letterListView = (ViennaLetterListView) findViewById(R.id.city_letter_list);
		searchAuto = (AutoCompleteTextView) findViewById(R.id.city_choose_search_content);

		// Suggestions start after a single typed character, so one letter such as "Z" already
		// lists matches.
		searchAuto.setThreshold(1);

		// 联系人列表点击以后的处理
		mContactList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Contacts c = (Contacts) listAdapter.getItem(position);
				// putExtra returns the same intent, so the launching intent itself goes back with
				// the two extras added.
				setResult(Activity.RESULT_OK, getIntent().putExtra(Return_Name, c.name).putExtra(Return_Phone, c.phone));
				finish();
			}
		});

		// 根据输入匹配以后的处理事件
		searchAuto.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Contacts contact = (Contacts) searchAdapter.getItem(position);
				setResult(Activity.RESULT_OK, getIntent().putExtra(Return_Name, contact.name).putExtra(Return_Phone, contact.phone));
				searchAuto.setText(contact.name);
				finish();
			}
		});

		// 字母点中以后的处理事件
		letterListView.setOnTouchingLetterChangedListener(new ViennaLetterListView.OnTouchingLetterChangedListener()
		{
			@Override
			public void onTouchingLetterChanged(String s)
			{
				// A letter with no contact starting with it has no entry, so touching it leaves
				// the list where it is.
				if (alphaIndexer.get(s) != null)
				{
					int position = alphaIndexer.get(s);
					mContactList.setSelection(position);
				}
			}
		});

		new AsyncContacts().execute();
	}

	// 联系人
	private class AsyncContacts extends AsyncTaskDialog<Void, Void, String>
	{
		public AsyncContacts()
		{
			super(SelectContactsActivity.this, true, true, false, false);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			// 得到ContentResolver对象
			ContentResolver cr = getContentResolver();
			// 取得电话本中开始一项的光标
			String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
			// Phone.CONTENT_URI has one row per phone number, so a contact with two numbers
			// becomes two entries; the null selection takes all rows.
			Cursor phoneCursor = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null)
			{
				while (phoneCursor.moveToNext())
				{
					// 取得联系人名字
					int nameFieldColumnIndex = phoneCursor.getColumnIndex(PHONES_PROJECTION[0]);
					String contact = phoneCursor.getString(nameFieldColumnIndex);
					Contacts c = new Contacts();
					c.name = contact;
					// 取得电话号码
					int phoneFieldColumnIndex = phoneCursor.getColumnIndex(PHONES_PROJECTION[1]);
					c.phone = phoneCursor.getString(phoneFieldColumnIndex);
					// Rows without a number are dropped and never reach the list or the search.
					if (!TextUtils.isEmpty(c.phone))
					{
						setPinYin(contact, c);
						mContacts.add(c);
					}
				}
				phoneCursor.close();
			}
			// 对list进行排序
			Collections.sort(mContacts, new Comparator<Contacts>()
			{
				@Override
				public int compare(Contacts lhs, Contacts rhs)
				{
					return lhs.pinyin.compareTo((rhs).pinyin);
				}
			});
			return null;
		}

		/**
		 * Builds three keys per contact: pinyin, the upper-cased full spelling without tones; jp,
		 * the first letter of each syllable; szm, the first character of pinyin. For "张三",
		 * pinyin4j gives "zhang1" and "san1" and the trailing tone digit is cut, giving pinyin
		 * "ZHANGSAN", jp "ZS" and szm "Z". ASCII characters pass through unchanged, so "Tom" gives
		 * "TOM", "TOM", "T". A character with several readings uses only its first.
		 */
		private void setPinYin(String contact, Contacts c)
		{
			try
			{
				c.pinyin = "";
				c.jp = "";
				c.szm = "";
				char[] hanziChar = c.name.toCharArray();
				for (int i = 0; i < hanziChar.length; i++)
				{
					// 非ASCII字符查拼音，查不到时按原字符处理
					String[] pinyin = null;
					// Only characters above 128 are looked up; anything the library cannot map
					// comes back null and is copied as is.
					if (hanziChar[i] > 128)
						pinyin = PinyinHelper.toHanyuPinyinStringArray(hanziChar[i]);
					if (pinyin != null)
					{
						String result = pinyin[0].substring(0, pinyin[0].length() - 1);
						c.pinyin += result;
						c.jp += result.substring(0, 1);
					}
					else
					{
						c.pinyin += hanziChar[i];
						c.jp += hanziChar[i];
					}
				}
				c.pinyin = c.pinyin.toUpperCase(Locale.getDefault());
				c.jp = c.jp.toUpperCase(Locale.getDefault());

				// A null or empty name throws here or in toCharArray, and the catch leaves the
				// keys as far as they were built, starting from "".
				c.szm = (c.pinyin).substring(0, 1);
			}
			catch (Exception e)
			{
				SysoManager.printStackTrace(e);
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Closes the dialog held by the base task before the adapters are built on the main
			// thread.
			dialog.cancel();
			// The ListAdapter constructor builds alphaIndexer from mContacts, so it has to run
			// after the sort in doInBackground.
			listAdapter = new ListAdapter(context);
			mContactList.setAdapter(listAdapter);
			// 搜索
			searchAdapter = new SearchAdapter(context);
			searchAuto.setAdapter(searchAdapter);
		}
	}

	private class ListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public ListAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
			// Because the list is sorted, the first index seen for each letter is where its block
			// begins. For example, szm values A, B, B, C give A:0, B:1, C:3, and containsKey skips
			// the later duplicates.
			for (int i = 0; i < mContacts.size(); i++)
			{
				String szm = mContacts.get(i).szm;
				if (!alphaIndexer.containsKey(szm))
					alphaIndexer.put(szm, i);
			}
		}

		// 按字母排序过以后列表的长度
		@Override
		public int getCount()
		{
			return mContacts.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_city, null);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// 把联系人名字填充好
			holder.name.setText(mContacts.get(position).name);

			// 与上一项首字母不同时显示首字母
			String currentStr = mContacts.get(position).szm;
			// The first row compares against " ", so it always shows its header unless its own szm
			// is " ".
			String previousStr = (position - 1) >= 0 ? mContacts.get(position - 1).szm : " ";
			// A header appears only at the start of each letter block; other rows hide the alpha
			// view, so recycled rows do not keep an old header.
			if (!previousStr.equals(currentStr))
			{
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			}
			else
			{
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class ViewHolder
	{
		TextView alpha;
		TextView name;
	}

	public class SearchAdapter extends BaseAdapter implements Filterable
	{
		private List<Contacts> mContactData;
		private Context mContext;
		private ArrayFilter mFilter;

		public SearchAdapter(Context context)
		{
			mContext = context;
		}

		public void setmContactData(List<Contacts> mContactData)
		{
			this.mContactData = mContactData;
		}

		@Override
		public int getCount()
		{
			// mContactData holds the last filter result, not the full contact list.
			return mContactData != null && mContactData.size() > 0 ? mContactData.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return mContactData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				// Uses the same row layout as the main list but binds only the name view.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else
			{
				// This is SearchAdapter's own holder with only a name field, distinct from the
				// outer ViewHolder.
				holder = (SearchAdapter.ViewHolder) convertView.getTag();
			}

			holder.name.setText(mContactData.get(position).name);
			return convertView;
		}

		@Override
		public Filter getFilter()
		{
			// One filter instance is created on first use and reused for every query.
			if (mFilter == null)
			{
				mFilter = new ArrayFilter();
			}
			return mFilter;
		}

		private class ArrayFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				// Filter calls this on a worker thread; it only reads mContacts, which is complete
				// by the time this adapter exists.
				if (constraint != null && constraint.length() != 0)
				{
					// The keys are upper-cased, so the input is too. Typing "zs" matches jp "ZS",
					// "zhang" matches pinyin "ZHANGSAN", and "138" matches numbers beginning with
					// 138.
					String prefixString = constraint.toString().toUpperCase(Locale.getDefault());
					ArrayList<Contacts> newValues = new ArrayList<Contacts>();
					for (int i = 0; i < mContacts.size(); i++)
					{
						// 转换为大写之后进行匹配
						Contacts contact = mContacts.get(i);
						if (contact != null)
						{
							boolean isName = contact.name != null && contact.name.startsWith(prefixString);
							boolean isFirst = contact.jp != null && contact.jp.startsWith(prefixString);
							boolean isFull = contact.pinyin != null && contact.pinyin.startsWith(prefixString);
							boolean isPhone = contact.phone != null && contact.phone.startsWith(prefixString);
							// A contact is kept when any of the four fields starts with the input;
							// the results follow the sorted order of mContacts.
							if (isName || isFirst || isFull || isPhone)
								newValues.add(contact);
						}
					}
					results.values = newValues;
					results.count = newValues.size();
				}
				else
				{
					// Null or empty input yields an empty list rather than all contacts.
					ArrayList<Contacts> list = new ArrayList<Contacts>();
					results.values = list;
					results.count = list.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// mContactData stays null until the first filtering, and getCount then returns 0.
				mContactData = (List<Contacts>) results.values;
				// With no matches the adapter is marked invalid instead of merely changed.
				if (results.count > 0)
				{
					notifyDataSetChanged();
				}
				else
				{
					notifyDataSetInvalidated();
				}
			}
		}

		private class ViewHolder
		{
			public TextView name;
		}
	}
}
