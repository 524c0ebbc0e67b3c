/*
 * Shows a dialog at the bottom of the screen with four sort orders as radio buttons. The checked
 * order is tracked in sort and passed to the Callback when OK is pressed. The recommended order is
 * represented by a null sort value. Both onCreate and show(String) check the radio button that
 * matches the value given to them.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.dravilio.android.view.R;

public class SelectSortDialog extends Dialog implements
		RadioGroup.OnCheckedChangeListener {

	public static final String Sort_Distance = "distance";
	public static final String Sort_Price = "price";
	// 推荐
	public static final String Sort_Recommend = null;
	public static final String Sort_Score = "score";

	private RadioGroup rg;

	public interface Callback {
		public void call(String sort);
	}

	private Callback call;
	private String sort;

	public SelectSortDialog(Context context, String sort, Callback call) {
		super(context, R.style.SimpleDialog);
		this.call = call;
		this.sort = sort;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_sort);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		rg = (RadioGroup) findViewById(R.id.sort_group);
		rg.setOnCheckedChangeListener(this);
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call.call(sort);
				hide();
			}
		});
		// Checks the button for the constructor's value. rg.check fires onCheckedChanged, which
		// writes the same value back into sort. A value matching none of the four leaves no button
		// checked.
		if (Sort_Distance.equals(sort)) {
			rg.check(R.id.rb_sort_distance);
		} else if (Sort_Price.equals(sort)) {
			rg.check(R.id.rb_sort_price);
		} else if (Sort_Recommend == sort) {
			rg.check(R.id.rb_sort_recommend);
		} else if (Sort_Score.equals(sort)) {
			rg.check(R.id.rb_sort_score);
		}
	}

	/**
	 * Calls super.show() first so that onCreate has created rg. The sort field is updated only
	 * through onCheckedChanged, when rg.check changes the checked button.
	 */
	public void show(String sort) {
		super.show();
		if (Sort_Distance.equals(sort)) {
			rg.check(R.id.rb_sort_distance);
		} else if (Sort_Price.equals(sort)) {
			rg.check(R.id.rb_sort_price);
		} else if (Sort_Recommend == sort) {
			rg.check(R.id.rb_sort_recommend);
		} else if (Sort_Score.equals(sort)) {
			rg.check(R.id.rb_sort_score);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves sort unchanged.
		switch (checkedId) {
		case R.id.rb_sort_distance:
			sort = Sort_Distance;
			break;
		case R.id.rb_sort_price:
			sort = Sort_Price;
			break;
		case R.id.rb_sort_recommend:
			sort = Sort_Recommend;
			break;
		case R.id.rb_sort_score:
			sort = Sort_Score;
			break;
		}
	}

}
