package com.dravilio.hotel.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.LogUtil;
import com.dravilio.hotel.common.ToastUtil;
import com.dravilio.hotel.menu.MePersonalFragment;

import dialog.CouponDialog;
import dialog.UpgradeDialog;
import model.BaseResult;
import model.ShareInfo;
import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;
import task.LoadingAsyncTask;

/**
 * 邀请好友
 * 
 */
public class ShareFriendActivity extends BaseActivity {

	private TextView rocketView;
	private TextView countText;
	private TextView msgText;
	private TextView codeText;
	private LinearLayout codeInputLayout;
	private EditText codeInput;
	private ShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_friend);

		setHeaderTitle("邀请好友");

		rocketView = (TextView) findViewById(R.id.tv_rocket);
		countText = (TextView) findViewById(R.id.tv_count);
		msgText = (TextView) findViewById(R.id.tv_msg);
		codeText = (TextView) findViewById(R.id.tv_code);
		codeInputLayout = (LinearLayout) findViewById(R.id.ll_input_code);
		codeInput = (EditText) findViewById(R.id.et_code);

		new LoadShareInfoTask().start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (MePersonalFragment.needRefresh) {
			// 刷新分享信息
			new LoadShareInfoTask().start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			// 提交邀请码
			if ("".equals(codeInput.getText().toString())) {
				ToastUtil.show(this, "邀请码不能为空");
			} else {
				new InviteCodeSubmitTask().start();
			}
			break;

		//升级或免费领取礼金券
		case R.id.tv_rocket:
			performRocketAction((Integer) v.getTag());
			break;

		// 分享规则
		case R.id.ll_rule:
			if (shareInfo != null)
				startActivity(new Intent(this, ShareFriendRuleActivity.class).putExtra(
						ShareFriendRuleActivity.EXTRA_RULE,
						shareInfo.rule.replace("|", "\n")));
			break;

		// 复制邀请码
		case R.id.tv_code:
			if (shareInfo != null)
				copyToClipboard(shareInfo.inviteCode);
			break;

		// 邀请方式
		case R.id.btn_share_wechat:
			shareToPlatform(Wechat.NAME);
			break;
		case R.id.btn_share_pyq:
			shareToPlatform(WechatMoments.NAME);
			break;
		case R.id.btn_share_coll:
			shareToPlatform(WechatFavorite.NAME);
			break;
		case R.id.btn_share_qq:
			shareToPlatform(QQ.NAME);
			break;
		case R.id.btn_share_qzone:
			shareToPlatform(QZone.NAME);
			break;
		case R.id.btn_share_weibo:
			shareToPlatform(SinaWeibo.NAME);
			break;

		// 邀请记录
		case R.id.ll_record:
			startActivity(new Intent(this, InvitedRecordActivity.class));
			break;

		default:
			break;
		}
	}

	private void performRocketAction(int action) {
		switch (action) {
		// 升级会员
		case 1:
			UpgradeDialog dialog = new UpgradeDialog(ShareFriendActivity.this, shareInfo.memberType,
					new UpgradeDialogListener(this));
			dialog.display();
			break;
		// 免费领券
		case 3:
			CouponDialog dialog2 = new CouponDialog(ShareFriendActivity.this,
					new CouponDialogListener(this));
			dialog2.display();
			break;
		default:
			break;
		}
	}

	private void shareToPlatform(String platform) {
		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(shareInfo.shareTitle);
		oks.setTitleUrl(shareInfo.shareUrl);
		oks.setText(shareInfo.shareText);
		oks.setImageUrl(shareInfo.shareImageUrl);
		oks.setUrl(shareInfo.shareUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.sample-app.example");
		oks.setComment(getString(R.string.app_name));
		oks.setPlatform(platform); // 指定分享平台
		oks.show(this);
	}

	@SuppressLint("NewApi")
	private void copyToClipboard(String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
			ToastUtil.show(this, R.drawable.icon_susses, "已成功复制到剪切板");
		} catch (Throwable thr) {
			LogUtil.error(thr);

			if (Build.VERSION.SDK_INT < 11) {
				ToastUtil.show(this, "系统版本过低，请手动复制");
			} else {
				ToastUtil.show(this, "自动复制异常，请手动复制");
			}
		}
	}

	/**
	 * 获取分享信息
	 */
	class LoadShareInfoTask extends LoadingAsyncTask<Void, Void, ShareInfo> {

		protected LoadShareInfoTask() {
			super(ShareFriendActivity.this, true, false, false, false);
		}

		@Override
		protected ShareInfo runInBackground(Void... params) {
			return RequestApi.parseShareInfo(ResponseParser.request(
					RequestUrlBuilder.buildShareInfo(userInfo.getMemberId())));
		}

		@Override
		protected void onResult(ShareInfo result) {
			if (checkResult(result)) {
				shareInfo = result;
				if ("01".equals(result.memberType)
						|| "02".equals(result.memberType)) {
					if ("true".equals(result.canUpgrade)) { // 可以升级
						rocketView
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										R.drawable.ic_hyyq_rocket_hot,
										0,
										0);
						rocketView.setText("升级");
						rocketView.setTag(1);
					} else {
						rocketView.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.ic_hyyq_rocket, 0, 0);
						rocketView.setText("升级");
						rocketView.setTag(2);
					}
				} else {
					if ("true".equals(result.canReceiveCoupon)) { // 可领取
						rocketView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.ic_hyyq_gift_hot, 0,
										0);
						rocketView.setText("领取20元现金券");
						rocketView.setTag(3);
					} else {
						rocketView.setCompoundDrawablesWithIntrinsicBounds(
								0,
								R.drawable.ic_hyyq_gift, 0, 0);
						rocketView.setText("领取20元现金券");
						rocketView.setTag(4);
					}
				}

				String[] data = result.inviteSummary.split("\\|");
				if (data.length > 0)
					countText.setText(data[0]);
				if (data.length > 1)
					msgText.setText(data[1].replace(",", "\n"));

				codeText.setText("您的邀请码：" + result.inviteCode);

				if ("true".equals(result.canInputCode)) {
					// 可输入邀请码
					codeInputLayout.setVisibility(View.VISIBLE);
				} else {
					codeInputLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 提交邀请码
	 */
	private class InviteCodeSubmitTask extends LoadingAsyncTask<Void, Void, BaseResult> {

		protected InviteCodeSubmitTask() {
			super(ShareFriendActivity.this, true, false, false, false);
		}

		@Override
		protected BaseResult runInBackground(Void... params) {
			return RequestApi.parseBaseResult(ResponseParser.request(
					RequestUrlBuilder.buildSubmitInviteCode(userInfo.getMemberId(),
							codeInput.getText().toString())));
		}

		@Override
		protected void onResult(BaseResult result) {
			if (checkResult(result)) {
				ToastUtil.show(ShareFriendActivity.this, result.message);

				codeInputLayout.setVisibility(View.GONE);
			}
		}
	}
}
