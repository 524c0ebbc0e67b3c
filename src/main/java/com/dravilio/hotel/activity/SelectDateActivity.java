/*
 * Lets the user pick check-in and check-out dates on two DatePickers, which start from the
 * incoming extras or from today and tomorrow by hotel time. On OK the dates are checked. If they
 * are valid, they are written back into the launching intent and returned as the result.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.util.DateTimeUtil;

import java.util.Locale;

/**
 * 入住、离店日期选择：DateIn/DateOut (yyyy-MM-dd) 带进来，确定后以同名返回
 */
public class SelectDateActivity extends BaseActivity {
	public static final String Extra_DateIn = "DateIn";
	public static final String Extra_DateOut = "DateOut";

	private DatePicker dpIn, dpOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		setTitle("选择日期");
		dpIn = (DatePicker) findViewById(R.id.dp_date_in);
		dpOut = (DatePicker) findViewById(R.id.dp_date_out);
		setDate(dpIn, getIntent().getStringExtra(Extra_DateIn), DateTimeUtil.getInHotelToday());
		setDate(dpOut, getIntent().getStringExtra(Extra_DateOut), DateTimeUtil.getInHotelTomorrow());
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	private void setDate(DatePicker dp, String date, String def) {
		// A null value, or one not shaped as four, two and two digits joined by hyphens, falls
		// back to def.
		String[] d = (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") ? def : date).split("-");
		// DatePicker months count from 0, so 1 is taken off here and added back in getDate.
		dp.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
	}

	private String getDate(DatePicker dp) {
		return String.format(Locale.US, "%04d-%02d-%02d", dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
	}

	@Override
	public void onClick(View v) {
		String in = getDate(dpIn), out = getDate(dpOut);
		// A plain string comparison works because both sides are zero-padded yyyy-MM-dd, which
		// sorts in the same order as the dates.
		if (in.compareTo(DateTimeUtil.getInHotelToday()) < 0) {
			ToastManager.showMsg(this, "入住日期不能早于今天");
		} else if (out.compareTo(in) <= 0) {
			// Reached when check-out is on or before check-in. Equal dates are rejected too, so a
			// stay is at least one night.
			ToastManager.showMsg(this, "离店日期须晚于入住日期");
		} else {
			setResult(RESULT_OK, getIntent().putExtra(Extra_DateIn, in).putExtra(Extra_DateOut, out));
			finish();
		}
	}
}
