/*
 * Shows a fixed cooperation page in a WebView with script on and zoom off, with a loading dialog
 * over each page load. The WebViewClient sends mailto:, geo:, tel: and one exact home-page URL to
 * other apps, and loads everything else in the same view.
 */
package com.dravilio.hotel.activity.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.widget.HttpingDialog;

/**
 * 合作加盟
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private HttpingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the WebView set up before super.onCreate; setTitle and
		// findViewById in initWebView need this layout in place.
		setContentView(R.layout.fragment_join);
		initWebView();
		super.onCreate(savedInstanceState);
	}
	
	private void initWebView() {
		loadingDialog = new HttpingDialog(this, true);
		setTitle("合作加盟");
		findViewById(R.id.btn_head_left).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_join);
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setSupportZoom(false);
		set.setBuiltInZoomControls(false);
		
		webView.setWebViewClient(new JoinWebViewClient());
		webView.loadUrl("http://co.acmestay.example/m/Advantage.aspx");
		SysoManager.println("加载URL：http://co.acmestay.example/m/Advantage.aspx");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_left:
			finish();
			break;
		
		}
		
	}
	
	public class JoinWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The home page must match exactly; the same site with any path or query loads inside
			// the view.
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || "http://www.acmestay.example/".equals(url)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// True for every URL, so the WebView never follows a link by itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown at the start of each page load and cancelled when it finishes.
			loadingDialog.show();
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingDialog.cancel();
		}
	}

}
