/*
 * Lets the user choose a coupon, either from a grid loaded for the account or by typing a code,
 * and returns that code to the caller as RESULT_OK. The CouponTypeId extra picks the wording: "0"
 * selects the cash-voucher texts, while any other value, including a missing one, selects the
 * discount-coupon texts. onCreate fills the rule text from sp, either directly or after
 * AsyncViennaAppTipGet refreshes it. It then starts AsyncViennaCouponSelect, whose result decides
 * between the grid and the no-data view. A grid pick goes through a confirm dialog, while a typed
 * code returns at once if it is not empty.
 */
package com.dravilio.hotel.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.RoomCouponAdapter;
import com.dravilio.hotel.async.AsyncViennaAppTipGet;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaCouponSelect;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.ViennaDialog;

public class SelectCouponActivity extends BaseActivity
{
	public static final String Return_CouponCode = "CouponCode";

	public static final String Extra_CouponTypeId = "CouponTypeId";

	private String CouponTypeId;
	/**
	 * Holds the code that mFinish returns; a grid pick or the confirm button overwrites it.
	 */
	private String couCode = "";

	private GridView couponGrid;
	private TextView noData;
	private EditText couponCode;
	private TextView tvTip;
	private TextView tvRule;
	private RoomCouponAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		couponGrid = (GridView) findViewById(R.id.promo_coupon_grid);
		noData = (TextView) findViewById(R.id.no_data_promo_coupon);
		couponCode = (EditText) findViewById(R.id.promo_coupon_code);
		tvTip = (TextView) findViewById(R.id.promo_coupon_tip);
		tvRule = (TextView) findViewById(R.id.fill_order_tip);

		CouponTypeId = getIntent().getStringExtra(Extra_CouponTypeId);
		if ("0".equals(CouponTypeId))
		{
			setTitle("使用现金券");
			tvTip.setText("请选择现金券或填写现金券码");
			couponCode.setHint("请输入您的现金券码");
			noData.setText("没有可用的现金券");
		}
		else
		{
			setTitle("使用优惠券");
			tvTip.setText("请选择优惠券或填写优惠券码");
			couponCode.setHint("请输入您的优惠券码");
			noData.setText("没有可用的优惠券");
		}
		// When tips need refreshing, the rule text is set only in the callback after the refresh;
		// otherwise the stored tip is shown at once.
		if (sp.isTipUpdate())
			new AsyncViennaAppTipGet(this, new AsyncViennaAppTipGet.CallBack()
			{
				@Override
				public void callback()
				{
					if ("0".equals(CouponTypeId))
						tvRule.setText(sp.getTipXianJinQuanSelect());
					else
						tvRule.setText(sp.getTipYouHuiQuanSelect());
				}
			}).execute();
		else
		{
			if ("0".equals(CouponTypeId))
				tvRule.setText(sp.getTipXianJinQuanSelect());
			else
				tvRule.setText(sp.getTipYouHuiQuanSelect());
		}

		// CouponTypeId is passed into the request together with the token.
		new AsyncViennaCouponSelect().execute();

		couponGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// adapter is set only after a non-empty list has loaded, which is also the only
				// case in which the grid is shown.
				ViennaCouponSelect.Coupon c = (ViennaCouponSelect.Coupon) adapter.getItem(position);
				// The code is stored before the dialog so that a "是的" answer can return it; "不了"
				// only closes the dialog.
				couCode = c.CouponCode;
				showConfirmDialog();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		int resId = v.getId();
		switch (resId)
		{
		case R.id.promo_coupon_code_confirm:
			// The typed code replaces any code picked earlier from the grid.
			couCode = couponCode.getText().toString();
			if (couCode == null || couCode.equals(""))
				ToastManager.showMsg(this, "券码不能为空");
			else
				mFinish();
			break;
		default:
			break;
		}
	}

	private void showConfirmDialog()
	{
		ViennaDialog.Builder builder = new ViennaDialog.Builder(this);
		String msg;
		if ("0".equals(CouponTypeId))
			msg = "您是否确定使用该现金券?";
		else
			msg = "您是否确定使用该优惠券?";
		builder.setContent(msg).setPositiveButton("是的", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				mFinish();
			}
		}).setNegativeButton("不了", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).create().show();
	}

	private void mFinish()
	{
		Intent intent = getIntent();
		// The launching intent goes back with the chosen code added.
		intent.putExtra(Return_CouponCode, couCode);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	// 优惠券接口
	private class AsyncViennaCouponSelect extends AsyncTaskDialog<Void, Void, ViennaCouponSelect>
	{

		protected AsyncViennaCouponSelect()
		{
			super(SelectCouponActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCouponSelect doInBackground(Void... params)
		{
			return ResponseHelper.ViennaCouponSelect(HttpHelper.httpGet(RequestHelper.ViennaCouponSelect(sp.getToken(), CouponTypeId)));
		}

		@Override
		protected void onPostExecute(ViennaCouponSelect result)
		{
			// When isOK rejects the result, neither the grid nor the no-data view is changed.
			if (isOK(result))
				if (result.list != null && result.list.size() > 0)
				{
					couponGrid.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					adapter = new RoomCouponAdapter(SelectCouponActivity.this, result.list);
					couponGrid.setAdapter(adapter);
				}
				else
				{
					couponGrid.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					if ("0".equals(CouponTypeId))
						tvTip.setText("您的账户暂无可用现金券，您可以输入现金券码！");
					else
						tvTip.setText("您的账户暂无可用优惠券，您可以输入优惠券码！");
				}
		}
	}
}
