/*
 * Shows a dialog at the bottom of the screen for picking one promotion type from a list loaded
 * over the network. An "all" button clears the choice, and OK hands the chosen id to a Callback.
 * The list is fetched by an AsyncTaskDialog on the first show(String) call that finds no adapter.
 * Later calls reuse the adapter and only restore the selection. The chosen id is kept in
 * PromoTypeId, which show, row clicks and the "all" button write and OK reads. The "all" button is
 * highlighted exactly when that id is null.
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
import com.dravilio.hotel.adapter.PromoAdapter;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaPromoTypeGet;
import com.dravilio.hotel.entity.ViennaPromoTypeGet.Promo;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class SelectPromoDialog extends Dialog implements android.widget.AdapterView.OnItemClickListener, android.view.View.OnClickListener {

	/**
	 * Receives the current promotion type id when OK is pressed, or null if "all" was chosen.
	 */
	public interface Callback {
		public void call(String PromoTypeId);
	}

	private PromoAdapter adapter;
	private Context context;
	private ListView lv;
	private Callback call;
	// 活动id
	private String PromoTypeId;
	private Button btn;
	/**
	 * Value given to the constructor, read only in onPostExecute to preselect a row when the list
	 * first loads.
	 */
	private String promoType;

	public SelectPromoDialog(Context context, String promoType, Callback call) {
		super(context, R.style.SimpleDialog);
		this.context = context;
		this.call = call;
		this.promoType = promoType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_promo);
		lv = (ListView) findViewById(R.id.lv_dialog_promo);
		btn = (Button) findViewById(R.id.btn_all);
		lv.setOnItemClickListener(this);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		btn.setOnClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Removes the decor padding and stretches the window to full width with content height,
		// anchored to the bottom of the screen.
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
	}

	/**
	 * 显示
	 * 
	 * @param promotype
	 *            默认选项
	 */
	public void show(String promotype) {
		// super.show() runs first so that onCreate has already created lv and btn before they are
		// used below.
		super.show();
		this.PromoTypeId = promotype;
		// adapter stays null until a load passes isOK, so every show before then starts a new
		// fetch and leaves the button's look unchanged.
		if (adapter == null) {
			// 加载数据
			new AsyncViennaPromoTypeGet().execute();
		} else {
			// Null stands for "all": no row is selected and the button gets the orange pressed
			// look.
			if (promotype == null) {
				adapter.setSelectIndex(-1);
				// Changing the background resource can reset padding, so it is saved first and
				// restored after.
				int left = btn.getPaddingLeft();
				int right = btn.getPaddingRight();
				int top = btn.getPaddingTop();
				int bottom = btn.getPaddingBottom();
				btn.setBackgroundResource(R.drawable.promotion_pressed_bg);
				btn.setTextColor(Color.parseColor("#ff8a00"));
				btn.setPadding(left, top, right, bottom);
			} else {
				adapter.setSelectIndex(promotype);
				int left = btn.getPaddingLeft();
				int right = btn.getPaddingRight();
				int top = btn.getPaddingTop();
				int bottom = btn.getPaddingBottom();
				btn.setBackgroundResource(R.drawable.dialog_bg);
				btn.setPadding(left, top, right, bottom);
				btn.setTextColor(Color.parseColor("#777777"));
			}
		}
	}

	private class AsyncViennaPromoTypeGet extends
			AsyncTaskDialog<Void, Void, ViennaPromoTypeGet> {

		public AsyncViennaPromoTypeGet() {
			super(context, true, false, false, false);
		}

		@Override
		protected ViennaPromoTypeGet doInBackground(Void... params) {
			return ResponseHelper.ViennaPromoTypeGet(HttpHelper.httpGet(RequestHelper.ViennaPromoTypeGet()));
		}

		@Override
		protected void onPostExecute(ViennaPromoTypeGet result) {
			// If isOK rejects the result, nothing is assigned and the next show tries the load
			// again.
			if (isOK(result)) {
				adapter = new PromoAdapter(context, result.list);
				// 设置
				if (promoType != null && result.list != null) {
					// Selects the first row whose PromoTypeId equals the constructor's promoType.
					// For example, with ids [a, b, c] and promoType "b", index 1 is selected. With
					// no match, setSelectIndex is not called.
					for (int i = 0; i < result.list.size(); i++) {
						Promo p = result.list.get(i);
						if (promoType.equals(p.PromoTypeId)) {
							adapter.setSelectIndex(i);
							break;
						}
					}
				}
				lv.setAdapter(adapter);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Promo p = (Promo) adapter.getItem(position);
		// Picking a row switches the "all" button back to its plain grey look, since a specific
		// type is now chosen.
		adapter.setSelectIndex(position);
		// 记录被选中的活动
		this.PromoTypeId = p.PromoTypeId;
		// 设置按钮背景
		int left = btn.getPaddingLeft();
		int right = btn.getPaddingRight();
		int top = btn.getPaddingTop();
		int bottom = btn.getPaddingBottom();
		btn.setBackgroundResource(R.drawable.dialog_bg);
		btn.setPadding(left, top, right, bottom);
		SysoManager.println("活动筛选："+p.PromoType+","+PromoTypeId);
		btn.setTextColor(Color.parseColor("#777777"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// hide() keeps the dialog and its loaded adapter, so a later show reuses them without
			// fetching again.
			call.call(PromoTypeId);
			hide();
			break;
		case R.id.btn_all:
			// adapter is null until the first load succeeds, and then there is no row to clear.
			if (adapter != null) adapter.setSelectIndex(-1);
			PromoTypeId = null;
			SysoManager.println("活动筛选：全部");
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
}
