/*
 * Renders a room's promotions as one text row each. Each row gets a left icon chosen by promotion
 * type, a right arrow for two of the types, and a highlight when it sits at the selected position.
 * The selection is an index set from outside and read back by getSelectPosition, and setting it
 * redraws the list. Every call inflates a new row instead of reusing the recycled view.
 */
package com.dravilio.hotel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaRoomstatusPromoGet;

import java.util.ArrayList;

public class RoomstatusPromoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ViennaRoomstatusPromoGet.Promo> items;

	/**
	 * -1 means no row is selected.
	 */
	private int selectPosition = -1;

	/**
	 * Kept to load icon drawables from resources in getView.
	 */
	private Context context;

	public RoomstatusPromoAdapter(Context context, ArrayList<ViennaRoomstatusPromoGet.Promo> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (list == null) {
			items = new ArrayList<ViennaRoomstatusPromoGet.Promo>();
		} else {
			items = list;
		}
	}

	/**
	 * @title: 设置选中的position
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * @title: 获取当前的选择
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View cv, ViewGroup parent) {
		// The passed-in view is ignored, and the layout's root is cast straight to TextView, so
		// item_room_promo must have a TextView as its root.
		TextView tv = (TextView)inflater.inflate(R.layout.item_room_promo, parent, false);
		ViennaRoomstatusPromoGet.Promo p = items.get(position);
		tv.setText(p.PromoText);
		// 设置背景会重置内边距，先保存再恢复
		int pt = tv.getPaddingTop();
		int pb = tv.getPaddingBottom();
		int pl = tv.getPaddingLeft();
		int pr = tv.getPaddingRight();
		if (selectPosition == position) {
			tv.setBackgroundResource(R.drawable.promotion_pressed_bg);
		} else {
			// The unselected background is a colour resource used as a drawable.
			tv.setBackgroundResource(R.color.app_white);
		}
		tv.setPadding(pl, pt, pr, pb);
		Drawable left;
		// Types are compared constant-first, so a null or unknown PromoType falls through to the
		// none_1x32 icon instead of throwing.
		if (ViennaRoomstatusPromoGet.Type_TeJia.equals(p.PromoType)) {
			left = context.getResources().getDrawable(R.drawable.special_price);
		} else if (ViennaRoomstatusPromoGet.Type_LiJian.equals(p.PromoType)) {
			left = context.getResources().getDrawable(R.drawable.reduction_price_icon);
		} else if (ViennaRoomstatusPromoGet.Type_YouHuiQuan.equals(p.PromoType)) {
			left = context.getResources().getDrawable(R.drawable.coupons);
		} else if (ViennaRoomstatusPromoGet.Type_JiFenDuiHuan.equals(p.PromoType)) {
			left = context.getResources().getDrawable(R.drawable.integral);
		} else if (ViennaRoomstatusPromoGet.Type_TuanGou.equals(p.PromoType)) {
			left = context.getResources().getDrawable(R.drawable.bulk);
		} else if (ViennaRoomstatusPromoGet.Type_MaiZeng.equals(p.PromoType)) {
			left = context.getResources().getDrawable(R.drawable.send);
		} else {
			left = context.getResources().getDrawable(R.drawable.none_1x32);
		}
		// Only Type_YouHuiQuan and Type_TuanGou get the right-hand arrow. Every other row keeps
		// null in that slot.
		Drawable right = null;
		if (ViennaRoomstatusPromoGet.Type_YouHuiQuan.equals(p.PromoType) || ViennaRoomstatusPromoGet.Type_TuanGou.equals(p.PromoType)) {
			right = context.getResources().getDrawable(R.drawable.icon_arrow);
		}
		// Intrinsic bounds size each drawable from its own dimensions. The null top and bottom
		// slots leave those sides empty.
		tv.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);

		return tv;
	}

}
