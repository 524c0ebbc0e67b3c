/*
 * Binds a list of order records to order-list rows, showing hotel, dates, room type, room count,
 * total and status text, and showing or hiding seven action buttons per row from each order's flag
 * strings. One click listener from the caller is attached to all seven buttons, and each visible
 * button carries its order as its tag, so the listener finds the order by reading the clicked
 * view's tag. setList replaces the backing list, addList appends to it and removeItem drops one
 * entry, and each one refreshes the list view.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaOrderGet;

import java.util.ArrayList;

/**
 * 个人中心的订单列表的适配器
 */
public class OrderAdapter extends BaseAdapter {

	private LayoutInflater						inflater;
	/**
	 * Backing list, never null, because a null passed to the constructor or to setList becomes an
	 * empty list. The caller's list is kept by reference, so addList and removeItem also change
	 * the caller's list.
	 */
	private ArrayList<ViennaOrderGet.Order>		items;
	/**
	 * Shared by every action button in every row. It is attached only when a row view is first
	 * inflated.
	 */
	private View.OnClickListener				listener;

	public OrderAdapter(Context context, ArrayList<ViennaOrderGet.Order> list, View.OnClickListener l) {
		this.inflater = LayoutInflater.from(context);
		if (list == null) {
			items = new ArrayList<ViennaOrderGet.Order>();
		} else {
			items = list;
		}
		this.listener = l;
	}

	public void setList(ArrayList<ViennaOrderGet.Order> list) {
		if (list == null) {
			items = new ArrayList<ViennaOrderGet.Order>();
		} else {
			items = list;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current list rather than replacing it. A null argument leaves both the data
	 * and the view untouched.
	 */
	public void addList(ArrayList<ViennaOrderGet.Order> list) {
		if (list != null) {
			items.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Matches by equals. A null order does nothing, and an order not in the list still triggers a
	 * refresh.
	 */
	public void removeItem(ViennaOrderGet.Order order) {
		if (order != null) {
			items.remove(order);
			this.notifyDataSetChanged();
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
		// The position doubles as the row id, so ids shift after an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder holder;
		// On the first use of a row view, each child is looked up once and the shared listener is
		// wired in. Recycled views then skip both steps by reading the holder back from the tag.
		if (cv == null) {
			holder = new ViewHolder();
			cv = inflater.inflate(R.layout.item_order, parent, false);
			holder.name = (TextView)cv.findViewById(R.id.hotel_name);
			holder.indate = (TextView)cv.findViewById(R.id.in_date);
			holder.outdate = (TextView)cv.findViewById(R.id.out_date);
			holder.type = (TextView)cv.findViewById(R.id.room_type);
			holder.number = (TextView)cv.findViewById(R.id.room_number);
			holder.price = (TextView)cv.findViewById(R.id.order_price);
			holder.tvStatus = (TextView)cv.findViewById(R.id.tv_status);
			holder.btnPingjia = (Button)cv.findViewById(R.id.btn_pingjia);
			holder.btnPay = (Button)cv.findViewById(R.id.btn_pay);
			holder.btnCancel = (Button)cv.findViewById(R.id.btn_cancel);
			holder.btnRoomSelect = (Button)cv.findViewById(R.id.btn_room_select);
			holder.btnRoomLook = (Button)cv.findViewById(R.id.btn_room_look);
			holder.btnAgain = (Button)cv.findViewById(R.id.btn_again);
			holder.btnDelete = (Button)cv.findViewById(R.id.btn_delete);
			
			holder.btnPingjia.setOnClickListener(listener);
			holder.btnPay.setOnClickListener(listener);
			holder.btnCancel.setOnClickListener(listener);
			holder.btnRoomSelect.setOnClickListener(listener);
			holder.btnRoomLook.setOnClickListener(listener);
			holder.btnAgain.setOnClickListener(listener);
			holder.btnDelete.setOnClickListener(listener);
			
			cv.setTag(holder);
		} else {
			holder = (ViewHolder)cv.getTag();
		}
		
		ViennaOrderGet.Order o = items.get(position);
		holder.name.setText(o.HotelName);
		holder.indate.setText("入住："+o.InDate);
		holder.outdate.setText("离店："+o.OutDate);
		holder.type.setText(o.RoomTypeName);
		holder.number.setText("间数："+o.RoomNum+"间");
		holder.price.setText("￥ "+o.TotalPayment);
		holder.tvStatus.setText(o.OrderStatusText);
		
		// Each flag shows its button only when it equals the literal checked. Putting the literal
		// first means a null flag hides the button instead of throwing.
		if ("1".equals(o.FCommnet)) {
			holder.btnPingjia.setVisibility(View.VISIBLE);
			holder.btnPingjia.setTag(o);
		} else {
			holder.btnPingjia.setVisibility(View.GONE);
		}
		
		if ("1".equals(o.FPay)) {
			holder.btnPay.setVisibility(View.VISIBLE);
			holder.btnPay.setTag(o);
		} else {
			holder.btnPay.setVisibility(View.GONE);
		}
		
		if ("1".equals(o.FCancel)) {
			holder.btnCancel.setVisibility(View.VISIBLE);
			holder.btnCancel.setTag(o);
		} else {
			holder.btnCancel.setVisibility(View.GONE);
		}
		
		// FRoom drives two buttons: "1" shows the select button and "2" shows the view button. At
		// most one of the two is ever visible, and any other value hides both.
		if ("1".equals(o.FRoom)) {
			holder.btnRoomSelect.setVisibility(View.VISIBLE);
			holder.btnRoomSelect.setTag(o);
		} else {
			holder.btnRoomSelect.setVisibility(View.GONE);
		}
		
		if ("2".equals(o.FRoom)) {
			holder.btnRoomLook.setVisibility(View.VISIBLE);
			holder.btnRoomLook.setTag(o);
		} else {
			holder.btnRoomLook.setVisibility(View.GONE);
		}

		if ("1".equals(o.FBookingAgain)) {
			holder.btnAgain.setVisibility(View.VISIBLE);
			holder.btnAgain.setTag(o);
		} else {
			holder.btnAgain.setVisibility(View.GONE);
		}
		
		if ("1".equals(o.FDelete)) {
			holder.btnDelete.setVisibility(View.VISIBLE);
			holder.btnDelete.setTag(o);
		} else {
			holder.btnDelete.setVisibility(View.GONE);
		}
		
		return cv;
	}
	
	/**
	 * Child views cached once per inflated row and stored in that row's tag.
	 */
	class ViewHolder {
		TextView name;
		TextView indate;
		TextView outdate;
		TextView type;
		TextView number;
		TextView price;
		TextView tvStatus;
		Button btnPingjia;
		Button btnPay;
		Button btnCancel;
		Button btnRoomSelect;
		Button btnRoomLook;
		Button btnAgain;
		Button btnDelete;
	}
	
}
