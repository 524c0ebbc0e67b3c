/*
 * Second step of a phone change: the user enters the code sent to the old number, and a correct
 * code opens AlterPhoneActivity3. Tapping resend disables the resend label and starts a 60-second
 * countdown on a background thread. That thread posts messages to timerHandler, which updates the
 * label on the main thread. onDestroy interrupts the thread so it stops posting after the screen
 * is gone.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.DisplayUtil;
import com.dravilio.hotel.widget.SimpleDialog;

/**
 * 修改手机号码(新)--第二步：填写验证码
 */
public class AlterPhoneActivity2 extends BaseActivity {
	
	/**
	 * Key for the number the code was sent to; both tasks use this number for sending and
	 * checking.
	 */
	public static final String EXTRA_OLD_PHONE2 = "old_Phone2";
	private EditText codeEdit;
	private TextView hintText;
	private String oldPhone;
	/**
	 * Set in onClick before VerifyCodeTask starts, and read on the task's background thread.
	 */
	private String code;
	TextView resendText;
	private Thread countdownThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_phone2);
		setTitle("更换手机号");
		bindViews();		
		initData();
	}

	private void bindViews() {
		hintText = (TextView) findViewById(R.id.text_phone_alter);
		resendText = (TextView) findViewById(R.id.tv_alter_phone2_agin_get);
		codeEdit = (EditText) findViewById(R.id.et_alter_phone2);
	}

	private void initData() {
		oldPhone = getIntent().getStringExtra(EXTRA_OLD_PHONE2);
		// The hint shows the number formatted by DisplayUtil, not as it was entered.
		hintText.setText("验证码已发送到" + (DisplayUtil.formatPhone(oldPhone)) + "手机号码中");	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_alter_phone2_agin_get:
			// The countdown starts before the request and runs whether or not the resend succeeds.
			startCountdown();
			new ResendCodeTask().execute();
			break;
		case R.id.show_no_code_phone2:
			showNoCodeDialog();
			break;
		case R.id.btn_alter_phone2:
			code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastManager.showMsg(AlterPhoneActivity2.this, "验证码不能为空噢!");	
				return;
			}
			new VerifyCodeTask().execute();
			
			break;
				
		default:
			break;
		}
		
	}
	
	//定时器，更新重新获取按钮上的倒计时
    Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
            	resendText.setText(msg.obj + "s");
            	resendText.setFocusable(false);		    			
            	resendText.setClickable(false);	
            }else {
            	resendText.setText("再次获取");	
            	resendText.setFocusable(true);		    			
            	resendText.setClickable(true);
            }
        }
    };
    
	/**
	 * 开启定时器
	 */
    private void startCountdown() {
    	// Set at once so the label is disabled immediately. The first message, 60, only arrives
    	// after one second, so "60s" shows for about two seconds; "1s" shows at 60 s and is
    	// replaced right away.
    	resendText.setText("60s");
		resendText.setFocusable(false);		    			
		resendText.setClickable(false);	
		
		/*
		 * 另起一个线程进行定时器操作
		 */
		countdownThread = new Thread(){ 	
    		@Override 
    		public void run() {     		
    			// Sends 60 down to 1, one each second, then message 100 to restore the button,
    			// about 60 s in all. An interrupt (the screen is destroyed) ends it.
    			for (int i = 60; i > 0; i--) {
    				try {
						Thread.sleep(1000);						
					} catch (InterruptedException e) {
						// An interrupted thread returns without sending 100, so it never
						// re-enables a label on a destroyed screen.
						return;
					}
    				
    				//用handler来设置控件显示时间
                    timerHandler.sendMessage(timerHandler. obtainMessage(0,i));

    			}
    			timerHandler.sendEmptyMessage(100);
    		} 
    	};
		countdownThread.start();
		
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownThread != null) {
			// Only the most recent countdown thread is held, and this is the one interrupted.
			countdownThread.interrupt();
		}
	}
	
	/**
	 * 收不到验证码弹框提示
	 */
	private void showNoCodeDialog() {
				
		final SimpleDialog dialog = new SimpleDialog(this, R.layout.dialog_list_lcf);				
		// setCancelable(false) stops the back key and outside taps from closing it, so the
		// dialog's own button must close it.
		dialog.setCancelable(false);
		dialog.show();
		
		NoCodeDialogListener listener = new NoCodeDialogListener(this, dialog);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        //为确认按钮添加事件
        btn_ok.setOnClickListener(listener);
        
        TextView tvListShow = (TextView) dialog.findViewById(R.id.tv_str);
        tvListShow.setText("1.网络通信异常可能导致电话/短信丢失或延迟，请耐心等待或重新获取\n2.请核实是否手机欠费，或第三方软件屏蔽了系统短信\n3.以上都不是，请前往距您最近的一家星河宾馆前台进行修改");
	}
	
	/**
	 * 验证验证码是否正确
	 */
	private class VerifyCodeTask extends AsyncTaskDialog<Void, Void, Vienna> {

		public VerifyCodeTask() {
			super(AlterPhoneActivity2.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {					
			// Checks the typed code against oldPhone, the same number ResendCodeTask sends to.
			String urlString = RequestHelper.ViennaSmsCheckcodeCheck(oldPhone, code);
			String content = HttpHelper.httpGet(urlString);
			return ResponseHelper.Vienna(content);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// On success this screen stays in the back stack under AlterPhoneActivity3.
				startActivity(new Intent(AlterPhoneActivity2.this, AlterPhoneActivity3.class));
			} 
		}
	}
	
	/**
	 * 重新获取验证码
	 */
	private class ResendCodeTask extends AsyncTaskDialog<Void, Void, Vienna> {

		public ResendCodeTask() {
			super(AlterPhoneActivity2.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {					
			String urlString = RequestHelper.ViennaSmsCheckcodeSend(oldPhone);
			String content = HttpHelper.httpGet(urlString);
			return ResponseHelper.Vienna(content);
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(AlterPhoneActivity2.this, "发送成功，请稍等!");	
			}
		}
	}

}
