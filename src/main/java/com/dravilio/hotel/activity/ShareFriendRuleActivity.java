/*
 * Displays the invite rules text passed under EXTRA_RULE, which ShareFriendActivity fills with
 * RuleItem after turning each "|" into a line break.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

/**
 * 邀请好友-活动详情
 */
public class ShareFriendRuleActivity extends BaseActivity {
	public static final String EXTRA_RULE = "Rule";

	private TextView ruleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_friend_rule);

		setTitle("好友邀请规则");

		ruleText = (TextView) findViewById(R.id.tv_rule);
		// If the extra is missing, getStringExtra gives null and the TextView shows empty text.
		ruleText.setText(getIntent().getStringExtra(EXTRA_RULE));
	}

}
