/*
 * Shows the rule text passed in the RULE extra under the title 活动规则.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

public class RoomGiftRule extends BaseActivity {
	private TextView contentView;
	private String rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_gift_rule);
		setTitle("活动规则");
		rule = getIntent().getStringExtra("RULE");
		contentView = (TextView) findViewById(R.id.tv_context);
		// Lets the TextView scroll long rule text by itself.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.setText(rule);
	}
}
