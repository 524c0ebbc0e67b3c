/*
 * Bottom sheet for picking one hotel brand or all brands: a list loaded once from the server, plus
 * an all button whose look shows whether no brand is chosen. Callers open it through show(String),
 * which sets the pending choice and then either starts the load or syncs the highlight with an
 * already loaded list. Tapping a row or the all button changes only brandsTypeId and the
 * highlight. The OK button reports brandsTypeId to the Callback, with null meaning all, and hides
 * the dialog.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.BrandsAdapter;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaHotelBrandGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class SelectBrandsDialog extends Dialog implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private Context context;
	private Callback call;
	private ListView lv;
	private BrandsAdapter adapter;
	private Button btn;
	/**
	 * Pending selection as a brand code, null for all; this is the value OK returns.
	 */
	private String brandsTypeId;
	/**
	 * Used only when the list first loads, to highlight the matching row; later show calls use
	 * their own argument instead.
	 */
	private String brandsType;

	public SelectBrandsDialog(Context context,String brandsType, Callback call) {
		super(context, R.style.SimpleDialog);
		this.context = context;
		this.call = call;
		this.brandsType = brandsType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_brands);
		lv = (ListView) findViewById(R.id.lv_dialog_brands);
		btn = (Button) findViewById(R.id.btn_all);
		lv.setOnItemClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		btn.setOnClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
	}

	public void show(String brandstype) {
		// super.show() runs first because on first show it triggers onCreate, which assigns the lv
		// and btn used below.
		super.show();
		brandsTypeId = brandstype;
		// A null adapter means the list has not loaded yet; the highlight then comes from
		// brandsType in onPostExecute, not from this argument.
		if(adapter == null) { // 需要请求品牌数据的情况
			new AsyncViennaHotelBrandGet().execute();
		}else if(brandstype==null) { // 不需要请求并且选中全部
			adapter.setSelectIndex(-1);
			// Padding is read before setBackgroundResource and written back after it, because a
			// new background drawable replaces the view's padding with its own.
			int left = btn.getPaddingLeft();
			int right = btn.getPaddingRight();
			int top = btn.getPaddingTop();
			int bottom = btn.getPaddingBottom();
			btn.setBackgroundResource(R.drawable.promotion_pressed_bg);
			btn.setTextColor(Color.parseColor("#ff8a00"));
			btn.setPadding(left, top, right, bottom);
		}else { // 不需要请求，直接设置选中哪个品牌
			// Selects by brand code here, unlike onItemClick, which selects by row position.
			adapter.setSelectIndex(brandstype);
			int left = btn.getPaddingLeft();
			int right = btn.getPaddingRight();
			int top = btn.getPaddingTop();
			int bottom = btn.getPaddingBottom();
			btn.setBackgroundResource(R.drawable.dialog_bg);
			btn.setPadding(left, top, right, bottom);
			btn.setTextColor(Color.parseColor("#777777"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		ViennaHotelBrandGet.Brands b = (ViennaHotelBrandGet.Brands) adapter.getItem(position);
		adapter.setSelectIndex(position);
		// Only the pending choice changes; nothing reaches the Callback until OK is pressed.
		brandsTypeId = b.Brand;
		int left = btn.getPaddingLeft();
		int right = btn.getPaddingRight();
		int top = btn.getPaddingTop();
		int bottom = btn.getPaddingBottom();
		btn.setBackgroundResource(R.drawable.dialog_bg);
		btn.setPadding(left, top, right, bottom);
		SysoManager.println("品牌筛选："+b.BrandName+","+brandsTypeId);
		btn.setTextColor(Color.parseColor("#777777"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Passes null when all is chosen, and whatever brandsTypeId already holds if the user
			// changed nothing.
			call.call(brandsTypeId); // 返回品牌筛选的条件
			hide();
			break;
		case R.id.btn_all:
			// adapter is still null until the brand list loads, and then there is no row to clear.
			if (adapter != null) adapter.setSelectIndex(-1);
			brandsTypeId = null;
			SysoManager.println("品牌筛选：全部");
			int left = btn.getPaddingLeft();
			int right = btn.getPaddingRight();
			int top = btn.getPaddingTop();
			int bottom = btn.getPaddingBottom();
			btn.setBackgroundResource(R.drawable.promotion_pressed_bg);
			btn.setTextColor(Color.parseColor("#ff8a00"));
			btn.setPadding(left, top, right, bottom);
			break;
		}

	}

	private class AsyncViennaHotelBrandGet extends AsyncTaskDialog<Void, Void, ViennaHotelBrandGet> {

		public AsyncViennaHotelBrandGet() {
			super(context,true,false,false,false);
		}

		@Override
		protected ViennaHotelBrandGet doInBackground(Void... params) {
			return ResponseHelper.ViennaHotelBrandGet(HttpHelper.httpGet(RequestHelper.ViennaHotelBrandGet()));
		}

		protected void onPostExecute(ViennaHotelBrandGet result) {
			if (isOK(result)) {
				adapter = new BrandsAdapter(context, result.list);
				// Highlights the row whose Brand equals the constructor's brandsType; for example,
				// a match on the third entry selects index 2, while no match or a null brandsType
				// leaves every row unselected.
				if(brandsType!=null&&result.list!=null) {
					for(int i=0;i<result.list.size();i++) {
						ViennaHotelBrandGet.Brands b = result.list.get(i);
						if(brandsType.equals(b.Brand)) {
							adapter.setSelectIndex(i);
							break;
						}
					}
				}
				lv.setAdapter(adapter);
			}
		}

	}


	public interface Callback {
		public void call(String brandType);
	}

}
