/*
 * One page of a swipeable image viewer. newInstance puts the image URL into the fragment's
 * arguments, and onCreateView builds a bare ImageView that Universal Image Loader fills.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravilio.hotel.util.DIOUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 一张图片，翻页看图时的一页
 */
public class ImageDetailFragment extends Fragment {

	private static final String Extra_Url = "url";

	/**
	 * The URL goes into the arguments bundle, not a field, so the system can restore it when it
	 * recreates the fragment.
	 */
	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(Extra_Url, url);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView iv = new ImageView(getActivity());
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// displayImage returns at once and sets the bitmap later, using the display options from
		// DIOUtil.getDIO.
		ImageLoader.getInstance().displayImage(getArguments().getString(Extra_Url), iv, DIOUtil.getDIO());
		return iv;
	}
}
