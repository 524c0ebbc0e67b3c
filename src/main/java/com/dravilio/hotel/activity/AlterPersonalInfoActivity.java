/*
 * Shows the member's profile from intent extras and sends each row tap either to an edit screen or
 * to a tip dialog. String flags from the caller decide which: "1" allows editing the name or ID.
 * Child screens report back through onActivityResult, keyed by request code, and that method marks
 * MePersonalFragment.needRefresh on every return. A separate path runs from the head-right button
 * through a warning dialog whose confirm calls submitInfo. submitInfo sends the displayed name and
 * ID through AlterInfoTask in the shape chosen by alterType.
 */
package com.dravilio.hotel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SimpleDialog;

/**
 * 完善个人资料界面
 */

public class AlterPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_NAME = "Name";
	public static final String EXTRA_MOBILE = "Mobile";
	public static final String EXTRA_ID_TYPE = "IDtype";
	public static final String EXTRA_ID_NUMBER = "IDnumber";
	public static final String EXTRA_HAS_MODIFY = "HasModify";
	public static final String EXTRA_ALTER_NAME = "alterName";
	public static final String EXTRA_ALTER_EMAIL = "alterEmail";
	public static final String EXTRA_ALTER_CARD = "alterCard";
	public static final String EXTRA_EMAIL_NUMBER = "email_Number";
	public static final String EXTRA_EMAIL_STATUS = "Email_statu";
	private TextView nameText;
	private TextView phoneText;
	private TextView emailText;
	private TextView cardNumText;
	private View otherLayout;
	private TextView headRightText;
	private View phoneLayout;
	private View emailLayout;

	private View nameLayout;
	private View nameRightIcon;
	private View cardRightIcon;
	private View otherRightIcon;
	private View idCardLayout;
	private String emailStatus;
	private com.dravilio.hotel.widget.HttpingDialog loadingDialog;
	/**
	 * Row flags from the intent: for name and card, "1" makes the row editable; the email flag is
	 * parsed as an int and forwarded to AlterEmailActivity.
	 */
	private String alterNameFlag;
	private String alterEmailFlag;
	private String alterCardFlag;
	private String emailNumber;
	private String name;
	private String idNumber;
	private String hasModify;
	/**
	 * alterType selects which fields submitInfo sends; it starts at ALTER_NAME_AND_ID_MODE.
	 */
	private final int ALTER_NAME_AND_ID_MODE = 1;	//姓名和证件都修改
	private final int ALTER_ID_ONLY_MODE = 2;			//只修改证件
	private final int ALTER_NAME_ONLY_MODE = 3;		//只修改姓名
	private final int ALREADY_MODIFIED_MODE = 4;     //已经修改过了不能再修改
	private int alterType = ALTER_NAME_AND_ID_MODE;
	/**
	 * The "B1" default is replaced in fillViews by the EXTRA_ID_TYPE extra, which is null when the
	 * caller omits it.
	 */
	private String idType = "B1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info2);
		
		setTitle("个人资料");
		//找到标题栏右侧按钮
		headRightText = (TextView) findViewById(R.id.tv_head_right);
		headRightText.setVisibility(View.GONE);
		//找到个人资料条目
		nameText = (TextView) findViewById(R.id.add_olpeople_name);
		phoneText = (TextView) findViewById(R.id.add_olpeople_phone);
		emailText = (TextView) findViewById(R.id.add_olpeople_email);
		cardNumText = (TextView) findViewById(R.id.add_olpeople_cardnum);
		
		nameLayout = findViewById(R.id.name_layout);
		
		idCardLayout = findViewById(R.id.idcard_layout);
		
		phoneLayout = findViewById(R.id.phone_layout);
		emailLayout = findViewById(R.id.email_layout);		
		
		nameRightIcon = findViewById(R.id.iv_name_right);
		cardRightIcon = findViewById(R.id.iv_card_right);
		
		// Order matters: loadIntentExtras needs the icon views found above, and fillViews needs
		// alterEmailFlag and emailNumber loaded first.
		loadIntentExtras();
		fillViews();
	}
	
	private void loadIntentExtras() {
		//获取信息状态
		alterNameFlag = getIntent().getStringExtra(EXTRA_ALTER_NAME);
		alterEmailFlag = getIntent().getStringExtra(EXTRA_ALTER_EMAIL);
		alterCardFlag = getIntent().getStringExtra(EXTRA_ALTER_CARD);
		emailNumber = getIntent().getStringExtra(EXTRA_EMAIL_NUMBER);
		// An absent or empty flag leaves the icon as the layout defines it; "1" shows it, and any
		// other value hides it.
		if (!TextUtils.isEmpty(alterNameFlag)) {
			if ("1".equals(alterNameFlag)) {				
				nameRightIcon.setVisibility(View.VISIBLE);
			}else {
				nameRightIcon.setVisibility(View.GONE);			
			}
		}
		if (!TextUtils.isEmpty(alterCardFlag)) {
			if ("1".equals(alterCardFlag)) {				
				cardRightIcon.setVisibility(View.VISIBLE);
			}else {
				cardRightIcon.setVisibility(View.GONE);
			}
		}
	}

	protected void fillViews() {
		phoneText.setFocusable(false);
		name = getIntent().getStringExtra(EXTRA_NAME);
		emailStatus = getIntent().getStringExtra(EXTRA_EMAIL_STATUS);
		String phone = getIntent().getStringExtra(EXTRA_MOBILE);
		idType = getIntent().getStringExtra(EXTRA_ID_TYPE);
		idNumber = getIntent().getStringExtra(EXTRA_ID_NUMBER);
		hasModify = getIntent().getStringExtra(EXTRA_HAS_MODIFY);
		
		nameText.setText(name);
		phoneText.setText(phone);
		cardNumText.setText(idNumber);
		
		if (!TextUtils.isEmpty(alterEmailFlag)) {
			if ("0".equals(alterEmailFlag)) {
				if ("N".equals(emailStatus)) {
					emailText.setText(emailNumber + "(未验证)");
					
				}else {
					emailText.setText(emailNumber);
				}
			}else {
				emailText.setText(emailNumber + "(已验证)");
			}
		}
		
		nameText.getText().toString();
		cardNumText.getText().toString();

	}
	
	
	@Override
	public void onClickHeadRight(View v) {
		super.onClickHeadRight(v);
		showNameWarningDialog();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {		
		//修改手机号
		case R.id.phone_layout:
			intent = new Intent(this,AlterPhoneActivityNew.class);
			// The phone row uses startActivity, not startActivityForResult, so this screen gets no
			// result from it.
			intent.putExtra(AlterPhoneActivityNew.OLD_PHONE_KEY, sp.getUser1Mobile());			
			startActivity(intent);
			break;
		//修改姓名
		case R.id.name_layout:
			// After a successful name edit, onActivityResult sets the flag to "N", so a second tap
			// shows the tip instead.
			if (!TextUtils.isEmpty(alterNameFlag) && alterNameFlag.equals("1")) {
				Intent nameIntent = new Intent(this,AlterNameActivity.class);
				startActivityForResult(nameIntent, 2);
			}else {
				showTipDialog ("若需要修改姓名,请到星河宾馆\n任何一家门店的前台找工作人员协助");
			}
			break;
		//修改身份证号
		case R.id.idcard_layout:
			if (!TextUtils.isEmpty(alterCardFlag) && alterCardFlag.equals("1")) {
				Intent cardIntent = new Intent(this,AlterCardActivity.class);
				startActivityForResult(cardIntent, 3);
			}else {
				showTipDialog ("若需要修改证件号码,请到星河宾馆\n任何一家门店的前台找工作人员协助" );
			}
			break;
		//修改邮箱
		case R.id.email_layout:
			intent = new Intent(this,AlterEmailActivity.class);
			try {
				// Flag "0" sends 0, which shows the email screen's tip; after a successful change
				// the flag becomes "1", so a second visit sends 1 and hides the tip.
				intent.putExtra(AlterEmailActivity.EXTRA_EMAIL_ALTER, Integer.parseInt(alterEmailFlag));
			} catch (NumberFormatException e) {
				// a missing or non-numeric alterEmail flag passes no extra, which reads as 0 there
			}
			startActivityForResult(intent, 4);
			break;
		default:
			break;		
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String newPhone;
		switch (requestCode) {
		case 1://更改手机号
			// Updates the phone row only when a non-empty "Phone" extra comes back, and then marks
			// this screen's own result OK.
			if (resultCode == RESULT_OK && data != null) {
				newPhone = data.getStringExtra("Phone");
				if (newPhone != null && !"".equals(newPhone)) {
					phoneText.setText(newPhone);
					setResult(RESULT_OK);
				}
			}
			break;
			
		case 2:  //修改姓名
			if (resultCode == RESULT_OK) {
				// The new name is read from sp, not from the result intent, so the child
				// screen must have updated sp before returning RESULT_OK.
				String newName = sp.getUser1Name();
				// An empty name in sp leaves the row, the icon and the flag unchanged.
				if (!TextUtils.isEmpty(newName)) {
					nameText.setText(newName);
					nameRightIcon.setVisibility(View.GONE);
					alterNameFlag = "N";
				}
			}
			
			break;
			
		case 3:   //修改证件号码
			if (resultCode == RESULT_OK) {
				// Like the name branch, this reads the ID number from sp, so the card screen must
				// store it before returning RESULT_OK.
				String newId = sp.getUser1IdNumber();
				if (!TextUtils.isEmpty(newId)) {
					cardNumText.setText(newId);
					cardRightIcon.setVisibility(View.GONE);
					alterCardFlag = "N";
				}
			}
			
			break;
			
		case 4: //修改邮箱
			if (resultCode == RESULT_OK && data != null) {
				// newPhone is reused here to hold the returned email.
				newPhone = data.getStringExtra("Email_Alter_Now");
				if (newPhone != null && !"".equals(newPhone)) {
					emailText.setText(newPhone + "(待验证)");
					alterEmailFlag = "1";
					showTipDialog ("验证邮件发送成功,请尽快去邮箱验证,验证完成请重新进入本页，查看验证结果" );
				}
			}
			break;
			
		default:
			break;
		}
		// Runs for every request code and result code, including a cancelled child screen.
		MePersonalFragment.needRefresh = true;
	}
	
	
	
	private void showTipDialog (String message) {
		SimpleDialog dialog = new SimpleDialog(this, R.layout.dialog_msg);
		dialog.show();
		
		// Tapping the close view only dismisses the dialog; the activity argument is not kept.
		TipDialogListener listener = new TipDialogListener(this, dialog);
		View closeTip = dialog.findViewById(R.id.tip_dismiss);
		closeTip.setOnClickListener(listener);
		
		TextView tipTx = (TextView) dialog.findViewById(R.id.tv_content_show);
		tipTx.setText(message);
	}

	//修改姓名和身份证号弹框警告
	private void showNameWarningDialog() {
		SimpleDialog dialog = new SimpleDialog(this, R.layout.dialog_logout);
		dialog.show();
		
		NameWarningDialogListener listener = new NameWarningDialogListener(this, dialog);
		//为确认按钮添加事件
        View sure = dialog.findViewById(R.id.vienna_dialog_confirmbtn);
        sure.setOnClickListener(listener);
         
        //为取消按钮添加事件,取消操作
        View cancel = dialog.findViewById(R.id.vienna_dialog_cancelbtn);
        cancel.setOnClickListener(listener);
        
        TextView titleText = (TextView) dialog.findViewById(R.id.vienna_dialog_title);
        titleText.setText("提示");
        
        TextView contentText = (TextView) dialog.findViewById(R.id.vienna_dialog_content);
        contentText.setText("姓名只可修改一次，请确保与身份证上的姓名一致。");
		
	}
	
	
	
	//提交信息
	private void submitInfo() {
		// Reads the displayed text rather than the intent values, so edits already applied by
		// onActivityResult are what gets sent.
		name = nameText.getText().toString();
		idNumber = cardNumText.getText().toString();
		
		// NAME_AND_ID sends (name, idType, idNumber); ID_ONLY sends (null, idType, idNumber);
		// NAME_ONLY sends (name, null, null); ALREADY_MODIFIED only shows a toast. The blank
		// checks do not trim, so a value of spaces passes.
		switch (alterType) {
		case ALTER_NAME_AND_ID_MODE:
			if("".equals(name) ){
				ToastManager.showMsg(AlterPersonalInfoActivity.this, "用户名不能为空!");				
				return;
			}
			if ("".equals(idNumber)) {
				ToastManager.showMsg(AlterPersonalInfoActivity.this, "亲，证件号码不能为空哦!");
				return;
			}
			new AlterInfoTask().execute(name, idType, idNumber);
			break;

		case ALTER_ID_ONLY_MODE:
			if ("".equals(idNumber)) {
				ToastManager.showMsg(AlterPersonalInfoActivity.this, "亲，证件号码不能为空哦!");
				return;
			}
			new AlterInfoTask().execute(null, idType, idNumber);
			break;
		case ALTER_NAME_ONLY_MODE:
			if("".equals(name) ){
				ToastManager.showMsg(AlterPersonalInfoActivity.this, "用户名不能为空!");				
				return;
			}
			new AlterInfoTask().execute(name,null, null);
			break;
			
		case ALREADY_MODIFIED_MODE:
			
			ToastManager.showMsg(AlterPersonalInfoActivity.this, "您已修改过，不能再修改！");
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the dialog if one exists, so it does not outlive the window.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	private class AlterInfoTask extends AsyncTaskDialog<String, Void, Vienna> {
		
		protected AlterInfoTask() {
			super(AlterPersonalInfoActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(String... params) {
			SysoManager.println("修改姓名和身份证：" + params[0] + "," + params[1] + "," + params[2] );
			// Fills only name, ID type and ID number; the passwords are sent as null.
			String url = RequestHelper.ViennaMemberUpdate(sp.getToken(), params[0], params[1], params[2], null, null);
			String content = HttpHelper.httpGet(url);
			return ResponseHelper.Vienna(content);			
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(AlterPersonalInfoActivity.this, "信息完善成功!");
				// Unlike the child screens, this one stays open after success; the result only
				// tells its own caller that something changed.
				setResult(RESULT_OK);
			}
		}
	}

	/** closes the tip dialog */
	private class TipDialogListener implements View.OnClickListener {
		private final Dialog dialog;

		TipDialogListener(AlterPersonalInfoActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** confirm submits the name and ID, cancel only closes the warning */
	private class NameWarningDialogListener implements View.OnClickListener {
		private final Dialog dialog;

		NameWarningDialogListener(AlterPersonalInfoActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Both buttons dismiss the dialog first; only confirm goes on to submit.
			if (v.getId() == R.id.vienna_dialog_confirmbtn) {
				submitInfo();
			}
		}
	}
}
