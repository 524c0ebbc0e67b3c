package com.dravilio.hotel.activity;

import android.view.View;

/** shows the card level before the one on screen */
class PrevLevelClickListener implements View.OnClickListener {

	private final MemberCenterActivity activity;

	PrevLevelClickListener(MemberCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// At the first level, -1 is clamped by ViewPager to 0, so the tap does nothing.
		activity.vp_vip_show.setCurrentItem(activity.vp_vip_show.getCurrentItem() - 1);
	}
}
