/*
 * Lists invite-code redemption records with member, date and points earned. The fields are
 * protected so RegistListAdapter can replace the list, and addList appends pages to it.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaSpecialInviterecd.InviteRecd;

import java.util.ArrayList;

/**
 * 邀请码兑换记录：会员、日期、所得积分
 */
public class ShareGiftAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected ArrayList<InviteRecd> items;

	public ShareGiftAdapter(Context context, ArrayList<InviteRecd> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items == null ? new ArrayList<InviteRecd>() : items;
	}

	/**
	 * 追加数据
	 */
	public void addList(ArrayList<InviteRecd> list) {
		// Appends into the list object the adapter holds, which is the one passed in, so the
		// caller's list grows too; null is ignored with no refresh.
		if (list != null) {
			items.addAll(list);
			notifyDataSetChanged();
		}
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
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			// Shares the item_invite_record layout with ShareHotelAdapter.
			cv = inflater.inflate(R.layout.item_invite_record, parent, false);
		}
		// GIVE_POINT 50 shows as +50积分.
		InviteRecd ir = items.get(position);
		((TextView) cv.findViewById(R.id.textView1)).setText(ir.MEMBER_NAME);
		((TextView) cv.findViewById(R.id.textView2)).setText(ir.CREATE_DT);
		((TextView) cv.findViewById(R.id.textView3)).setText("+" + ir.GIVE_POINT + "积分");
		return cv;
	}
}
