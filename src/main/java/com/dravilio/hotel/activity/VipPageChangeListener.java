package com.dravilio.hotel.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/** a card level brought on screen shows its privileges; prev/next show only where there is a level */
class VipPageChangeListener implements ViewPager.OnPageChangeListener {

	private final MemberCenterActivity activity;

	VipPageChangeListener(MemberCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showPrivilege(position);
		// INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift.
		activity.prevLevelTextView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		// On the last page "next" is hidden. With a single level, both arrows are hidden.
		activity.nextLevelTextView.setVisibility(position < activity.vp_vip_show.getAdapter().getCount() - 1
				? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
