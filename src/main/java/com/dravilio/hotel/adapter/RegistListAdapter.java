/*
 * Reuses ShareGiftAdapter's rows and appending, and adds replacing the whole list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;

import com.dravilio.hotel.entity.ViennaSpecialInviterecd.InviteRecd;

import java.util.ArrayList;

/**
 * 邀请记录：已成功注册的好友（行同 ShareGiftAdapter）
 */
public class RegistListAdapter extends ShareGiftAdapter {

	public RegistListAdapter(Context context, ArrayList<InviteRecd> items) {
		super(context, items);
	}

	/** null clears the list */
	public void setItems(ArrayList<InviteRecd> list) {
		// Writes the inherited items field, so later addItems calls append to this new list.
		items = list == null ? new ArrayList<InviteRecd>() : list;
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<InviteRecd> list) {
		addList(list);
	}
}
