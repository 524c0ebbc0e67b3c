/*
 * Builds a dialog from the dialog_webview layout that loads the given URL in its web view with
 * JavaScript on, and closes from its close button.
 */
package com.dravilio.hotel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilio.android.view.R;

/** a page (an activity's rules) shown over the screen, with a close button */
public class WebviewDialog extends SimpleDialog {

	@SuppressLint("SetJavaScriptEnabled")
	public WebviewDialog(Context context, String url) {
		super(context, R.layout.dialog_webview);
		WebView web = (WebView) findViewById(R.id.webview);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links loading inside this web view instead of
		// handing them to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike dismiss, cancel also runs any cancel listener set on the dialog.
				cancel();
			}
		});
	}
}
