package com.dravilio.hotel.activity;

import android.view.View;

/** shows the card level after the one on screen */
class NextLevelClickListener implements View.OnClickListener {

	private final MemberCenterActivity activity;

	NextLevelClickListener(MemberCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ViewPager clamps an index past the last page, so a tap on the last level stays there.
		activity.vp_vip_show.setCurrentItem(activity.vp_vip_show.getCurrentItem() + 1);
	}
}
