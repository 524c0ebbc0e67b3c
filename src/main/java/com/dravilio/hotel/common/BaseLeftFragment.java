/*
 * Lets fragments hosted by a MENUActivity open its reside menu.
 */
package com.dravilio.hotel.common;

import com.dravilio.hotel.menu.MENUActivity;

public class BaseLeftFragment extends BaseFragment {

	protected void openMenu(){
		((MENUActivity)getActivity()).getResideMenu().openMenu(0);
	}
	
}
