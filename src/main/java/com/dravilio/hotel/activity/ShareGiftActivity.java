/*
 * Shows the new-user referral screen: a paged list of invite records under a header that holds the
 * rule text, an invite-code exchange form, the user's own invite code and a share button. onCreate
 * wires up the header and starts the first page fetch. onLoadMore fetches each later page with the
 * same task, which sends pageIndex and then advances it. The first successful page also fills in
 * the rule, the user's code and the four share strings that the share button reads later.
 * Exchanging a typed code runs a separate task, and its reply is shown in a one-button dialog.
 */
package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.ShareGiftAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaSpecialInviterecd;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.OneCloseDialog;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListView.IXListViewListener;

/**
 * 新手推荐有礼Activity
 * 
 */
@SuppressLint("InflateParams")
public class ShareGiftActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private XListView				xlv;
	private EditText				etInviteCode;
	private Button					btnExchange;
	private Button					btnInviteCode;
	private Button					btnShare;
	private TextView				tvRule, tvNoData;
	private ShareGiftAdapter		adapter;
	private View					vExchange;
	/**
	 * Holds the code returned by the server on page 1. Button 2 copies this field and not the text
	 * typed into etInviteCode, which the local of the same name in onClick reads.
	 */
	private String					InviteCode;
	/**
	 * Next page to request, starting at 1. It only advances after a successful reply, so a failed
	 * fetch asks for the same page again.
	 */
	private int						pageIndex	= 1;

	/**
	 * These stay empty until page 1 arrives, so tapping share before then passes empty strings to
	 * OnekeyShare.
	 */
	private String					ShareTitle	= "";
	private String					ShareText	= "";
	private String					ShareImageUrl	= "";
	private String					ShareUrl	= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_gift);
		setTitle("新手推荐有礼");

		xlv = (XListView) findViewById(R.id.listview);
		View vHeader = LayoutInflater.from(this).inflate(R.layout.layout_header_share_gift, null);
		tvRule = (TextView) vHeader.findViewById(R.id.textView1);
		tvNoData = (TextView) vHeader.findViewById(R.id.textView2);
		vExchange = vHeader.findViewById(R.id.linearLayout);
		etInviteCode = (EditText) vHeader.findViewById(R.id.editText1);
		btnExchange = (Button) vHeader.findViewById(R.id.button1);
		btnInviteCode = (Button) vHeader.findViewById(R.id.button2);
		btnShare = (Button) vHeader.findViewById(R.id.button3);
		btnExchange.setOnClickListener(this);
		btnInviteCode.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		xlv.addHeaderView(vHeader);

		// Starts with no rows; each page is appended through addList.
		adapter = new ShareGiftAdapter(this, null);
		xlv.setAdapter(adapter);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		new AsyncViennaSpecialInviterecd().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button1:
				// This local hides the field InviteCode and is only used for the empty check. The
				// exchange task reads etInviteCode again when it runs.
				String InviteCode = etInviteCode.getText().toString();
				if ("".equals(InviteCode)) {
					ToastManager.showMsg(this, "邀请码不能为空");
				} else {
					// The button stays unclickable until the exchange task's onPostExecute
					// re-enables it, so repeated taps don't start more requests while one is
					// running.
					btnExchange.setClickable(false);
					new AsyncViennaSpecialInviteexchange().execute();
				}
				break;
			case R.id.button2:
				copy2Clipboard(this.InviteCode);
				break;
			case R.id.button3:
				// The SDK is initialised on every tap before OnekeyShare is built. ShareUrl is
				// used for both the title link and the shared link.
				ShareSDK.initSDK(this);
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle(ShareTitle);
				oks.setTitleUrl(ShareUrl);
				oks.setText(ShareText);
				oks.setImageUrl(ShareImageUrl);
				oks.setUrl(ShareUrl);
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl("http://www.dravilio.com");
				oks.setComment(getString(R.string.app_name));
				// 启动分享GUI
				oks.show(this);
				break;
		}
	}

	/**
	 * 内容复制到剪切板
	 */
	@SuppressLint("NewApi")
	private void copy2Clipboard(String content) {
		// android.content.ClipboardManager exists from API 11, which is why the catch picks its
		// message by SDK_INT. Catching Throwable also covers errors such as a missing class, not
		// only exceptions.
		try {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(content);
			ToastManager.showMsgImg(this, R.drawable.icon_susses, "已成功复制到剪切板");
		} catch (Throwable e) {
			SysoManager.printStackTrace(e);
			if (Build.VERSION.SDK_INT < 11) {
				ToastManager.showMsg(this, "系统版本过低，请手动复制");
			} else {
				ToastManager.showMsg(this, "自动复制异常，请手动复制");
			}
		}
	}

	@Override
	public void onLoadMore() {
		// lockLoad here is paired with unLockLoad at the start of the task's onPostExecute.
		xlv.lockLoad();
		new AsyncViennaSpecialInviterecd().execute();
	}

	@Override
	public void refreshTime() {
	}

	@Override
	public void pageImgLoad(int startIndex, int endIndex) {
	}

	private class AsyncViennaSpecialInviterecd extends AsyncTaskDialog<Void, Void, ViennaSpecialInviterecd> {

		protected AsyncViennaSpecialInviterecd() {
			super(ShareGiftActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSpecialInviterecd doInBackground(Void... params) {
			// pageIndex + "" turns the page number into the string parameter, for example 1
			// becomes "1".
			return ResponseHelper.ViennaSpecialInviterecd(HttpHelper.httpGet(RequestHelper.ViennaSpecialInviterecd(sp.getToken(), pageIndex + "")));
		}

		@Override
		protected void onPostExecute(ViennaSpecialInviterecd result) {
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				if (pageIndex == 1) {
					// Each | in the rule text becomes a blank line, so "A|B" shows as A, an empty
					// line, then B.
					tvRule.setText(result.RuleItem.replace("|", "\n\n"));
					// The exchange form is hidden unless the flag is exactly the string "true".
					// Nothing here shows it again.
					if (!"true".equals(result.IsAllowExchange)) {
						vExchange.setVisibility(View.GONE);
					}
					InviteCode = result.InviteCode;
					btnInviteCode.setText("您的邀请码：" + result.InviteCode);

					ShareTitle =  result.ShareTitle;
					ShareText =  result.ShareText;
					ShareImageUrl =  result.ShareImageUrl;
					ShareUrl =  result.ShareUrl;
				}
				adapter.addList(result.list);
				// Only reached when isOK accepts the result, so pageIndex goes 1 to 2 only after
				// page 1 succeeds.
				pageIndex++;

				// 没有数据
				if (result.list == null || result.list.size() == 0) {
					// An empty or null page hides the load-more footer and keeps loading locked,
					// which ends paging.
					xlv.hideMore();
					xlv.lockLoad();
				} else {
					// tvNoData is only hidden once some page has rows, so it stays visible when there
					// are no records.
					tvNoData.setVisibility(View.GONE);
				}

			}
		}
	}

	private class AsyncViennaSpecialInviteexchange extends AsyncTaskDialog<Void, Void, Vienna> {

		protected AsyncViennaSpecialInviteexchange() {
			super(ShareGiftActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSpecialInviteexchange(sp.getToken(), etInviteCode.getText().toString())));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// Re-enabled before any result check, so a failed or null reply still frees the
			// button.
			btnExchange.setClickable(true);
			OneCloseDialog dialog = new OneCloseDialog(ShareGiftActivity.this);
			// When isOK accepts the result with "100", Data is shown. Any other non-null reply
			// shows ErrMsg, and a null reply shows no dialog.
			if (isOK(result, "100")) {
				dialog.show();
				dialog.setMessage(result.Data);
			} else if (result != null) {
				dialog.show();
				dialog.setMessage(result.ErrMsg);
			}
		}
	}
}
