/*
 * Invite-friends screen. LoadShareInfoTask fetches the invite data into shareInfo on create, and
 * again on resume whenever MePersonalFragment.needRefresh is set. Its onPostExecute sets the
 * rocket button's icon, text and tag from LevelCode and the Can* flags, splits InviteSummary into
 * two text lines, shows the invite code and toggles the code-entry row. Clicks dispatch on view
 * id: the rocket tag opens an upgrade or coupon dialog, the share buttons pass shareInfo fields to
 * OnekeyShare, and an entered code goes to InviteCodeSubmitTask. The two listener classes at the
 * end send a server request when their dialog calls them, and set needRefresh on success so the
 * next resume reloads.
 */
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

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaSpecialInviterecd;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.CouponDialog;
import com.dravilio.hotel.widget.UpgradeDialog;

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
	/**
	 * Null until the first accepted load. The rocket, rule and copy clicks check it, and
	 * shareToPlatform returns early while it is null.
	 */
	private ViennaSpecialInviterecd shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_friend);

		setTitle("邀请好友");

		rocketView = (TextView) findViewById(R.id.tv_rocket);
		countText = (TextView) findViewById(R.id.tv_count);
		msgText = (TextView) findViewById(R.id.tv_msg);
		codeText = (TextView) findViewById(R.id.tv_code);
		codeInputLayout = (LinearLayout) findViewById(R.id.ll_input_code);
		codeInput = (EditText) findViewById(R.id.et_code);

		new LoadShareInfoTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The listeners below set this static flag after a successful upgrade or coupon claim, so
		// coming back to this screen reloads the rocket state.
		if (MePersonalFragment.needRefresh) {
			// 刷新分享信息
			new LoadShareInfoTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			// 提交邀请码
			if ("".equals(codeInput.getText().toString())) {
				ToastManager.showMsg(this, "邀请码不能为空");
			} else {
				new InviteCodeSubmitTask().execute();
			}
			break;

		//升级或免费领取礼金券
		case R.id.tv_rocket:
			// The tag is the Integer set in onPostExecute, and all four branches there set it once
			// shareInfo is set. Only 1 and 3 trigger an action; 2 and 4 fall through to the
			// default case.
			if (shareInfo != null)
				performRocketAction((Integer) v.getTag());
			break;

		// 分享规则
		case R.id.ll_rule:
			if (shareInfo != null)
				startActivity(new Intent(this, ShareFriendRuleActivity.class).putExtra(
						ShareFriendRuleActivity.EXTRA_RULE,
						shareInfo.RuleItem.replace("|", "\n")));
			break;

		// 复制邀请码
		case R.id.tv_code:
			if (shareInfo != null)
				copyToClipboard(shareInfo.InviteCode);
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

	/**
	 * 1 opens the upgrade dialog and 3 opens the coupon dialog. Any other tag, such as 2 (cannot
	 * upgrade) or 4 (coupon not available), does nothing.
	 */
	private void performRocketAction(int action) {
		switch (action) {
		// 升级会员
		case 1:
			// The member level goes to the dialog. The listener then runs the upgrade request when
			// the dialog invokes it.
			UpgradeDialog dialog = new UpgradeDialog(ShareFriendActivity.this, shareInfo.LevelCode,
					new UpgradeDialogListener(this));
			dialog.display();
			break;
		// 免费领券
		case 3:
			CouponDialog couponDialog = new CouponDialog(ShareFriendActivity.this,
					new CouponDialogListener(this));
			couponDialog.display();
			break;
		default:
			break;
		}
	}

	private void shareToPlatform(String platform) {
		if (shareInfo == null)
			return;
		// The SDK is initialised before every share, so no earlier setup is needed.
		ShareSDK.initSDK(this);

		// The title link and the share link both use ShareUrl, and the site name and comment both
		// use the app name.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(shareInfo.ShareTitle);
		oks.setTitleUrl(shareInfo.ShareUrl);
		oks.setText(shareInfo.ShareText);
		oks.setImageUrl(shareInfo.ShareImageUrl);
		oks.setUrl(shareInfo.ShareUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.sample-app.example");
		oks.setComment(getString(R.string.app_name));
		oks.setPlatform(platform); // 指定分享平台
		oks.show(this);
	}

	@SuppressLint("NewApi")
	private void copyToClipboard(String text) {
		try {
			// android.content.ClipboardManager exists only from API 11. On older systems the
			// failure surfaces as an Error, which is why the catch takes Throwable and then checks
			// SDK_INT to pick its message.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
			ToastManager.showMsgImg(this, R.drawable.icon_susses, "已成功复制到剪切板");
		} catch (Throwable thr) {
			SysoManager.printStackTrace(thr);

			if (Build.VERSION.SDK_INT < 11) {
				ToastManager.showMsg(this, "系统版本过低，请手动复制");
			} else {
				ToastManager.showMsg(this, "自动复制异常，请手动复制");
			}
		}
	}

	/**
	 * 获取分享信息
	 */
	class LoadShareInfoTask extends AsyncTaskDialog<Void, Void, ViennaSpecialInviterecd> {

		protected LoadShareInfoTask() {
			super(ShareFriendActivity.this, true, false, false, false);
		}

		@Override
		protected ViennaSpecialInviterecd doInBackground(Void... params) {
			return ResponseHelper.ViennaSpecialInviterecd(HttpHelper.httpGet(
					RequestHelper.ViennaSpecialInviterecd(sp.getToken(), "1")));
		}

		@Override
		protected void onPostExecute(ViennaSpecialInviterecd result) {
			if (isOK(result)) {
				shareInfo = result;
				// Levels "01" and "02" get the upgrade button, with tag 1 when CanUpgrade is
				// "true" and tag 2 otherwise. Every other level gets the coupon button, with tag 3
				// or 4. For example, LevelCode "03" with CanReceiveCoupon "true" gives the hot
				// gift icon and tag 3, so a tap opens CouponDialog.
				if ("01".equals(result.LevelCode)
						|| "02".equals(result.LevelCode)) {
					if ("true".equals(result.CanUpgrade)) { // 可以升级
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
					if ("true".equals(result.CanReceiveCoupon)) { // 可领取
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

				// split takes a regex, so the pipe is escaped. "12|a,b" puts "12" in the count
				// line and "a" and "b" on separate lines in the message; any pieces after the
				// second are ignored.
				String[] data = result.InviteSummary.split("\\|");
				if (data.length > 0)
					countText.setText(data[0]);
				if (data.length > 1)
					msgText.setText(data[1].replace(",", "\n"));

				codeText.setText("您的邀请码：" + result.InviteCode);

				// Only the exact string "true" shows the entry row; any other value, or null,
				// hides it.
				if ("true".equals(result.IsAllowExchange)) {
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
	private class InviteCodeSubmitTask extends AsyncTaskDialog<Void, Void, Vienna> {

		protected InviteCodeSubmitTask() {
			super(ShareFriendActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(
					RequestHelper.ViennaSpecialInviteexchange(sp.getToken(),
							codeInput.getText().toString())));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			// 成功的代码是 "100"，其它显示服务器的说明
			if (isOK(result, "100")) {
				ToastManager.showMsg(ShareFriendActivity.this, result.Data);

				// Hides the entry row after a successful exchange so the code cannot be sent
				// again; a later reload decides whether it reappears.
				codeInputLayout.setVisibility(View.GONE);
			} else {
				// Called only for its side effect on the rejected response; the return value is
				// discarded.
				isOK(result);
			}
		}
	}
}

/** 用积分升级会员卡（vienna.member.upgrade），成功后要求刷新 */
class UpgradeDialogListener implements View.OnClickListener {

	/**
	 * Used for the progress dialog, the token lookup and the toast, since this listener lives
	 * outside the activity.
	 */
	private Context context;

	UpgradeDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Each call starts a new task; nothing prevents two requests from running at once if
		// onClick fires twice.
		new AsyncTaskDialog<Void, Void, Vienna>(context, true, false, false, false) {
			@Override
			protected Vienna doInBackground(Void... params) {
				return ResponseHelper.Vienna(HttpHelper.httpGet(request(SPHelper.getInstance(context).getToken())));
			}

			@Override
			protected void onPostExecute(Vienna result) {
				if (isOK(result)) {
					ToastManager.showMsg(context, result.Data);
					// Makes ShareFriendActivity.onResume fetch the invite data again, so the
					// rocket button reflects the new level or claimed coupon.
					MePersonalFragment.needRefresh = true;
				}
			}
		}.execute();
	}

	/**
	 * The subclass overrides this hook; the base class sends the member-upgrade request.
	 */
	String request(String token) {
		return RequestHelper.ViennaMemberUpgrade(token);
	}
}

/** 领取邀请好友的现金券（vienna.special.invitecoupon.receive），成功后要求刷新 */
class CouponDialogListener extends UpgradeDialogListener {

	CouponDialogListener(Context context) {
		super(context);
	}

	/**
	 * Swaps only the request for the coupon claim; the task, toast and refresh flag are inherited
	 * unchanged.
	 */
	@Override
	String request(String token) {
		return RequestHelper.ViennaSpecialInvitecouponReceive(token);
	}
}
