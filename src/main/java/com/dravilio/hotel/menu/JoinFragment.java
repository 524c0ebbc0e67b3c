/*
 * Shows a fixed web page inside a WebView with JavaScript on and zoom off, with a progress dialog
 * covering each page load. Email, map and phone links, and the exact site root URL, are handed to
 * an outside app; all other links stay in the view.
 */
package com.dravilio.hotel.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseLeftFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.widget.HttpingDialog;

public class JoinFragment extends BaseLeftFragment {
	private WebView web;
	private HttpingDialog dialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dialog = new HttpingDialog(getActivity(), true);
		View v = inflater.inflate(R.layout.fragment_join, container,false);
		setTitle(v, "合作加盟");
		v.findViewById(R.id.btn_head_left).setOnClickListener(this);
		web = (WebView) v.findViewById(R.id.web_join);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);// 不需要缩放控件
		web.setWebViewClient(new MyWebViewClient());
		web.loadUrl("http://api.hotelchain.example/statics/JoinUs.html");
		SysoManager.println("加载URL：http://api.hotelchain.example/statics/JoinUs.html");
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_left:
			openMenu();
			break;
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The site root matches only as the exact string, so any deeper path on that host
			// loads in the WebView.
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:")|| "http://www.hotelchain.example/".equals(url)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// True on both branches, because the WebView's own load is replaced either by the
			// outside intent or by the explicit loadUrl.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown on every page start, including redirects, and cancelled when the page
			// finishes.
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.cancel();
		}
	}

}
