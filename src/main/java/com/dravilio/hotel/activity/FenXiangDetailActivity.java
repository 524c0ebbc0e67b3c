/*
 * Shows one share code's detail and lets the user share it through ShareSDK's OnekeyShare sheet.
 * onCreate reads the code ID from Extra_CodeID and starts a load. The load's result fills the text
 * views and the ShareTitle, ShareText, ShareImageUrl and ShareUrl fields. The share button builds
 * the sheet from those fields, so they hold empty strings until the load succeeds. Right after
 * showing the sheet, the button starts a request that updates the share count for the same code
 * ID.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaSpecialShareGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.NumberUtil;

import java.util.HashMap;

public class FenXiangDetailActivity extends BaseActivity{

	public static final String Extra_CodeID = "CodeID";
	private TextView tvName;
	private TextView tvEndDate;
	private TextView tvCount;
	private TextView tvRule;
	
	/**
	 * Code ID from the launching Intent, which every request on this screen sends.
	 */
	private String codeID = "";
	/**
	 * These share fields are filled from the detail response and stay empty if the load fails.
	 */
	private String ShareTitle = "";
	private String ShareText = "";
	private String ShareImageUrl = "";
	private String ShareUrl ="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang_detail);
        setTitle("我的分享特权");
        
        codeID = getIntent().getStringExtra(Extra_CodeID);
        tvName = (TextView) findViewById(R.id.tv_coupon_name);
        tvEndDate = (TextView) findViewById(R.id.tv_end_time);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        new AsyncViennaSpecialShareGet().execute();
    }
    
    @Override
    public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_share:
	        // The SDK is initialised on each click, before the sheet is built.
	        ShareSDK.initSDK(this);
	        OnekeyShare oks = new OnekeyShare();
	        oks.setTitle(ShareTitle);
	        oks.setTitleUrl(ShareUrl);
	        oks.setText(ShareText);
	        oks.setImageUrl(ShareImageUrl);
	        oks.setUrl(ShareUrl);
	        oks.setSite(getString(R.string.app_name));
	        oks.setSiteUrl("http://www.hotel-app.example");
	        oks.setComment(getString(R.string.app_name));
	        // The callbacks only log the platform and the outcome and do not change the screen.
	        oks.setCallback(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					SysoManager.println("分享出错："+platform);
					SysoManager.printStackTrace(t);
				}
				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					SysoManager.println("分享完成："+platform);
					SysoManager.println(res.toString());
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					SysoManager.println("分享取消："+platform);
				}
			});
	        // 启动分享
	        oks.show(this);
	        // The count update starts as soon as the sheet is shown, not from onComplete, so it
	        // runs whether the share later completes, fails or is cancelled.
	        new AsyncViennaSpecialSharenumUpdate().execute();
			break;
		default:
			break;
		}
	}
    
    private class AsyncViennaSpecialShareGet extends AsyncTaskDialog<Void, Void,ViennaSpecialShareGet>{

		protected AsyncViennaSpecialShareGet() {
			super(FenXiangDetailActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaSpecialShareGet doInBackground(Void... params) {
			return ResponseHelper.ViennaSpecialShareGet(HttpHelper.httpGet(RequestHelper.ViennaSpecialShareGet(
					sp.getToken(), codeID)));
		}

		@Override
		protected void onPostExecute(ViennaSpecialShareGet result) {
			if (isOK(result)) {
				
				ShareImageUrl = result.ShareImageUrl;
				ShareText = result.ShareText;
				ShareTitle = result.ShareTitle;
				ShareUrl = result.ShareUrl;
				
				// Each | in the rule text becomes a blank line, so "a|b" shows as a, an empty
				// line, then b.
				tvRule.setText(result.RuleText.replace("|", "\n\n"));
				tvName.setText(result.csc.HOTEL_NAME+"\n消费获得20个礼包");
				// A value longer than 10 characters keeps only its first 10, such as a date
				// followed by a time. Shorter values and null are appended unchanged.
				if(result.csc.END_DT!=null&&result.csc.END_DT.length()>10){
					tvEndDate.setText("有效期至："+result.csc.END_DT.subSequence(0, 10));
				}else{
					tvEndDate.setText("有效期至："+result.csc.END_DT);
				}
				// The count shown is the sum of the two bag counts, each parsed by
				// NumberUtil.parseInt. For example, A_BAG_NUM "3" and B_BAG_NUM "2" show 5.
				tvCount.setText((NumberUtil.parseInt(result.csc.A_BAG_NUM)+NumberUtil.parseInt(result.csc.B_BAG_NUM))+"");
			}
		}

	}
    
    private class AsyncViennaSpecialSharenumUpdate extends AsyncTaskDialog<Void, Void,Vienna>{

		protected AsyncViennaSpecialSharenumUpdate() {
			super(FenXiangDetailActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSpecialSharenumUpdate(
					sp.getToken(), codeID)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// Success is only logged, and the screen does not change.
			if (isOK(result)) {
				SysoManager.println("分享成功");
			}
		}

	}
 
}
