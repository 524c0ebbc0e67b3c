/*
 * Shows a horizontally paged banner of ad images with a row of dot indicators, and can rotate the
 * pages on a timer. Callers hand over the ad list with setAdvert, build the pages with initData,
 * then start and stop rotation with onStart and onStop. A single-thread scheduler advances the
 * shared currentItem index off the main thread. It then posts a message so the Handler moves the
 * ViewPager on the main thread. The page-change listener repaints the dots and writes back
 * currentItem, so manual swipes also update the shared index.
 */
package com.dravilio.hotel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.AdvPagerAdapter;
import com.dravilio.hotel.entity.ViennaActivityGet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class AdvertView extends RelativeLayout {

	/**
	 * One dot per ad, in the same order as advsImage and advData, so a page position indexes all
	 * three lists.
	 */
	private List<View> dotsView = new ArrayList<View>();
	private LinearLayout dotsContainer;
	private ViewPager mViewPager;

	private Context mContext;
	private List<ImageView> advsImage = new ArrayList<ImageView>();
	/**
	 * Replaced wholesale by setAdvert; initData reads its size, and the rotation task divides by
	 * that size, so rotation expects a non-empty list.
	 */
	private List<ViennaActivityGet.ActivityData> advData = new ArrayList<ViennaActivityGet.ActivityData>();
	private AdvPagerAdapter mPagerAdapter;
	private int advSize = 0;
	/**
	 * Both timings are in seconds, since onStart schedules with TimeUnit.SECONDS; set them before
	 * onStart, because a running schedule keeps the values it started with.
	 */
	private long delayTime = 5;// 延时时间
	private long advertDuration = 3; // 每个广告之间的间隔时间

	public AdvertView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	// 初始化View
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.advert, this);
		mViewPager = (ViewPager) findViewById(R.id.advert_view_pager);
		dotsContainer = (LinearLayout) findViewById(R.id.advert_dots_container);

	}

	// 设置广告数据
	public void setAdvert(List<ViennaActivityGet.ActivityData> list) {
		// Only stores the list; no pages or dots are built until initData runs.
		this.advData = list;
	}

	// 重新刷新数据
	public void notifyDataChanged() {
		mPagerAdapter.notifyDataSetChanged();
	}

	// 广告层参数设置
	public void setAdvLayoutParams(RelativeLayout.LayoutParams mParams) {

		this.setLayoutParams(mParams);
	}

	// 设置开始轮换前的延时时间
	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	// 设置每个广告之间的间隔时间
	public void setAdvertDuration(long advertDuration) {
		this.advertDuration = advertDuration;
	}

	/**
	 * Builds one image and one dot per ad, then attaches the adapter; call only after setAdvert.
	 * With an empty list nothing is built and mPagerAdapter stays null, so notifyDataChanged would then
	 * throw.
	 */
	public void initData() {
		// The image and dot lists are appended to, never cleared, so each extra call adds another
		// full set; run it once per view.
		this.advSize = advData.size();
		if (advSize > 0) {
			for (int i = 0; i < advSize; i++) {
				ImageView image = new ImageView(mContext);
				ImageLoader.getInstance().displayImage(advData.get(i).ImageUrl, image);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				advsImage.add(image);
				View dot = new View(mContext);
				dot.setBackgroundResource(R.drawable.spot_normal);
				// Size and margin are raw pixels, not scaled for screen density.
				LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(10, 10);
				mParam.leftMargin = 15;
				dot.setLayoutParams(mParam);
				dotsView.add(dot);
				dotsContainer.addView(dot);
			}
			// The adapter receives the ad data and, through setmList, the image views built above,
			// which the ViewPager then shows.
			mPagerAdapter = new AdvPagerAdapter(mContext, advData);
			mPagerAdapter.setmList(advsImage);
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Index of the dot last drawn pressed; it starts at 0 although no dot is drawn
				// pressed until a page is first selected.
				int oldPosition = 0;

				@Override
				public void onPageSelected(int position) {
					if (advData != null && advData.size() != 0) {
						// Writing currentItem here makes timed rotation continue from a page the
						// user swiped to, not from where the timer last stopped.
						currentItem = position;
						dotsView.get(position).setBackgroundResource(R.drawable.spot_pressed);
						dotsView.get(oldPosition).setBackgroundResource(R.drawable.spot_normal);
						oldPosition = position;

					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}
			});

		}
	}

	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Written by the scheduler thread in ViewPagerTask and by the main thread in onPageSelected,
	 * hence volatile so each side sees the other's latest value.
	 */
	private volatile int currentItem;
	/**
	 * Built with the no-argument constructor, it binds to the looper of the thread that constructs
	 * the view, normally the main thread, so setCurrentItem runs where view changes are allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mViewPager.setCurrentItem(currentItem);
				break;
			}
		}
	};

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// Advances and wraps the page index: with 3 ads, 2 becomes (2 + 1) % 3 = 0, returning
			// to the first ad.
			currentItem = (currentItem + 1) % advData.size();
			Message msg = Message.obtain();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	}

	// 开始广告轮换

	public void onStart() {
		// Each call makes a new executor and onStop shuts down only the latest one, so pair every
		// onStart with an onStop.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

		// The first step comes after delayTime seconds, then one every advertDuration seconds;
		// with the defaults 5 and 3, pages change at 5 s, 8 s, 11 s and so on.
		scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), delayTime, advertDuration, TimeUnit.SECONDS);
	}

	// 停止广告轮换

	public void onStop() {
		if (scheduledExecutorService != null) {
			// After shutdown no further periodic runs start; a later onStart builds a fresh
			// executor rather than reusing this one.
			scheduledExecutorService.shutdown();
		}

	}

}
