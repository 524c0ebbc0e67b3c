/*
 * Shows an event detail page: the URL comes from the "IndexURL" extra and is loaded into the
 * layout's WebView with JavaScript turned on.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

/**
 * 活动页：显示 IndexURL 的页面
 */
public class HuoDongWebViewActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_simple);
		setTitle("活动详情");
		WebView web = (WebView) findViewById(R.id.webview);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an outside browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("IndexURL"));
	}
}
