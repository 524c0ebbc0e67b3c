/*
 * Opens an online customer-service chat in a WebView and logs the user in when possible. A
 * logged-in user starts LoadChatLoginTask, whose server result picks the login URL. Data equal to
 * "1" logs in with the stored card number or user name; any other result, or a failed request,
 * uses the visitor login. Users who are not logged in get the visitor entry page directly. File
 * uploads from the page go to a system content picker, with the WebView's callback kept in
 * filePathCallback until onActivityResult hands the picked Uri back.
 */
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

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.HttpingDialog;

/**
 * 在线客服
 */
public class ServiceOnlineActivity extends BaseActivity implements View.OnClickListener {
	
	private WebView webView;
	private HttpingDialog loadingDialog;

	/**
	 * Request code linking the picker result in onActivityResult to the callback stored when the
	 * picker was opened.
	 */
	private final static int REQUEST_FILE_CHOOSER = 1;
	
	private String token;
	/**
	 * Raw type, so it can hold both a plain WebView callback and the wrapper built in
	 * onShowFileChooser. It is set before each picker launch and cleared once a value is
	 * delivered.
	 */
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
		
		setTitle("在线客服");
		findViewById(R.id.btn_head_left).setOnClickListener(this);
		loadingDialog = new HttpingDialog(this, true);
		
		webView = (WebView) findViewById(R.id.web_join);
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new ServiceWebViewClient());
		webView.setWebChromeClient(new ServiceWebChromeClient());
		
		// When logged in, the chat URL is loaded only after the login task finishes, not here.
		if(sp.isLogin()){
			token = sp.getToken();
			new LoadChatLoginTask().execute();
		}else{
			webView.loadUrl(tuoguanUrl);
		}
		// In the logged-in case no page has been requested yet when this runs, so the logged URL
		// is not the chat URL.
		SysoManager.println("加载URL："+webView.getUrl());
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILE_CHOOSER ) {
			if (filePathCallback != null) {
				// Stays null when the picker was cancelled or returned no data; null is still
				// delivered so the page's pending request gets an answer.
				Uri result = null;
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}
				filePathCallback.onReceiveValue(result);
				// Cleared so a later result with no new request behind it is ignored.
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
			// Null-checked because onDestroy drops the dialog while the page may still report load
			// events.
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

		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> uploadMsg, FileChooserParams params) {
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri uri) {
					uploadMsg.onReceiveValue(uri == null ? null : new Uri[] { uri });
				}
			});
			return true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled and nulled so the page callbacks above skip the dialog once the activity is
		// gone.
		if(loadingDialog!=null){
			loadingDialog.cancel();
			loadingDialog=null;
		}
	}
	
	
	private class LoadChatLoginTask extends AsyncTaskDialog<Void, Void, Vienna>{

		protected LoadChatLoginTask() {
			super(ServiceOnlineActivity.this, true, true, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaElitegeneralCallprocedure(token)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if(isOK(result)){
				// Compared as a string; any other value, including null, falls back to the visitor
				// login.
				if("1".equals(result.Data)){
					String session;
					// The card number is used when present and non-empty, otherwise the user name.
					// A null name is concatenated as the text "null".
					if(sp.getUser1CardNumber()!=null && !"".equals(sp.getUser1CardNumber())){
						session = sp.getUser1CardNumber();
					}else{
						session = sp.getUserName();
					}
					// The same value is sent as both the login name and the password.
					String loginUrl = "http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName="+session+"&password="+session;
					//不在日志中输出登录信息
					SysoManager.println("在线客服的URL：http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do");
					webView.loadUrl(loginUrl);
				}else{
					SysoManager.println("++++++++++++++http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
					webView.loadUrl("http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
				}
			}else{
				// A failed request falls back to the same visitor login as a result other than
				// "1".
				SysoManager.println("++++++++++++++http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
				webView.loadUrl("http://webchat.acmestay.example/EliteWebChat/mobileClientLogin.do?queue=1&loginName=visitor&password=YOUR_VISITOR_PASSWORD");
			}
		}
		
	}

}
