/*
 * Shows one points-mall gift and lets the user start exchanging it. onCreate reads the gift id
 * from the Intent, binds the views, sets up the WebView and starts AsyncViennaGiftDetailGet. That
 * task fetches the gift over HTTP, fills the name, the four tier prices and the HTML summary, and
 * saves name, points and product attribute in fields. The header-right button forwards those
 * fields to IntegralMallExchangeActivity, so a tap before a successful load sends null name and
 * points and an empty attribute.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaGiftDetailGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 商城详情页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class IntegralMallDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the gift id; the same "GiftID" literal is reused when forwarding to the
	 * exchange screen.
	 */
	public static final String Extra_GiftID = "GiftID";
	private String giftID;  //商品编号
	private TextView mallName;
	private TextView guibingP;
	private TextView zhizunP;
	private TextView zuanshiP;
	private TextView shenshiP;
	private WebView  web;
	
	private String mallNameStr; //商品名称
	private String integralStr; //兑换所需积分
	/**
	 * Starts as "" so a non-null attribute is forwarded if the user taps exchange before the
	 * detail has loaded.
	 */
	private String ProductAttribute=""; //商品类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall_detail);
		setTitle("商品详情");
		
		giftID = getIntent().getStringExtra(Extra_GiftID);
		mallName = (TextView) this.findViewById(R.id.mail_detail_title);
		guibingP = (TextView) this.findViewById(R.id.mail_detail_guibing_price);
		zhizunP = (TextView) this.findViewById(R.id.mail_detail_zhizun_price);
		zuanshiP = (TextView) this.findViewById(R.id.mail_detail_zuanshi_price);
		shenshiP = (TextView) this.findViewById(R.id.mail_detail_shenshi_price);
		web = (WebView)this.findViewById(R.id.webView1);
		
		//web加载数据
		WebSettings settings=web.getSettings();
		// JavaScript is enabled so scripts inside the server-supplied summary HTML can run.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		((TextView)findViewById(R.id.tv_head_right)).setText("立即兑换");
		// Started only after every view is bound, because onPostExecute writes into those views.
		new AsyncViennaGiftDetailGet().execute();
	}
	
	@Override
	public void onClickHeadRight(View v) {
		// These keys match the Extra_ constants read by IntegralMallExchangeActivity, which parses
		// "Point" as the unit cost.
		Intent intent = new Intent(this,IntegralMallExchangeActivity.class);
		intent.putExtra("Name", mallNameStr);
		intent.putExtra("Point", integralStr);
		intent.putExtra("GiftID", giftID);
		intent.putExtra("ProductAttribute", ProductAttribute);
		this.startActivity(intent);
	}
	
	private class AsyncViennaGiftDetailGet extends AsyncTaskDialog<Void, Void, ViennaGiftDetailGet>{

		public AsyncViennaGiftDetailGet() {
			super(IntegralMallDetailActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaGiftDetailGet doInBackground(Void... params) {
			// Runs off the UI thread: builds the request from the stored token and gift id,
			// performs a GET and parses the reply.
			return ResponseHelper.ViennaGiftDetailGet(HttpHelper.httpGet(RequestHelper.ViennaGiftDetailGet(sp.getToken(), giftID, "1")));
		}
		
		@Override
		protected void onPostExecute(ViennaGiftDetailGet result) {
			// Views and forwarded fields change only when isOK accepts the result; otherwise they
			// keep their earlier values.
			if(isOK(result)){
				mallName.setText(result.Name);
				guibingP.setText("贵宾价："+result.PointGB+"积分");
				zhizunP.setText("至尊价："+result.PointZZ+"积分");
				zuanshiP.setText("钻石价："+result.PointZS+"积分");
				shenshiP.setText("绅士价："+result.PointSS+"积分");
				SysoManager.println("加载HTML:"+result.Summary);
				// A null base URL is passed, and the summary is rendered as UTF-8 HTML.
				web.loadDataWithBaseURL(null, result.Summary, "text/html", "utf-8",null);
				mallNameStr = result.Name;
				// This generic Point value, not one of the tier prices shown above, is what the
				// exchange screen multiplies by quantity.
				integralStr = result.Point;
				ProductAttribute = result.ProductAttribute;  //总商品类型
			}
		}
	}
}
