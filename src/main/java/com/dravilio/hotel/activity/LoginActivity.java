/*
 * Drives the sign-in screen, which has four ways in: member name and password, agreement-unit name
 * and password, the QQ, WeChat and Sina Weibo platforms through ShareSDK, and Alipay. Click,
 * focus, radio and text callbacks switch panels and show or hide helper buttons. Each login path
 * writes the shared loginName and loginPassword fields first and then starts an async task that
 * reads them on a background thread. When a task succeeds, its result is stored through sp, this
 * activity returns RESULT_OK and finishes. The register, dynamic-code and phone-binding screens
 * report back through onActivityResult.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaCompanymemberLogin;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.entity.ViennaMemberRelate;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener,
		RadioGroup.OnCheckedChangeListener {

	// 两种登录方式
	private RadioGroup loginTypeGroup;
	// 会员登录模式面板
	private LinearLayout memberPanel;
	// 协议单位登录模式面板
	private LinearLayout agreementPanel;
	// 用户名输入框1
	private EditText memberNameEdit;
	// 密码输入框1
	private EditText memberPwdEdit;
	// 用户名输入框2
	private EditText agreementNameEdit;
	// 密码输入框2
	private EditText agreementPwdEdit;
	// 用户名清空1
	private View memberNameDelete;
	// 密码清空1
	private View memberPwdDelete;
	// 用户名清空2
	private View agreementNameDelete;
	// 密码清空2
	private View agreementPwdDelete;
	
	
	// 用户名暂存
	private String loginName;
	// 密码暂存
	String loginPassword;
	// 阿里账号授权信息
	private String alipayAuthInfo;

	// 会员登录方式指示图标
	private RadioButton memberRadio;
	// 协议单位登录方式指示图标
	private RadioButton agreementRadio;
	
	// 选中状态下的会员登录图标
	private Drawable memberCheckedIcon;
	// 普通状态下的会员登录图标
	private Drawable memberNormalIcon;
	// 选中状态下的协议单位登录图标
	private Drawable companyCheckedIcon;
	// 普通状态下的协议单位登录图标
	private Drawable companyNormalIcon;
	
	/**
	 * Eye icon that toggles whether the member password is shown; it is visible only while the
	 * member password box has focus.
	 */
	private ImageView pwdShowButton;
	//密码的可见性
	private boolean passwordHidden=true;

	// 登录模式：普通成员,值为1
	private final int typeUser = 1;
	// 登录模式：协议成员,值为2
	private final int typeAgreement = 2;
	// 登录模式：第三方成员,值为3
	private final int typeThirdParty = 3;

	/**
	 * Icons must be built before the views, because initViews hands them straight to
	 * setCompoundDrawables.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIcons();
		initViews();
	}

	/*
	 * 初始化icons
	 */
	private void initIcons() {
		// The four icons are created once here and then swapped between the two radio buttons by
		// onCheckedChanged.
		memberCheckedIcon = getResources().getDrawable(R.drawable.btn_user_checked);
		memberNormalIcon = getResources().getDrawable(R.drawable.btn_user_nomal);
		companyCheckedIcon = getResources().getDrawable(R.drawable.btn_company_checked);
		companyNormalIcon = getResources().getDrawable(R.drawable.btn_company_nomal);
		// setCompoundDrawables draws with the drawable's own bounds, so without these 70 by 70
		// bounds the icons would be drawn at zero size.
		memberCheckedIcon.setBounds(0, 0, 70, 70);
		memberNormalIcon.setBounds(0, 0, 70, 70);
		companyCheckedIcon.setBounds(0, 0, 70, 70);
		companyNormalIcon.setBounds(0, 0, 70, 70);
		
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		setContentView(R.layout.activity_login_new);
		setTitle("");
		loginTypeGroup = (RadioGroup) findViewById(R.id.rg_login);
		memberPanel = (LinearLayout) findViewById(R.id.ll_member);
		agreementPanel = (LinearLayout) findViewById(R.id.ll_agreement);
		memberNameEdit = (EditText) findViewById(R.id.et_member_name);
		memberRadio = (RadioButton) findViewById(R.id.rb_member);
		agreementRadio = (RadioButton) findViewById(R.id.rb_agreement);
		memberPwdEdit = (EditText) findViewById(R.id.et_member_pwd);
		agreementNameEdit = (EditText) findViewById(R.id.et_agreement_name);
		agreementPwdEdit = (EditText) findViewById(R.id.et_agreement_pwd);
		memberNameDelete = findViewById(R.id.iv_member_name_delete);
		memberPwdDelete = findViewById(R.id.iv_member_pwd_delete);
		agreementNameDelete = findViewById(R.id.iv_agreement_name_delete);
		agreementPwdDelete = findViewById(R.id.iv_agreement_pwd_delete);
		pwdShowButton=(ImageView) findViewById(R.id.iv_member_pwd_show);
		// Matches the starting state, with the member radio checked and the member panel showing,
		// until onCheckedChanged runs.
		memberRadio.setCompoundDrawables(null, memberCheckedIcon, null, null);
		agreementRadio.setCompoundDrawables(null, companyNormalIcon, null, null);
		
		TextView tv_headRight = (TextView) this.findViewById(R.id.tv_head_right);
		tv_headRight.setVisibility(View.GONE);

		loginTypeGroup.setOnCheckedChangeListener(this);
		agreementNameEdit.setOnFocusChangeListener(this);
		agreementPwdEdit.setOnFocusChangeListener(this);
		memberNameEdit.setOnFocusChangeListener(this);
		memberPwdEdit.setOnFocusChangeListener(this);
		// Only the member password box has the text watcher, so afterTextChanged controls
		// memberPwdDelete alone.
		memberPwdEdit.addTextChangedListener(this);
		// Fills in the phone that a successful member login saved through sp.setLoginPhone.
		memberNameEdit.setText(sp.getLoginPhone());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Request code 2 is shared by dynamic-code login and registration, and
			// onActivityResult handles both the same way.
			case R.id.tv_login_dynamic2login_new:
				//动态密码登录
				startActivityForResult(new Intent(this, DynamicCodeActivity.class), 2);
				break;
			case R.id.btn_member_register:
				startActivityForResult(new Intent(this,RegistActivityNew.class),2);
				break;
			case R.id.iv_member_name_delete:
				memberNameEdit.setText("");
				memberNameEdit.setBackgroundResource(0);
				memberNameDelete.setVisibility(View.GONE);
				break;
			case R.id.iv_member_pwd_delete:
				// memberPwdDelete is not hidden here; clearing the text fires afterTextChanged,
				// which hides it.
				memberPwdEdit.setText("");
				memberPwdEdit.setBackgroundResource(0);
				break;
			case R.id.iv_member_pwd_show:
				// passwordHidden starts true, so the first tap switches to plain text, shows
				// et_pass_close and flips the flag to false; the second tap restores the password
				// variation and flips it back.
				if(passwordHidden){
					memberPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					pwdShowButton.setImageResource(R.drawable.et_pass_close);
				}
				else {
					memberPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
					pwdShowButton.setImageResource(R.drawable.et_pass_press);
				}
				passwordHidden=!passwordHidden;
				
				//设置光标位置
				Editable etable=memberPwdEdit.getText();
				// Moves the cursor back to the end of the text after the input type changes.
				Selection.setSelection(etable,etable.length());
				break;
			case R.id.tv_forget_password:
				Intent intent = new Intent(this, CheckPhoneActivity.class);
				intent.putExtra("Type", CheckPhoneActivity.Type_Forget);
				// Request code 1 is not matched in onActivityResult, so whatever the
				// forgot-password screen returns is ignored.
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_member_login:
				// These fields are read later by MemberLoginTask on its background thread, so they
				// must be set before execute.
				loginName = memberNameEdit.getText().toString();
				loginPassword = memberPwdEdit.getText().toString();
				if ("".equals(loginName)) {
					ToastManager.showMsg(this, "请输入手机号或会员号");
					break;
				}
				if ("".equals(loginPassword)) {
					ToastManager.showMsg(this, "");
					break;
				}
				new MemberLoginTask().execute();
				break;
			case R.id.rb_third_qq:
				// The third-party paths send an empty loginName together with a platform user id
				// or an Alipay auth code in loginPassword.
				loginName = "";
				loginWithThirdParty(QQ.NAME);
				break;
			case R.id.rb_third_wechat:
				loginName = "";
				loginWithThirdParty(Wechat.NAME);
				break;
			case R.id.rb_third_sina:
				loginName = "";
				loginWithThirdParty(SinaWeibo.NAME);
				break;
			case R.id.rb_third_alipay:
				loginName = "";
				loginWithAlipay();
				break;
			case R.id.iv_agreement_name_delete:
				agreementNameEdit.setText("");
				agreementNameEdit.setBackgroundResource(0);
				agreementNameDelete.setVisibility(View.GONE);
				break;
			case R.id.iv_agreement_pwd_delete:
				agreementPwdEdit.setText("");
				agreementPwdEdit.setBackgroundResource(0);
				agreementPwdDelete.setVisibility(View.GONE);
				break;
			case R.id.btn_login_agreement:
				// Uses the same shared fields as member login, but AgreementLoginTask sends them
				// to a different request.
				loginName = agreementNameEdit.getText().toString();
				loginPassword = agreementPwdEdit.getText().toString();
				if ("".equals(loginName)) {
					ToastManager.showMsg(this, "");
					break;
				}
				if ("".equals(loginPassword)) {
					ToastManager.showMsg(this, "请输入手机号");
					break;
				}
				new AgreementLoginTask().execute();
				break;

			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case shows one panel, hides the other, and gives the checked radio its checked icon
		// and the other radio its normal icon.
		switch (checkedId) {
			case R.id.rb_member:
				memberPanel.setVisibility(View.VISIBLE);
				agreementPanel.setVisibility(View.GONE);
				memberRadio.setCompoundDrawables(null, memberCheckedIcon, null, null);
				agreementRadio.setCompoundDrawables(null, companyNormalIcon, null, null);
				break;
			case R.id.rb_agreement:
				memberPanel.setVisibility(View.GONE);
				agreementPanel.setVisibility(View.VISIBLE);
				memberRadio.setCompoundDrawables(null, memberNormalIcon, null, null);
				agreementRadio.setCompoundDrawables(null, companyCheckedIcon, null, null);
				break;

			default:
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.et_member_name:
				if (hasFocus) {
					memberNameDelete.setVisibility(View.VISIBLE);
				} else {
					memberNameDelete.setVisibility(View.GONE);
				}
				break;
			case R.id.et_member_pwd:
				// The member password box shows the eye button on focus, not its clear button;
				// that clear button follows the text through afterTextChanged.
				if (hasFocus) {
					pwdShowButton.setVisibility(View.VISIBLE);
				} else {
					pwdShowButton.setVisibility(View.GONE);
				}
				break;
			case R.id.et_agreement_name:
				if (hasFocus) {
					agreementNameDelete.setVisibility(View.VISIBLE);
				} else {
					agreementNameDelete.setVisibility(View.GONE);
				}
				break;
			case R.id.et_agreement_pwd:
				if (hasFocus) {
					agreementPwdDelete.setVisibility(View.VISIBLE);
				} else {
					agreementPwdDelete.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:
				// Registration or dynamic-code login finished the sign-in, so this screen also
				// returns RESULT_OK.
				if (resultCode == RESULT_OK) {// 注册或动态密码登录成功，登录结束
					setResult(RESULT_OK);
					finish();
				} else {// 没有完成登录，保存手机号，方便手机号登录
					// Any other result may bring back a "Phone" extra; a non-empty one is put into
					// the member name box.
					if (data != null) {
						String phone = data.getStringExtra("Phone");
						if (phone != null && !"".equals(phone)) {
							memberNameEdit.setText(phone);
						}
					}
				}
				break;
			case 3:
				// Result of the CheckPhoneActivity bind screen that ThirdPartyLoginTask starts on
				// ErrCode_21.
				if (resultCode == RESULT_OK) {// 第三方登录初次登录，需要完善手机号码
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 启动第三方登录
	 * 
	 * @param platformName 平台名称
	 */
	private void loginWithThirdParty(String platformName) {
		// Initialises the SDK before a platform is looked up.
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		Handler handler = new Handler(new PlatformCallback(this));
		PlatformListener listener = new PlatformListener(this, handler);
		// 检查是否存在用户id
		loginPassword = platform.getDb().getUserId();
		if (loginPassword != null && !"".equals(loginPassword)) {
			SysoManager.println("" + platformName);
			new ThirdPartyLoginTask().execute();
		} else {
			// 直接显示授权界面
			SysoManager.println("" + platform.isSSODisable());
			// With no stored id, the listener is attached before authorize so that it receives the
			// outcome through the handler.
			platform.setPlatformActionListener(listener);
			platform.authorize();
			// Shows a progress toast for whichever app is being opened; any platform other than QQ
			// or WeChat gets the Weibo message.
			if (QQ.NAME.equals(platformName)) {
				ToastManager.showMsg(this, "");
			} else if (Wechat.NAME.equals(platformName)) {
				ToastManager.showMsg(this, "正在启动微信...");
			} else {// SinaWeibo
				ToastManager.showMsg(this, "正在启动微博...");
			}
		}
	}

	/**
	 * 调用支付宝登录功能
	 */
	private void loginWithAlipay() {
		// An auth code from an earlier successful Alipay authorisation in this activity is reused,
		// which skips the server request and the Alipay screen.
		if (alipayAuthInfo == null || "".equals(alipayAuthInfo)) {
			ToastManager.showMsg(this, "正在启动支付宝...");
			new AlipayAuthTask().execute();
		} else {
			loginPassword = alipayAuthInfo;
			new ThirdPartyLoginTask().execute();
		}
	}

	/**
	 * 阿里授权任务
	 * 
	 */
	private class AlipayAuthTask extends AsyncTaskDialog<Void, Void, Vienna> {

		protected AlipayAuthTask() {
			super(LoginActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return requestAlipayAuth(params);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			onAlipayAuthResult(result);
		}

		protected Vienna requestAlipayAuth(Void... params) {
			// Fetches the authorisation request string from the server; the Alipay step runs only
			// when a result came back and IsError is not "true".
			Vienna result = ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaAppalipayAuth()));
			if (result != null && !"true".equals(result.IsError)) {
				AuthTask task = new AuthTask(LoginActivity.this);
				SysoManager.println("" + result.Data);
				// AuthTask.auth runs the Alipay authorisation and returns its raw result string;
				// it runs here in doInBackground rather than on the UI thread.
				String authTokenResult = task.auth(result.Data);
				// The Alipay result string replaces the server data in the same object, so
				// onPostExecute gets both the server outcome and the Alipay outcome.
				result.Data = authTokenResult;
			}
			return result;
		}

		protected void onAlipayAuthResult(Vienna result) {
			if (isOK(result)) {
				SysoManager.println("alipay auth finished");
				AlipayResult authResult = new AlipayResult(result.Data);
				// Login goes ahead only when the result status is "9000" and the result code is
				// "200"; any other pair shows a toast and no login task starts.
				if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					// The auth code is cached so that a second Alipay tap goes straight to
					// ThirdPartyLoginTask.
					alipayAuthInfo = authResult.getAuthCode();
					loginPassword = alipayAuthInfo;
					new ThirdPartyLoginTask().execute();
				} else {
					ToastManager.showMsg(LoginActivity.this, "");
				}
			}
		}
	}

	/**
	 * 第三方登录任务
	 */
	class ThirdPartyLoginTask extends AsyncTaskDialog<Void, Void, ViennaMemberRelate> {

		public ThirdPartyLoginTask() {
			super(LoginActivity.this, true, true, false, true);
		}

		@Override
		protected ViennaMemberRelate doInBackground(Void... params) {
			return requestThirdPartyLogin(params);
		}

		@Override
		protected void onPostExecute(ViennaMemberRelate result) {
			onThirdPartyLoginResult(result);
		}

		protected ViennaMemberRelate requestThirdPartyLogin(Void... params) {
			// Sends the platform user id or Alipay auth code held in loginPassword, along with
			// loginName.
			return ResponseHelper.ViennaMemberRelate(HttpHelper.httpGet(RequestHelper.ViennaMemberRelate(loginName, loginPassword)));
		}

		protected void onThirdPartyLoginResult(ViennaMemberRelate result) {
			if (isOK(result)) {
				// typeThirdParty (3) tags this session as a third-party login when it is passed to
				// sp.logged with the returned token.
				sp.logged(typeThirdParty, loginName, loginPassword, result.Token);
				sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType, result.IdNumber, result.Mobile,
						result.Email, result.CardType, result.CardNumber);
				// Sets the push alias to the member card number, as member login also does.
				JPushInterface.setAlias(getApplicationContext(), result.CardNumber, null);
				setResult(RESULT_OK);
				// Records a login event in the background; finish does not wait for it.
				new AsyncBehaviorAdd(LoginActivity.this, AsyncBehaviorAdd.TYPE_login).execute();
				finish();
			} else {// 登录不成功情形里有需要补充手机号码的情况
				// ErrCode_21 starts the phone-binding screen with the relation values, using
				// request code 3; other failures get no handling here.
				if (result != null && Vienna.ErrCode_21.equals(result.ErrCode)) {
					Intent intent = new Intent(LoginActivity.this, CheckPhoneActivity.class);
					intent.putExtra("Type", CheckPhoneActivity.Type_Bind);
					intent.putExtra("RelateFrom", loginName);
					intent.putExtra("RelateID", loginPassword);
					startActivityForResult(intent, 3);
				}
			}
		}
	}

	/**
	 * 会员登录任务
	 * 
	 */
	private class MemberLoginTask extends AsyncTaskDialog<Void, Void, ViennaMemberLogin> {

		public MemberLoginTask() {
			super(LoginActivity.this, true, true, false, true);
		}

		@Override
		protected ViennaMemberLogin doInBackground(Void... params) {
			return requestMemberLogin(params);
		}

		@Override
		protected void onPostExecute(ViennaMemberLogin result) {
			onMemberLoginResult(result);
		}

		protected ViennaMemberLogin requestMemberLogin(Void... params) {
			// Sends the name and password straight from the shared fields as they were when
			// execute was called in onClick.
			return ResponseHelper.ViennaMemberLogin(HttpHelper.httpGet(RequestHelper.ViennaMemberLogin(loginName, loginPassword)));
		}

		protected void onMemberLoginResult(ViennaMemberLogin result) {
			if (isOK(result)) {
				// typeUser (1) marks a member login; unlike the third-party path, this one also
				// saves loginName as the phone that initViews fills in next time.
				sp.logged(typeUser, loginName, loginPassword, result.Token);
				sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType, result.IdNumber, result.Mobile,
						result.Email, result.CardType, result.CardNumber);
				JPushInterface.setAlias(getApplicationContext(), result.CardNumber, null);
				setResult(RESULT_OK);
				sp.setLoginPhone(loginName);// 记住登录用户手机号
				new AsyncBehaviorAdd(LoginActivity.this, AsyncBehaviorAdd.TYPE_login).execute();
				finish();
			}
		}
	}

	/**
	 * 协议登录任务
	 */
	private class AgreementLoginTask extends AsyncTaskDialog<Void, Void, ViennaCompanymemberLogin> {

		public AgreementLoginTask() {
			super(LoginActivity.this, true, true, false, true);
		}

		@Override
		protected ViennaCompanymemberLogin doInBackground(Void... params) {
			return requestAgreementLogin(params);
		}

		@Override
		protected void onPostExecute(ViennaCompanymemberLogin result) {
			onAgreementLoginResult(result);
		}

		protected ViennaCompanymemberLogin requestAgreementLogin(Void... params) {
			return ResponseHelper.ViennaCompanymemberLogin(HttpHelper.httpGet(RequestHelper.ViennaCompanymemberLogin(loginName, loginPassword)));
		}

		protected void onAgreementLoginResult(ViennaCompanymemberLogin result) {
			if (isOK(result)) {
				// Agreement logins are stored with typeAgreement (2) and the unit's details
				// through setUser2; no push alias is set on this path.
				sp.logged(typeAgreement, loginName, loginPassword, result.Token);
				sp.setUser2(result.AgreeNo, result.AgreeType, result.Linkman, result.Mobile, result.UnitName,
						result.Address, result.Tel, result.Fax);
				setResult(RESULT_OK);
				new AsyncBehaviorAdd(LoginActivity.this, AsyncBehaviorAdd.TYPE_login).execute();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removes the account from every ShareSDK platform, so the stored user ids that
			// loginWithThirdParty checks are cleared and the next third-party login asks for
			// authorisation again.
			ShareSDK.initSDK(this);
			Platform[] platforms = ShareSDK.getPlatformList(this);
			for (int i = 0; i < platforms.length; i++) {
				platforms[i].removeAccount();
			}
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the member password clear button only while that box holds text, whether it was
		// typed or cleared.
		if (TextUtils.isEmpty(s)) {
			memberPwdDelete.setVisibility(View.GONE);
		} else {
			memberPwdDelete.setVisibility(View.VISIBLE);
		}
	}
}
