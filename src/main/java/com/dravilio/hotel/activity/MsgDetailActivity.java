/*
 * Shows one message passed in through intent extras and, when the look-more link is tapped, opens
 * a screen chosen by the appview extra. init reads every extra once into fields, fills the views
 * and registers the click handlers, and onClick later reads those same fields, so init must run
 * before any click. The appparam extra is split on '&' into params, which findParam searches by
 * name to supply an order number or promotion type to the next screen.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;

public class MsgDetailActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backView;
	private TextView titleView;
	private Intent mIntent = null;

	private TextView msgTitleView;
	private TextView msgDateView;
	private ImageView msgImageView;
	private TextView msgContentView;
	private TextView msgLookView;

	private String title = "";
	private String date = "";
	private String imageUrl = "";
	private String content = "";
	private String appview = "";
	private String appparam = "";
	private String indexUrl = "";
	private ImageLoader loader;
	private String[] params;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Called before setContentView, because Android requires window features to be requested
		// before content is added; it removes the default title bar so the layout's own header row
		// is used.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_detail);
		init();
	}

	private void findViews()
	{
		backView = (ImageButton) findViewById(R.id.btn_head_left);
		titleView = (TextView) findViewById(R.id.tv_head_title);

		msgTitleView = (TextView) findViewById(R.id.msg_title);
		msgDateView = (TextView) findViewById(R.id.msg_date);
		msgImageView = (ImageView) findViewById(R.id.msg_image);
		msgContentView = (TextView) findViewById(R.id.msg_content);
		msgLookView = (TextView) findViewById(R.id.look_more_msg);
	}

	private void init()
	{
		loader = ImageLoader.getInstance();
		findViews();

		titleView.setText("消息详情");

		mIntent = getIntent();

		title = mIntent.getStringExtra("title");
		date = mIntent.getStringExtra("date");
		imageUrl = mIntent.getStringExtra("imageUrl");
		content = mIntent.getStringExtra("content");
		appview = mIntent.getStringExtra("appview");
		appparam = mIntent.getStringExtra("appparam");
		indexUrl = mIntent.getStringExtra("indexUrl");
		// For example "orderno=A1&promotiontype=3" becomes two "name=value" segments that
		// findParam later scans.
		params = appparam.split("&");

		msgTitleView.setText(title);
		msgDateView.setText(date);
		// When imageUrl is null neither branch runs, so the image view keeps the visibility the
		// layout gives it; an empty string hides it.
		if (imageUrl != null)
		{
			if (!imageUrl.equals(""))
			{
				msgImageView.setVisibility(View.VISIBLE);
				loader.displayImage(imageUrl, msgImageView);
			}
			else
			{
				msgImageView.setVisibility(View.GONE);
			}
		}
		msgContentView.setText(content);

		backView.setOnClickListener(this);
		msgLookView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// BaseActivity handles the click first, and only then are this class's own views matched
		// by identity.
		super.onClick(v);
		if (v == backView)
		{
			finish();
		}
		else if (v == msgLookView)
		{
			// Dispatch on appview: an empty string opens the web page screen and each known key
			// opens its matching screen. "hongbaolist" only shows a toast, and an unrecognised key
			// returns without navigating.
			if (appview != null)
			{
				if (appview.equals(""))
				{
					mIntent = new Intent(this, HuoDongWebViewActivity.class);
				}
				else if (appview.equals("orderdetail"))
				{
					mIntent = new Intent(this, HotelOrderDetailActivity.class);
					mIntent.putExtra("OrderNO", findParam(params, "orderno"));
				}
				else if (appview.equals("piontlist"))
				{
					mIntent = new Intent(this, IntegralActivity.class);
				}
				else if (appview.equals("couponlist"))
				{
					mIntent = new Intent(this, CouponListActivity.class);
				}
				else if (appview.equals("hongbaolist"))
				{
					ToastManager.showMsg(this, "尊敬的会员，您还未获得红包哦!");
					return;
				}
				else if (appview.equals("vienna:appview/promotemplate1"))
				{
					mIntent = new Intent(this, HuoDongFourActivity.class);
					mIntent.putExtra("PromoType", findParam(params, "promotiontype"));
					mIntent.putExtra("ImageURL", imageUrl);
				}
				else if ("tjyouli".equals(appview))
				{
					mIntent = new Intent(this, ShareHotelActivity.class);
				}
				else if ("newtjyouli".equals(appview))
				{
					mIntent = new Intent(this, ShareGiftActivity.class);
				}
				else if ("vienna:appview/integralmall"
						.equals(appview))
				{
					mIntent = new Intent(this, IntegralMallActivity.class);
				}
				else
				{
					return;
				}
				// Every screen started from here receives the indexUrl extra, including those that
				// also get extra parameters.
				mIntent.putExtra("IndexURL", indexUrl);
				startActivity(mIntent);
			}
		}
	}

	/**
	 * Returns the text after the first '=' of the last segment containing param anywhere. For
	 * example, ["orderno=A1","x=2"] with "orderno" gives index 7, and substring(8) gives "A1".
	 * With no match the result is "". A matching segment without '=' is returned whole, since
	 * indexOf gives -1 and substring starts at 0.
	 */
	private String findParam(String[] params, String param)
	{
		String result = "";
		for (int i = 0; i < params.length; i++)
		{
			if (params[i].contains(param))
			{
				int index = params[i].indexOf("=");
				result = params[i].substring(index + 1, params[i].length());
			}
		}
		return result;
	}
}
