/*
 * Opens a web page in an in-app WebView. The URL extra is extended with whichever search extras
 * were passed and, when logged in, the login token.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

/**
 * 钟点房网页：URL 加上城市、入住日期、关键词、位置(登录后还有token)作为参数
 */
public class H5SZFActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_simple);
		setTitle("钟点房");
		Uri.Builder url = Uri.parse(getIntent().getStringExtra("URL")).buildUpon();
		// Only extras that are present are appended, so missing keys are left out of the query
		// rather than sent empty.
		for (String key : new String[] { "cityname", "cityno", "indate", "keyword", "latitude", "longitude" }) {
			if (getIntent().getStringExtra(key) != null) {
				url.appendQueryParameter(key, getIntent().getStringExtra(key));
			}
		}
		if (sp.isLogin()) {
			url.appendQueryParameter("token", sp.getToken());
		}
		WebView web = (WebView) findViewById(R.id.webview);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url.build().toString());
	}
}
