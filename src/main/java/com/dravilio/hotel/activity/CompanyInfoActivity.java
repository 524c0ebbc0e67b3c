/*
 * Shows the stored agreement-unit profile read from preferences, one value per text view. There
 * are no network calls, so the values are only as current as the last time they were saved.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

/** 协议单位信息: the agreement unit's details, as stored at its login */
public class CompanyInfoActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		setTitle("单位信息");

		// ids and values are parallel arrays, and the i-th view shows the i-th value. Both must
		// keep the same order and length, or the loop will mislabel fields or go out of bounds.
		int[] ids = { R.id.tv_company_agreeno, R.id.tv_company_agreetype, R.id.tv_company_unitname, R.id.tv_company_linkman,
				R.id.tv_company_mobile, R.id.tv_company_address, R.id.tv_company_tel, R.id.tv_company_fax };
		String[] values = { sp.getUser2AgreeNo(), sp.getUser2AgreeType(), sp.getUser2UnitName(), sp.getUser2Linkman(),
				sp.getUser2Mobile(), sp.getUser2Address(), sp.getUser2Tel(), sp.getUser2Fax() };
		for (int i = 0; i < ids.length; i++)
		{
			((TextView) findViewById(ids[i])).setText(values[i]);
		}
	}
}
