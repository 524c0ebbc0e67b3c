/*
 * Runs the password step of registration: it takes the phone and verification code handed over in
 * the intent, checks the typed password, then registers the member with the server. setupAgreement
 * must run in onCreate before any click, because it fills the phone and code fields that
 * RegisterTask reads. On success the task stores the login and member profile in sp, sets the push
 * alias, returns RESULT_OK, closes this screen and opens AlterCardActivity.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.litesuits.android.async.AsyncTaskDialog;
import com.umeng.analytics.MobclickAgent;
import com.dravilio.android.view.R;
import com.dravilio.hotel.async.AsyncBehaviorAdd;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaMemberAdd;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/**
 * 注册页面第二步填写密码信息
 *
 *  
 */
public class RegistActivityQ2 extends BaseActivity {

    /** 显示"点击注册即视同意《***》"的 TextView */
    private TextView vipTextView;
    private EditText passwordInput;
    private String password;
    private String phone;
    private String code;
    private SpannableStringBuilder agreementText;
    private String tipText = "温馨提示：\n设置密码后将注册为示例宾馆会员，且代表您已经同意《会员服务条款》";
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regest_q2);
        bindViews();
        setupAgreement();
        setupPasswordWatcher();
    }

    private void setupPasswordWatcher() {

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click routed here goes through the same check, whatever the view. The password is
        // trimmed first, so spaces at either end don't count toward its length.
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastManager.showMsg(this, "密码不能为空噢!");
        } else if (password.length()<6||password.length()>16) {
        	ToastManager.showMsg(this, "密码由6-16位数字、字母和字符组成!");
        } else {
        	new RegisterTask().execute();
        }
    }

    /**
     * 设置会员服务条款的可点击文字
     *
     *  
     */
    private void setupAgreement() {
        phone = getIntent().getStringExtra("CREATE_PHONE");
        code = getIntent().getStringExtra("VERIFI_CODE");

        // The span runs from 《 through 》 inclusive, because the end index is one past 》, so the
        // whole bracketed title becomes the link.
        agreementText = new SpannableStringBuilder(tipText);

        // LinkMovementMethod passes touches on to the ClickableSpan; without it the title would
        // not react to taps.
        vipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setSpan(new AgreementSpan(), tipText.indexOf("《"), tipText.indexOf("》") + 1,
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        vipTextView.setText(agreementText);

    }

    /** 初始化布局 */
    private void bindViews() {
    	vipTextView = (TextView) findViewById(R.id.tv_regist_vip_show);
    	passwordInput = (EditText) findViewById(R.id.et_regist_name);
        nextButton = (Button) findViewById(R.id.btn_regist_next);
        setTitle("设置密码");
        findViewById(R.id.tv_head_right).setVisibility(View.GONE);
    }

    /**
     * Opens the member service terms page in WebviewSimpleActivity when the bracketed title is
     * tapped.
     */
    private class AgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(RegistActivityQ2.this, WebviewSimpleActivity.class)
                    .putExtra("TITLE", "会员服务条款").putExtra("URL", "http://quickapi.hotel.example/statics/memberRights.html"));
        }

        /**
         * Only the colour is set and super is not called, so the link is drawn in this orange
         * without the usual underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#E77817"));
        }
    }



    private class RegisterTask extends AsyncTaskDialog<Void, Void, ViennaMemberAdd> {

        public RegisterTask() {
            super(RegistActivityQ2.this, true, false, false, false);
        }

        @Override
        protected ViennaMemberAdd doInBackground(Void... params) {
            return requestRegister(params);
        }

        @Override
        protected void onPostExecute(ViennaMemberAdd result) {
            onRegistered(result);
        }

        protected ViennaMemberAdd requestRegister(Void... params) {
            // Sends the activity id from sp together with the phone, password and code.
            String url = RequestHelper.ViennaMemberAdd(phone, password, "示例宾馆会员", code, sp.getActivityID());
            return ResponseHelper.ViennaMemberAdd(HttpHelper.httpGet(url));
        }

        protected void onRegistered(ViennaMemberAdd result) {
            // All side effects happen only on success; a failing result leaves the user on this
            // screen with the password still typed.
            if (isOK(result)) {
                ToastManager.showMsg(RegistActivityQ2.this, "亲，恭喜你注册成功啦!");
                // The login is stored using the token from the response together with the phone
                // and password entered here.
                sp.logged(SPHelper.LoginType_1Member, phone, password , result.Token);
                sp.setUser1(result.MemberNo, result.Name, result.Gender, result.IdType,
                        result.IdNumber, result.Mobile, result.Email, result.CardType, result.CardNumber);
                // The push alias is the card number, so pushes go to this member.
                JPushInterface.setAlias(context.getApplicationContext(), result.CardNumber, null);
                // finish() does not end this method, so the activity start, statistics and
                // behaviour task below still run.
                setResult(RESULT_OK);
                finish();
                startActivity(new Intent(RegistActivityQ2.this, AlterCardActivity.class));
                //统计手机号
                sp.setLoginPhone(phone);
                //统计用户注册
                MobclickAgent.onEvent(getApplicationContext(),
                        "regist_regist_success");

                new AsyncBehaviorAdd(RegistActivityQ2.this, AsyncBehaviorAdd.TYPE_register).execute();
            }
        }
    }
}
