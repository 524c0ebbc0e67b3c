package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;
import com.dravilio.hotel.widget.LayoutDialog;

import model.TrustCheckResult;
import model.TrustIdentityInfo;
import model.TrustStatus;
import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;
import task.LoadingAsyncTask;

/**
 * 信用住-身份证确认页
 * 
 * 
 */
public class TrustPrecheckActivity extends BaseActivity {

	public static final String EXTRA_HOTEL_NO = "hotelno";

	private EditText nameInput;
	private EditText phoneInput;
	private EditText idCardInput;
	private TextView tip1Text;
	private TextView tip2Text;

	private TrustStatus precheckInfo; // 新校验结果

	// 固定信息
	private String hotelNo;

	// 提交信息
	private String guestName;
	private String guestPhone;
	private String guestIdCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trust_precheck);

		setHeaderTitle("信用住身份确认");

		hotelNo = getIntent().getStringExtra(EXTRA_HOTEL_NO);

		nameInput = (EditText) findViewById(R.id.et_name);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		idCardInput = (EditText) findViewById(R.id.et_idcard);
		tip1Text = (TextView) findViewById(R.id.tv_tip01);
		tip2Text = (TextView) findViewById(R.id.tv_tip02);

		if(userInfo.isGuest()){
			nameInput.setText("");
			// 姓名改为空 
			phoneInput.setText(userInfo.getLoginPhone());
			idCardInput.setText("");
		}else{
			nameInput.setText(userInfo.getRealName());
			phoneInput.setText(userInfo.getMobile());
			idCardInput.setText(userInfo.getIdCard());
		}
		new LoadPrecheckInfoTask().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 提交
		case R.id.btn_submit:
			guestName = nameInput.getText().toString();
			if ("".equals(guestName)) {
				ToastUtil.show(this, "真实姓名不能为空");
				break;
			}
			guestPhone = phoneInput.getText().toString();
			if ("".equals(guestPhone)) {
				ToastUtil.show(this, "手机号码不能为空");
				break;
			}
			guestIdCard = idCardInput.getText().toString();
			if ("".equals(guestIdCard)) {
				ToastUtil.show(this, "身份证号不能为空");
				break;
			}
			new SubmitPrecheckTask().start();
			break;

		default:
			break;
		}
	}

	private void showCheckDialog() {
		LayoutDialog dialog = new LayoutDialog(this,
				R.layout.dialog_trust_check);
		dialog.show();
		TrustCheckClickListener listener = new TrustCheckClickListener(this, dialog);

		dialog.findViewById(R.id.btn_ok).setOnClickListener(listener);

	}

	/**
	 * 获取信息
	 */
	private class LoadPrecheckInfoTask extends LoadingAsyncTask<Void, Void, TrustIdentityInfo> {

		protected LoadPrecheckInfoTask() {
			super(TrustPrecheckActivity.this, true, false, false, false);
		}

		@Override
		protected TrustIdentityInfo runInBackground(Void... params) {
			return RequestApi.parseTrustIdentity(ResponseParser.request(
					RequestUrlBuilder.buildTrustIdentity(userInfo.getMemberId())));
		}

		@Override
		protected void onResult(TrustIdentityInfo result) {
			if (checkResult(result)) {
				if (result.tip1 != null && !"".equals(result.tip1))
					tip1Text.setText(result.tip1.replace("|", "\n"));
				if (result.tip2 != null && !"".equals(result.tip2))
					tip2Text.setText(result.tip2.replace("|", "\n"));

				guestIdCard = result.idCard;
				idCardInput.setText(guestIdCard);
			}
		}
	}

	/**
	 * 信用校验
	 */
	private class SubmitPrecheckTask extends LoadingAsyncTask<Void, Void, TrustCheckResult> {

		protected SubmitPrecheckTask() {
			super(TrustPrecheckActivity.this, true, false, false, false);
		}

		@Override
		protected TrustCheckResult runInBackground(Void... params) {
			return RequestApi.parseTrustCheck(ResponseParser.request(
					RequestUrlBuilder.buildTrustCheck(userInfo.getMemberId(), guestName,
							guestPhone, guestIdCard, hotelNo)));
		}

		@Override
		protected void onResult(TrustCheckResult result) {
			if (checkResult(result)) {
				if ("1".equals(result.code)) {
					// 成功
					setResult(RESULT_OK);
					finish();
				} else {
					// 失败
					ToastUtil.show(TrustPrecheckActivity.this, result.resultMessage);
				}
			} else {
				// 检查状态
				new LoadTrustStatusTask().start();
			}
		}
	}

	/**
	 * 检验信用状态
	 */
	private class LoadTrustStatusTask extends LoadingAsyncTask<String, Void, TrustStatus> {

		protected LoadTrustStatusTask() {
			super(TrustPrecheckActivity.this, true, true, false, false);
		}

		@Override
		protected TrustStatus runInBackground(String... params) {
			return RequestApi.parseTrustStatus(ResponseParser.request(
					RequestUrlBuilder.buildTrustStatus(userInfo.getMemberId())));
		}

		@Override
		protected void onResult(TrustStatus result) {
			if (checkResult(result)) {
				precheckInfo = result;
				showCheckDialog();
			}
		}
	}
}
