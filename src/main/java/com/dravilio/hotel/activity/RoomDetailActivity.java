/*
 * Shows one room type's details. LoadRoomTask sends the room number and type passed in the intent,
 * and onRoomLoaded fills a paged image gallery, a page counter and the fact rows. The image list
 * is kept in the images field, where the pager's scroll listener reads it to rebuild the counter
 * on every scroll. With images, ImagePagerAdapter gives one ImageDetailFragment per URL; without
 * images, PlaceholderPagerAdapter shows a single banner and the counter reads 1/1. Empty values
 * show 暂无 through setTextOrPlaceholder.
 */
package com.dravilio.hotel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaRoomtypeDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/** 房型详细信息页面 */
public class RoomDetailActivity extends BaseActivity {

	/** 跳转过来时传递房型代号的Key */
	public static final String ROOM_TYPE_KEY = "roomTeyp_";
	/** 跳转过来时传递房间号的Key */
	public static final String ROOM_NO_KEY = "roomNo_";
	private HackyViewPager viewPager;
	/** 面积 */
	private TextView sizeView;
	/** 床型 */
	private TextView bedTypeView;
	/** 床宽 */
	private TextView bedSizeView;
	/** 所在楼层 */
	private TextView floorView;
	/** 有无窗 */
	private TextView windowView;
	/** 可住人数 */
	private TextView peopleView;
	/** 是否禁烟 */
	private TextView smokeView;
	/** 当前页面或图片数量 */
	TextView codeView;

	/**
	 * Holds ViennaRoomtypeDetailGet.RoomImage items. It is set in onRoomLoaded and read by the page
	 * listener to build the counter.
	 */
	List images;
	private String roomNo;
	private String roomType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_detail);
		roomNo = getIntent().getStringExtra(ROOM_NO_KEY);
		roomType = getIntent().getStringExtra(ROOM_TYPE_KEY);
		bindViews();
		// The request starts only after bindViews, since onRoomLoaded writes into the views found
		// there.
		new LoadRoomTask().execute();
	}

	private void bindViews() {
		viewPager = (HackyViewPager) findViewById(R.id.vp_room_type);
		bedSizeView = (TextView) findViewById(R.id.tv_bed_size);
		sizeView = (TextView) findViewById(R.id.tv_room_detail_size);
		windowView = (TextView) findViewById(R.id.tv_room_detail_haswindow);
		bedTypeView = (TextView) findViewById(R.id.tv_room_detail_bed_type);
		floorView = (TextView) findViewById(R.id.tv_room_detail_hight);
		peopleView = (TextView) findViewById(R.id.tv_room_people);
		smokeView = (TextView) findViewById(R.id.tv_room_smoke);
		codeView = (TextView) findViewById(R.id.tv_code_room);
	}

	class LoadRoomTask extends AsyncTaskDialog<Void, Void, ViennaRoomtypeDetailGet> {

		protected LoadRoomTask() {
			super(RoomDetailActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaRoomtypeDetailGet doInBackground(Void... params) {
			return requestRoomDetail(params);
		}

		@Override
		protected void onPostExecute(ViennaRoomtypeDetailGet result) {
			onRoomLoaded(result);
		}

		protected ViennaRoomtypeDetailGet requestRoomDetail(Void... params) {
			String url = RequestHelper.ViennaRoomtypeDetailGet(roomNo, roomType);
			return ResponseHelper.ViennaRoomtypeDetailGet(HttpHelper.httpGet(url));
		}

		protected void onRoomLoaded(ViennaRoomtypeDetailGet result) {
			// Nothing on screen is filled when the result is not OK; the gallery and rows stay as
			// laid out.
			if (isOK(result)) {
				// 设置图片
				ImagePagerAdapter imgAdapter = new ImagePagerAdapter(
						getSupportFragmentManager(), result.images);
				images = result.images;
				// The adapter is built either way but is set only when there is at least one
				// image; an empty list gets the one-page placeholder.
				if (result.images.size() > 0) {
					viewPager.setAdapter(imgAdapter);
				}else {
					viewPager.setAdapter(new PlaceholderPagerAdapter());
				}
				viewPager.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
					}

					// The counter is rebuilt on each scroll callback from the page index plus one
					// and the image count: with 5 images at index 2 it shows 3/5.
					@SuppressWarnings("unchecked")
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

						if (RoomDetailActivity.this.images.size() > 0) {
							// 头部标题和页码栏
							SpannableStringBuilder builder = buildColoredText(
									(position + 1) + "/"
											+ RoomDetailActivity.this.images
													.size(), "/", "", "#2A2A2A");
							codeView.setText(builder);
						} else {
							SpannableStringBuilder builder = buildColoredText(
									1 + "/" + 1, "/", "", "#2A2A2A");

							codeView.setText(builder);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

				// Sets the first counter before any scroll happens; with no images it reads 1/1,
				// matching the single placeholder page.
				if (result.images.size() > 0) {
					SpannableStringBuilder builder = buildColoredText("1/"
							+ RoomDetailActivity.this.images.size(), "/", "",
							"#2A2A2A");
					codeView.setText(builder);
				} else {
					SpannableStringBuilder builder = buildColoredText("1/" + 1,
							"/", "", "#2A2A2A");
					
					codeView.setText(builder);
				}

				setTextOrPlaceholder(bedSizeView, result.bedSize);
				setTextOrPlaceholder(bedTypeView, result.bedType);
				setTextOrPlaceholder(bedSizeView, result.bedSize);
				// Floor labels swap F for 楼, so 3F shows as 3楼; an empty floor falls through to
				// the placeholder.
				if (!TextUtils.isEmpty(result.floor)) {
					String floor = result.floor.replace("F", "楼");
					setTextOrPlaceholder(floorView, floor);
				} else {
					setTextOrPlaceholder(floorView, result.floor);
				}
				setTextOrPlaceholder(sizeView, result.area);
				// Only Y means a window. Any other non-empty value shows 无窗, and an empty one
				// shows 暂无. Smoking below follows the same rule.
				if (!TextUtils.isEmpty(result.hasWindow)) {
					if ("Y".equals(result.hasWindow)) {
						windowView.setText("有窗");
					} else {
						windowView.setText("无窗");
					}
				} else {
					setTextOrPlaceholder(windowView, "");
				}

				if (!TextUtils.isEmpty(result.smoking)) {
					if ("Y".equals(result.smoking)) {
						smokeView.setText("是");
					} else {
						smokeView.setText("否");
					}
				} else {
					setTextOrPlaceholder(smokeView, "");
				}

				String addBed = "";
				// Unlike the other flags, an empty extraBed counts as 不可加床 rather than 暂无.
				if (!TextUtils.isEmpty(result.extraBed)) {
					if ("Y".equals(result.extraBed)) {
						addBed = "可加床";
					} else {
						addBed = "不可加床";
					}
				} else {
					addBed = "不可加床";
				}
				// Capacity and the bed note join into one line; for example, 2 with extraBed Y
				// gives 2人(可加床).
				if (!TextUtils.isEmpty(result.capacity)) {
					setTextOrPlaceholder(peopleView, result.capacity + "人(" + addBed
							+ ")");
				} else {
					setTextOrPlaceholder(peopleView, "");
				}
			}
		}
	}

	/**
	 * Colours the text from the first prefix to the first suffix, or to the end when suffix is
	 * empty. For 3/5 with prefix /, from is 1 and to is 3, so /5 is coloured. The prefix must
	 * occur in source, and a non-empty suffix must come after it, or the span indices are invalid.
	 */
	public static SpannableStringBuilder buildColoredText(String source,
			String prefix, String suffix, String color) {
		int from = source.indexOf(prefix);
		int to = TextUtils.isEmpty(suffix) ? source.length() : source
				.indexOf(suffix);
		SpannableStringBuilder builder = new SpannableStringBuilder(source);
		ForegroundColorSpan foregroundColorSpan;
		foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
		builder.setSpan(foregroundColorSpan, from, to,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}
	private class PlaceholderPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return 1;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so the page key is the view and an
			// identity check is enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call builds a fresh ImageView with the bg_banner drawable and adds it to the
			// pager's container.
			ImageView imageView = new ImageView(RoomDetailActivity.this);
			imageView.setImageResource(R.drawable.bg_banner);
			container.addView(imageView);
			return imageView;
		}
	}
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Never null after the constructor, which swaps a null list for an empty one.
		 */
		public List images;

		public ImagePagerAdapter(FragmentManager fm, List images) {
			super(fm);
			if (images == null) {
				this.images = new ArrayList();
			} else {
				this.images = images;
			}
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Items must be ViennaRoomtypeDetailGet.RoomImage or the cast fails.
			String url = ((ViennaRoomtypeDetailGet.RoomImage) images.get(position)).url;

			return ImageDetailFragment.newInstance(url);
		}

		/**
		 * Gives the title of the image at position, using the same RoomImage cast as getItem.
		 */
		public String imageTitle(int position) {
			return ((ViennaRoomtypeDetailGet.RoomImage) images.get(position)).title;
		}

	}

	/**
	 * Shows 暂无 for null or empty text, so every row shows something.
	 */
	public void setTextOrPlaceholder(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setText("暂无");
		} else {
			textView.setText(text);
		}
	}
}
