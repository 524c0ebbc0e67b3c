/*
 * Switches between two login tabs, member and company, keeping one icon and label pair selected at
 * a time. selectedIcon and selectedText remember the current pair, so a click clears it before
 * marking the new one. The chosen tab's layout is then disabled and the other enabled.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout vipLayout, companyLayout;
	private ImageView vipIcon, companyIcon, selectedIcon;
	private TextView vipText, companyText,selectedText;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);

		vipLayout = (LinearLayout) findViewById(R.id.ll_login_vip);
		companyLayout = (LinearLayout) findViewById(R.id.ll_login_company);
		
		
		vipIcon = (ImageView) findViewById(R.id.iv_login_vip);
		companyIcon = (ImageView) findViewById(R.id.iv_login_company_user);
		
		vipText = (TextView)findViewById(R.id.tv_login_vip);
		companyText = (TextView)findViewById(R.id.tv_login_company_user);

		
		companyLayout.setOnClickListener(this);
	    vipLayout.setOnClickListener(this);
	    
	    // The member tab starts selected, but its layout stays enabled until a click passes
	    // through selectTab.
	    vipIcon.setSelected(true);
	    vipText.setSelected(true);
	    
	    selectedIcon = vipIcon;
	    selectedText = vipText;
	}

	@Override
	public void onClick(View v) {
		selectTab(v);

	}

	private void selectTab(View v) {

		
		switch (v.getId()) {

		
		case 0:
		case R.id.ll_login_vip:
			
			// Clearing the previous pair first keeps both tabs from showing as selected together.
			selectedIcon.setSelected(false);
			selectedText.setSelected(false);
			
			vipIcon.setSelected(true);
			vipText.setSelected(true);

			vipLayout.setEnabled(false);
			companyLayout.setEnabled(true);
			selectedIcon = vipIcon;
			selectedText = vipText;
			
			break;
		case 1:
		case R.id.ll_login_company:
			
			selectedIcon.setSelected(false);
			selectedText.setSelected(false);
			companyIcon.setSelected(true);
			companyText.setSelected(true);


			// A disabled layout takes no clicks, so the active tab cannot be chosen again until
			// the other one is.
			companyLayout.setEnabled(false);
			vipLayout.setEnabled(true);

		    selectedIcon = companyIcon;
		    selectedText = companyText;
            System.out.println("");
			break;
		default:
			break;
		}
	}
}
