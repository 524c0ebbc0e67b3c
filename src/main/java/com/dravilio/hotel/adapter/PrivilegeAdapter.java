/*
 * Adds nothing to RoomstatusPromoAdapter but a constructor that hands it the context and promo
 * list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;

import com.dravilio.hotel.entity.ViennaRoomstatusPromoGet;

import java.util.ArrayList;

/**
 * 特权列表：积分兑换类的房型优惠，显示与选中同房型优惠
 */
public class PrivilegeAdapter extends RoomstatusPromoAdapter {

	public PrivilegeAdapter(Context context, ArrayList<ViennaRoomstatusPromoGet.Promo> list) {
		super(context, list);
	}
}
