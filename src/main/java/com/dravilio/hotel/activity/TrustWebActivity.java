/*
 * Shows the page named by the URL extra in a WebView with script, DOM storage and a fixed user
 * agent, then reacts when the user comes back to this screen from another one. The WebViewClient
 * keeps navigation inside the view, hands alipays URLs to an external app, and closes the screen
 * on a special close URL. resumeState counts resumes so the first one, right after onCreate, does
 * nothing. A later one either jumps to the menu or, when not entered after success, first opens
 * HotelSuccessActivity with the order number and tip.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;

/**
 * 信用住网页页面，用于支付宝支付完成，返回信用住成功页面进行状态获取。
 * @需要传入url参数，
 * @需要Success_In参数 
 * 
 */
public class TrustWebActivity extends BaseActivity{
	
	public static final String EXTRA_URL="URL";
	public static final String EXTRA_SUCCESS_IN="Success_In";
	
	private WebView webView;
	private String url;	//信用住订单URL
	private boolean successIn=false; //是否支付成功后进入
	private String orderNo;
	private String tip;
	
	/**
	 * Counts onResume calls: it is 0 at the first resume and 1 at the second, so the branch in
	 * onResume runs only on a return from another activity.
	 */
	private int resumeState=0;
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trues_web);
		setTitle("信用住支付");
		
		url = getIntent().getStringExtra(EXTRA_URL);
		successIn = getIntent().getBooleanExtra(EXTRA_SUCCESS_IN, false);
		orderNo = getIntent().getStringExtra("orderno");
		tip = getIntent().getStringExtra("tip");
		
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// Lets page scripts open new windows without a user gesture.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUserAgentString("Acme/Stay/Android/Ali/Trust/Web");
				
		webView.requestFocus();
		webView.setWebViewClient(new TrustWebViewClient());
		webView.setWebChromeClient(new TrustWebChromeClient());
		webView.loadUrl(url);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//从其他页面返回时处理
		if(resumeState==1){
			// Entered after success: the method returns before the increment, so resumeState stays
			// 1 and every later resume also goes to the menu.
			if(successIn){
				ActivityHelper.getInstance().finishToMenu();
				return;
			}else{
				Intent intent=new Intent(this,HotelSuccessActivity.class);
				intent.putExtra("ordercode", orderNo);
				intent.putExtra("tip", tip);
				intent.putExtra("IsHideBack", true);
				intent.putExtra("IsTrustSuccess", false);
				startActivity(intent);
				ActivityHelper.getInstance().finishToMenu();
				// Reset to 0; the increment below brings it back to 1, so the next resume takes
				// this branch again.
				resumeState=0;
			}
		}
		resumeState++;
	}
	
	public class TrustWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The page's alert() becomes a native dialog that cannot be cancelled, because the
			// page script waits until result.confirm() runs from the OK button. Returning true
			// tells the WebView the alert was handled here.
			AlertDialog.Builder builder = new AlertDialog.Builder(TrustWebActivity.this);
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}
	}

	public class TrustWebViewClient extends WebViewClient
	{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			SysoManager.println("信用住网页打开新的："+url);
			// Compared ignoring case; this URL closes the screen instead of loading anything.
			if("acmestay://aliClose".equalsIgnoreCase(url)){	//支付宝内部URL操作
				SysoManager.println("URL关闭处理："+url);
				finish();
			}else if(url!=null && url.startsWith("alipays")){
				try{
					// If no app handles the alipays URI, startActivity throws, and the catch shows
					// a toast saying the app is not installed.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}catch(Exception e){
					ToastManager.showMsg(TrustWebActivity.this,"您还未安装支付宝APP");
					SysoManager.printStackTrace(e);
				}
			}else{
				view.loadUrl(url);
			}
			// True for every URL, so the WebView never navigates by itself; any other URL is
			// loaded again into the same view.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			SysoManager.println("信用住网页打开开始："+url);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			SysoManager.println("信用住网页打开结束："+url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			SysoManager.println("信用住网页打开失败："+errorCode+","+description);
		}
	}
	
}
