/*
 * Base for fragments: shares one SPHelper across all subclasses, fills the header title in a given
 * layout, and gives an empty click handler to override.
 */
package com.dravilio.hotel.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dravilio.android.view.R;

public class BaseFragment extends Fragment implements View.OnClickListener {
	
	protected static SPHelper sp;
	
	public BaseFragment() {
		if(sp==null)sp = SPHelper.getInstance(getActivity());
	}

	public void setTitle(View v, String title) {
		((TextView) v.findViewById(R.id.tv_head_title)).setText(title);
	}

	@Override
	public void onClick(View v) {}
}
