/*
 * Shows a hotel's photos as swipeable full-screen pages. onCreate starts a background task that
 * builds a request from the HotelID intent extra, fetches it with an HTTP GET and parses it into
 * an image list. When the result passes isOK and has a list, onPostExecute attaches an adapter
 * that makes one ImageDetailFragment per image URL, then fills the position indicator and the
 * caption. A page-change listener keeps the indicator and caption in step with the selected page.
 * The pager and text views are looked up only once data arrives, so until then those fields stay
 * null.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseFragmentActivity;
import com.dravilio.hotel.entity.ViennaHotelImageGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * 查看酒店图片，左右滑动
 */
public class HotelImagesActivity extends BaseFragmentActivity {

	private HackyViewPager mPager;
	private TextView indicator, tvImgName;
	/**
	 * Intent extra key that callers use to pass the hotel ID; it is read in doInBackground.
	 */
	public static final String Extra_HotelID = "HotelID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_images);
		new AsyncViennaHotelImageGet().execute();
	}

	public void onClickHeadLeft(View v) {
		finish();
	}

	private class AsyncViennaHotelImageGet extends
			AsyncTaskDialog<Void, Void, ViennaHotelImageGet> {

		protected AsyncViennaHotelImageGet() {
			super(HotelImagesActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaHotelImageGet doInBackground(Void... params) {
			return ResponseHelper.ViennaHotelImageGet(HttpHelper
					.httpGet(RequestHelper.ViennaHotelImageGet(getIntent()
							.getStringExtra(Extra_HotelID))));
		}

		@Override
		protected void onPostExecute(ViennaHotelImageGet result) {
			// If the result fails isOK or carries no list, nothing is set up and the pager stays
			// without an adapter.
			if (isOK(result))
				if (result.list != null) {
					mPager = (HackyViewPager) findViewById(R.id.HackyViewPager);
					ImagePagerAdapter mAdapter = new ImagePagerAdapter(
							getSupportFragmentManager(), result.list);
					mPager.setAdapter(mAdapter);
					indicator = (TextView) findViewById(R.id.indicator);
					tvImgName = (TextView) findViewById(R.id.tv_img_name);

					// The indicator starts on page 1, with the total taken from the adapter; for
					// example, five images give the arguments 1 and 5.
					CharSequence text = getString(
							R.string.viewpager_indicator, 1, mPager
									.getAdapter().getCount());
					indicator.setText(text);
					// This guard avoids calling get(0) on an empty list; in that case the caption
					// keeps whatever the layout gives it.
					if (result.list.size() > 0) {
						tvImgName.setText(result.list.get(0).Memo);
					}
					// 更新下标
					mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {

						}

						@Override
						public void onPageSelected(int arg0) {
							// arg0 is zero-based, so it is shifted by one; selecting the third
							// page gives arg0 = 2, which is shown as 3.
							CharSequence text = getString(
									R.string.viewpager_indicator, arg0 + 1,
									mPager.getAdapter().getCount());
							indicator.setText(text);
							// 更改文字
							tvImgName.setText(mAdapter.getItemName(arg0));
						}

					});

				}
		}
	}

	/**
	 * FragmentStatePagerAdapter drops off-screen fragments and keeps only their saved state, which
	 * keeps memory bounded across many images.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<ViennaHotelImageGet.HotelImg> fileList;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<ViennaHotelImageGet.HotelImg> fileList) {
			super(fm);
			// A null list is swapped for an empty one, so the pager shows zero pages instead of
			// failing.
			if (fileList == null)
				this.fileList = new ArrayList<ViennaHotelImageGet.HotelImg>();
			else
				this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The pager asks only for positions from 0 to getCount() - 1, so this get stays within
			// the list.
			ViennaHotelImageGet.HotelImg img = fileList.get(position);
			return ImageDetailFragment.newInstance(img.ImageUrl);
		}

		/** 获取图片名称 */
		public String getItemName(int index) {
			return fileList.get(index).Memo;
		}

	}

}
