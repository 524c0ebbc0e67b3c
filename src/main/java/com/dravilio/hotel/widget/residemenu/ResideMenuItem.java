/*
 * Lays out one menu row: an icon and a white 18 sp title side by side, vertically centred, spaced
 * by a 12 dp unit.
 */
package com.dravilio.hotel.widget.residemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑菜单的一项：图标和标题
 */
public class ResideMenuItem extends LinearLayout {

	private ImageView ivIcon;

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12 dp in pixels: 24 px at density 2, which gives 48 px left padding and a 60 px square
		// icon.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad * 2, pad, pad, pad);
		ivIcon = new ImageView(context);
		ivIcon.setImageResource(icon);
		addView(ivIcon, new LayoutParams(pad * 5 / 2, pad * 5 / 2));
		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(18);
		tvTitle.setPadding(pad, 0, 0, 0);
		addView(tvTitle);
	}

	/**
	 * Only the icon is kept in a field, so it can be swapped later; the title is fixed once the
	 * row is built.
	 */
	public void setIcon(int icon) {
		ivIcon.setImageResource(icon);
	}
}
