/*
 * Shows a member's card level page: the current card image, a pager of the current card followed
 * by each higher level, and a member-day button usable only on Sundays. onCreate binds views and
 * calls loadCardLevels, which reads the card type prefix ("01" to "04"), fills the image keys and
 * page list through setupLevelPages, then starts VipCardListTask. That task fills cardNames and
 * only then attaches VipPagerAdapter to the pager. onResume may start MemberInfoTask, which
 * replaces cardType and reruns loadCardLevels, while showPrivilege maps a page position to the
 * privilege text and large card image for the current level.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaActivityGet;
import com.dravilio.hotel.entity.ViennaMemberCardlevelGet;
import com.dravilio.hotel.entity.ViennaMemberInfoGet;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DIOUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人中心--->会员详情
 *
 *
 */

public class MemberCenterActivity extends BaseActivity {

	/** 会员卡级别key */
	public static final String CARD_TYPE_KEY = "CardType";
	/** 各会员等级对应的图片地址 */
	private String cardImageKey1, cardImageKey2, cardImageKey3, cardImageKey4;

	private TextView memberDayTextView, privilegeTextView;
	TextView prevLevelTextView, nextLevelTextView;
	private Button memberDayButton, memberCheckButton, memberFriendButton,
			memberIntegralButton;

	/**
	 * Created in onCreate but attached to the pager only by VipCardListTask after a successful
	 * load; its page count follows imageResIds.
	 */
	private VipPagerAdapter adapter;
	ViewPager vp_vip_show;
	/**
	 * Filled by setupLevelPages with one inflated view per page; the adapter inflates its own
	 * pages and reads this list only for its size in destroyItem.
	 */
	List<View> views = new ArrayList<View>();
	/** 卡图标 */
	private ImageView card_iv;
	/** 卡类型 */
	private String cardType, cardNumber;
	/** 卡级别名 */
	private List cardNames;
	/** 持卡人信息 */
	private String cardHolder;

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mImageOptions = DIOUtil.getDIO();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_center);

		this.setTitle("");

		// Each card-type branch in this class calls startsWith on this value, so the activity
		// expects the CardType extra to be present.
		cardType = this.getIntent().getStringExtra(CARD_TYPE_KEY);
		cardNumber = getIntent().getStringExtra("VIP_CARD_NUMBER");

		memberDayButton = (Button) findViewById(R.id.btn_member_day);
		memberCheckButton = (Button) findViewById(R.id.btn_member_check);
		memberFriendButton = (Button) findViewById(R.id.btn_member_friend);
		memberIntegralButton = (Button) findViewById(R.id.btn_member_integral);

		memberDayTextView = (TextView) findViewById(R.id.tv_member_day);

		prevLevelTextView = (TextView) findViewById(R.id.tv_meber_center_pre);
		privilegeTextView = (TextView) findViewById(R.id.tv_member_teq_number);
		nextLevelTextView = (TextView) findViewById(R.id.tv_meber_center_next);

		card_iv = (ImageView) findViewById(R.id.iv);
		vp_vip_show = (ViewPager) findViewById(R.id.vp_vip_img);
		adapter = new VipPagerAdapter();
		((TextView) findViewById(R.id.tv_head_right)).setText("");

		setListeners();
		// Runs after every findViewById call because it writes to privilegeTextView and card_iv
		// and rebuilds the pages behind the adapter created above.
		loadCardLevels();
	}

	private void setListeners() {
		prevLevelTextView.setOnClickListener(new PrevLevelClickListener(this));
		nextLevelTextView.setOnClickListener(new NextLevelClickListener(this));
		vp_vip_show.setOnPageChangeListener(new VipPageChangeListener(this));
	}

	/**
	 * Takes a page position counted from the member's own card: for types 01 to 03, position 0 is
	 * the current level with empty privilege text, and each later position is the next level in
	 * setupLevelPages order. It sets the privilege label and swaps the large image to the matching
	 * key filled by loadCardLevels; a position with no case leaves both unchanged.
	 */
	protected void showPrivilege(int position) {
		if (cardType.startsWith("01")) {// 普通
			switch (position) {
			case 0:
				privilegeTextView.setText("");
				mImageLoader.displayImage(cardImageKey1,
						card_iv, mImageOptions);
				break;
			case 1:
				privilegeTextView.setText("钻石卡的特权(9项)");
				mImageLoader.displayImage(cardImageKey2,
						card_iv, mImageOptions);
				break;
			case 2:
				privilegeTextView.setText("至尊卡的特权(9项)");
				mImageLoader.displayImage(cardImageKey3,
						card_iv, mImageOptions);
				break;
			case 3:
				privilegeTextView.setText("绅士卡的特权(9项)");
				mImageLoader.displayImage(cardImageKey4,
						card_iv, mImageOptions);
				break;
			}
		} else if (cardType.startsWith("02")) {// 钻石
			switch (position) {
			case 0:
				privilegeTextView.setText("");
				mImageLoader.displayImage(cardImageKey2,
						card_iv, mImageOptions);
				break;
			case 1:
				privilegeTextView.setText("至尊卡的特权(10项)");
				mImageLoader.displayImage(cardImageKey3,
						card_iv, mImageOptions);
				break;
			case 2:
				privilegeTextView.setText("绅士卡的特权10项)");
				mImageLoader.displayImage(cardImageKey4,
						card_iv, mImageOptions);
				break;
			}
		} else if (cardType.startsWith("03")) {// 至尊
			switch (position) {
			case 0:
				privilegeTextView.setText("");
				mImageLoader.displayImage(cardImageKey3,
						card_iv, mImageOptions);
				break;
			case 1:
				privilegeTextView.setText("绅士卡的特权10项)");
				mImageLoader.displayImage(cardImageKey4,
						card_iv, mImageOptions);
				break;
			}
		} else if (cardType.startsWith("04")) {// 绅士
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 需要时刷新会员信息
		if (MePersonalFragment.needRefresh) {
			new MemberInfoTask().execute();
		}
	}

	/**
	 * Picks the page set and the four image keys from the cardType prefix, shows the current card
	 * image, updates the member-day state, then requests the level names. A type with none of the
	 * four prefixes skips the first part and keeps the previous pages and keys.
	 */
	private void loadCardLevels() {
		if (cardType.startsWith("01")) {// 普通
			cardHolder = "";
			privilegeTextView.setText("");
			setupLevelPages(1);
			cardImageKey1 = "drawable://" + R.drawable.bg_gbkvip_now;
			cardImageKey2 = "drawable://" + R.drawable.bg_zskvip;
			cardImageKey3 = "drawable://" + R.drawable.bg_zzkvip;
			cardImageKey4 = "drawable://" + R.drawable.bg_sskvip;
			mImageLoader.displayImage(cardImageKey1, card_iv,
					mImageOptions);
		} else if (cardType.startsWith("02")) {// 钻石
			privilegeTextView.setText("");
			cardHolder = "";
			setupLevelPages(2);
			cardImageKey1 = "drawable://" + R.drawable.bg_zskvip;
			cardImageKey2 = "drawable://" + R.drawable.bg_zskvip_now;
			cardImageKey3 = "drawable://" + R.drawable.bg_zzkvip;
			cardImageKey4 = "drawable://" + R.drawable.bg_sskvip;
			mImageLoader.displayImage(cardImageKey2, card_iv,
					mImageOptions);
		} else if (cardType.startsWith("03")) {// 至尊
			privilegeTextView.setText("");
			cardHolder = "";
			setupLevelPages(3);
			// Keys 1 and 2 both point at the plain 至尊 image; showPrivilege reads only keys 3 and 4
			// for this type.
			cardImageKey1 = "drawable://" + R.drawable.bg_zzkvip;
			cardImageKey2 = "drawable://" + R.drawable.bg_zzkvip;
			cardImageKey3 = "drawable://" + R.drawable.bg_zzkvip_now;
			cardImageKey4 = "drawable://" + R.drawable.bg_sskvip;
			mImageLoader.displayImage(cardImageKey3, card_iv,
					mImageOptions);
	    } else if (cardType.startsWith("04")) {// 绅士
			privilegeTextView.setText("");
			cardHolder = "";
			setupLevelPages(4);
			cardImageKey1 = "drawable://" + R.drawable.bg_sskvip;
			cardImageKey2 = "drawable://" + R.drawable.bg_sskvip;
			cardImageKey3 = "drawable://" + R.drawable.bg_sskvip;
			cardImageKey4 = "drawable://" + R.drawable.bg_sskvip_now;
			mImageLoader.displayImage(cardImageKey4, card_iv,
					mImageOptions);
	    }

		// Sunday is tested on the device clock shifted by RequestHelper.TimeStamp milliseconds; on
		// Sunday the button is enabled and the hint text hidden, on other days the reverse.
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.setTime(new Date(System.currentTimeMillis()
				+ RequestHelper.TimeStamp));
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			memberDayButton.setEnabled(true);
			memberDayTextView.setVisibility(View.GONE);
		} else {
			memberDayButton.setEnabled(false);
			memberDayTextView.setVisibility(View.VISIBLE);
		}
		// Started on every call, including the rerun from MemberInfoTask, so the adapter is
		// attached again after each reload.
		new VipCardListTask().execute();
	}

	/**
	 * One drawable id per page, current card first; getCount and instantiateItem both index it, so
	 * its size sets the page count.
	 */
	private List imageResIds = new ArrayList();

	/**
	 * Builds 5 - level pages for a level from 1 to 4: level 2 gives bg_zskvip_now plus the two
	 * higher cards, three pages. views is cleared up front, but imageResIds only inside a matching
	 * case.
	 */
	private void setupLevelPages(int level) {
		views.clear();
		switch (level) {
		case 1:// 普通
			imageResIds.clear();
			imageResIds.add(Integer.valueOf(R.drawable.bg_gbkvip_now));
			imageResIds.add(Integer.valueOf(R.drawable.bg_zskvip));
			imageResIds.add(Integer.valueOf(R.drawable.bg_zzkvip));
			imageResIds.add(Integer.valueOf(R.drawable.bg_sskvip));
			for (int i = 0; i <= 3; i++) {
				View view = View.inflate(this, R.layout.item_vip_show, null);
				views.add(view);
			}
			break;
		case 2:// 钻石卡
			imageResIds.clear();
			imageResIds.add(Integer.valueOf(R.drawable.bg_zskvip_now));
			imageResIds.add(Integer.valueOf(R.drawable.bg_zzkvip));
			imageResIds.add(Integer.valueOf(R.drawable.bg_sskvip));
			for (int i = 0; i <= 2; i++) {
				View view = View.inflate(this, R.layout.item_vip_show, null);
				views.add(view);
			}
			break;
		case 3:// 至尊卡
			imageResIds.clear();
			imageResIds.add(Integer.valueOf(R.drawable.bg_zzkvip_now));
			imageResIds.add(Integer.valueOf(R.drawable.bg_sskvip));
			for (int i = 0; i <= 1; i++) {
				View view = View.inflate(this, R.layout.item_vip_show, null);
				views.add(view);
			}
			break;
		case 4:// 绅士卡
			imageResIds.clear();
			imageResIds.add(Integer.valueOf(R.drawable.bg_sskvip_now));
			View view = View.inflate(this, R.layout.item_vip_show, null);
			views.add(view);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens WebviewSimpleActivity on a fixed member-rights page, passing the title and URL as
	 * extras.
	 */
	@Override
	public void onClickHeadRight(View v) {
		startActivity(new Intent(MemberCenterActivity.this,
				WebviewSimpleActivity.class).putExtra("TITLE", "")
				.putExtra("URL", "http://quickapi.hotel.example/statics/memberRights.html"));
	}

	@Override
	public void onClick(View v) {
		// The member-day button loads promotions and the other three open their own screens; any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.btn_member_day:
			new PromoLoadTask().execute();
			break;
		case R.id.btn_member_check:
			startActivity(new Intent(this, ShareHotelActivity.class));
			break;
		case R.id.btn_member_friend:
			startActivity(new Intent(this, ShareFriendActivity.class));
			break;
		case R.id.btn_member_integral:
			startActivity(new Intent(this, IntegralUpdateActivity.class));
			break;
		}
	}

	/**
	 * Fetches the promotion list for the android platform and opens at most one promotion.
	 */
	private class PromoLoadTask extends AsyncTaskDialog<Void, Void, ViennaActivityGet> {

		protected PromoLoadTask() {
			super(MemberCenterActivity.this, true, true, false, true);
		}

		@Override
		protected ViennaActivityGet doInBackground(Void... params) {
			return ResponseHelper.ViennaActivityGet(HttpHelper.httpGet(RequestHelper
					.ViennaActivityGet("android")));
		}

		@Override
		protected void onPostExecute(ViennaActivityGet promoResult) {
			if (isOK(promoResult)) {
				// A missing or empty list ends with no screen opened.
				if (promoResult.list == null || promoResult.list.size() <= 0) {
					return;
				}

				// Scans in list order: each item before a match is only logged by title, and the
				// first item with an empty AppView opens HuoDongFourActivity with its image URL,
				// promo type and index URL, ending the scan; with no match nothing opens.
				for (ViennaActivityGet.ActivityData promoItem : promoResult.list) {
					if ("".equals(promoItem.AppView)) {
						startActivity(new Intent(MemberCenterActivity.this,
								HuoDongFourActivity.class)
								.putExtra("ImageURL", promoItem.ImageUrl)
								.putExtra("PromoType", promoItem.PromoType)
								.putExtra("IndexURL", promoItem.IndexUrl));
						return;
					} else {
						SysoManager.println("" + promoItem.Title);
					}
				}
				return;
			}
		}

	}

	/**
	 * Reloads member info with the stored token; on success it adopts the server's CardType and
	 * rebuilds the page through loadCardLevels.
	 */
	private class MemberInfoTask extends AsyncTaskDialog<String, Void, ViennaMemberInfoGet> {

		protected MemberInfoTask() {
			super(MemberCenterActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaMemberInfoGet doInBackground(String... params) {
			return ResponseHelper.ViennaMemberInfoGet(HttpHelper.httpGet(RequestHelper
					.ViennaMemberInfoGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaMemberInfoGet memberResult) {
			if (isOK(memberResult)) {
				cardType = memberResult.CardType;
				loadCardLevels();
			}
		}

	}

	/**
	 * Keeps each level's CardName in server order, then attaches the adapter so pages are created
	 * with the names already loaded.
	 */
	private class VipCardListTask extends AsyncTaskDialog<String, Void, ViennaMemberCardlevelGet> {

		protected VipCardListTask() {
			super(MemberCenterActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaMemberCardlevelGet doInBackground(String... params) {
			return ResponseHelper.ViennaMemberCardlevelGet(HttpHelper.httpGet(RequestHelper
					.ViennaMemberCardlevelGet(sp.getToken())));
		}

		@Override
		protected void onPostExecute(ViennaMemberCardlevelGet cardListResult) {
			if (isOK(cardListResult)) {
				cardNames = new ArrayList();
				for (ViennaMemberCardlevelGet.CardLevel level : cardListResult.list) {
					cardNames.add(level.CardName);
				}

				vp_vip_show.setAdapter(adapter);
			}
		}

	}

	/**
	 * A page object is its own root view, which is why isViewFromObject compares by identity.
	 */
	private class VipPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return (imageResIds != null && imageResIds.size() > 0) ? imageResIds
					.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removal is skipped while views is empty; setupLevelPages refills it in every case
			// before notifying.
			if (views.size() > 0) {
				container.removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflates a new item view on each call rather than taking one from views; the first
			// line joins cardHolder and cardNumber with a run of spaces.
			View view = View.inflate(MemberCenterActivity.this,
					R.layout.item_vip_show, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_item_vip_up);
			TextView textView1 = (TextView) view
					.findViewById(R.id.tv_item_vip_up1);
			TextView textView2 = (TextView) view
					.findViewById(R.id.tv_item_vip_up2);
			textView1.setText(cardHolder + "       " + cardNumber);
			if (cardNames != null && cardNames.size() > 0) {
				// Looked up by the same position as the image, so page 0 takes the first name from
				// the server; with no names loaded the second line keeps its inflated text.
				textView2.setText((CharSequence) cardNames.get(position));
			}
			imageView.setImageResource((Integer) imageResIds.get(position));
			container.addView(view);
			return view;
		}
	}
}
