/*
 * Lists invoice titles with a type label, over a list swapped through setItems, which the
 * constructor also calls.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaInvoiceGet.Invoice;

import java.util.ArrayList;

/**
 * 发票抬头列表
 */
public class InvoiceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Invoice> items;

	public InvoiceListAdapter(Context context, ArrayList<Invoice> list) {
		this.inflater = LayoutInflater.from(context);
		setItems(list);
	}

	/**
	 * Keeps the given list itself; null becomes an empty list so getCount never sees null.
	 */
	public void setItems(ArrayList<Invoice> list) {
		items = list == null ? new ArrayList<Invoice>() : list;
		notifyDataSetChanged();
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
			cv = inflater.inflate(R.layout.item_invoice, parent, false);
		}
		// Type "1" shows 单位; any other value, including null, shows 个人. Views are looked up on
		// every bind since no holder is kept.
		Invoice invoice = items.get(position);
		((TextView) cv.findViewById(R.id.tv_invoice_title)).setText(invoice.Title);
		((TextView) cv.findViewById(R.id.tv_invoice_type)).setText("1".equals(invoice.Type) ? "单位" : "个人");
		return cv;
	}
}
