package com.dravilio.hotel.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import by.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.LogUtil;
import com.dravilio.hotel.widget.LoadingDialog;

import entity.BaseResult;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;

/**
 * 在线客服
 */
public class ServiceOnlineActivity extends BaseActivity implements View.OnClickListener {
	
	private WebView webView;
	private LoadingDialog loadingDialog;

	private final static int REQUEST_FILE_CHOOSER = 1;
	
	private String userId;
	private ValueCallback filePathCallback;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_serviceonline);
		//软键盘升起时推上布局。避免webview挡住输入框
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initViews();
	}

	private void initViews() {
		String tuoguanUrl="http://webchat.acmestay.example/EliteWebChat/jsp/common/visitorMobileEnter.html";
		
		setHeadTitle("在线客服");
		findViewById(R.id.btn_head_left).setOnClickListener(this);
		loadingDialog = new LoadingDialog(this, true);
		
		webView = (WebView) findViewById(R.id.web_join);
		WebSettings t=webView.getSettings();
		t.setJavaScriptEnabled(true);
		t.setSupportZoom(false);
		t.setBuiltInZoomControls(false);
		webView.setWebViewClient(new ServiceWebViewClient());
		webView.setWebChromeClient(new ServiceWebChromeClient());
		
		if(userManager.isLogin()){
			userId = userManager.getUserId();
			new LoadChatLoginTask().startTask();
		}else{
			webView.loadUrl(tuoguanUrl);
		}
		LogUtil.log("加载URL："+webView.getUrl());
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILE_CHOOSER ) {
			if (filePathCallback != null) {
				Uri result = null;
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_left:
			finish();
			break;
		}
	}
	
	public class ServiceWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || "http://www.acmestay.example/".equals(url)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
		}
	}
	
	public class ServiceWebChromeClient extends WebChromeClient {
		
		public void openFileChooser(ValueCallback uploadMsg) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
		}

		public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
			filePathCallback = uploadMsg;
			Intent i = new Intent( Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult( Intent.createChooser( i, "File Browser" ), REQUEST_FILE_CHOOSER);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {   
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult( Intent.createChooser( i, "File Chooser" ), ServiceOnlineActivity.REQUEST_FILE_CHOOSER);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.cancel();
			loadingDialog=null;
		}
	}
	
	
	private class LoadChatLoginTask extends LoadingAsyncTask<Void, BaseResult>{

		protected LoadChatLoginTask() {
			super(ServiceOnlineActivity.this, true, true, false, false);
		}

		@Override
		protected BaseResult runInBackground(Void... params) {
			String json = RequestUrlBuilder.buildChatLogin(userId);
			return RequestApi.parseBaseResult(ResponseParser.fetch(json));
		}

		@Override
		protected void onTaskResult(BaseResult result) {
			if(checkResult(result)){
				if("1".equals(result.status)){
					String session;
					if(userManager.hasCardNo()){
						session = userManager.getCardNo();
					}else{
						session = userManager.getLoginName();
					}
					String s = "http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName="+session+"&password="+session;
					//不在日志中输出登录信息
					LogUtil.log("在线客服的URL：http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do");
					webView.loadUrl(s);
				}else{
					LogUtil.log("++++++++++++++http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
					webView.loadUrl("http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
				}
			}else{
				LogUtil.log("++++++++++++++http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
				webView.loadUrl("http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
			}
		}
		
	}

}
