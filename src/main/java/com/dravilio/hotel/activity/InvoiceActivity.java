/*
 * Lets the user choose whether an invoice is needed and, for a company invoice, enter a title and
 * details. It returns the choice to the caller as one encoded string. onCreate parses the incoming
 * "isNeedInvoice" string to restore the toggle, the radio choice and the text fields, and the
 * listeners keep the label and field visibility in step. The header-right button writes "不需要",
 * "需要发票:个人" or "需要发票:<title>,<detail>" under "Invoice" into the launching Intent, sets RESULT_OK
 * and finishes.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;

/**
 * 发票Activity
 */
public class InvoiceActivity extends BaseActivity {
	
	/**
	 * Result extra key under which the encoded invoice choice is returned.
	 */
	public static final String Extra_Invoice = "Invoice";
	
	private LinearLayout detailLayout;
	private LinearLayout taitouLayout;
	private EditText taitouEdit;
	private EditText detailEdit;
	private RadioGroup tabGroup;
	private TextView invoiceTxt;
	private String isNeedInvoice="";
	private ToggleButton invoiceToggle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		setTitle("选择发票");
		
		((TextView)findViewById(R.id.tv_head_right)).setText("完成");
		invoiceTxt = (TextView)findViewById(R.id.is_need_invoice);
		invoiceToggle = (ToggleButton)findViewById(R.id.invoice_toggle);
		tabGroup = (RadioGroup)findViewById(R.id.invoice_group_radio);
		taitouEdit = (EditText)findViewById(R.id.invoice_company_name);
		detailEdit = (EditText)findViewById(R.id.invoice_detail);
		taitouLayout = (LinearLayout)findViewById(R.id.taitou_layout);
		detailLayout = (LinearLayout)findViewById(R.id.invoice_detail_layout);
		
		// The caller must pass this extra, because contains is called on it without a null check.
		isNeedInvoice = getIntent().getStringExtra("isNeedInvoice");
		// Any string containing "不需要", including this screen's own "不需要" result, restores the
		// toggle to off.
		if(isNeedInvoice.contains("不需要")){
			invoiceTxt.setText("不需要发票");
			invoiceToggle.setChecked(false);
		}else{
			invoiceTxt.setText("需要发票");
			invoiceToggle.setChecked(true);
		    // An ASCII or full-width comma marks the company form; otherwise the radio group and
		    // layouts keep their layout defaults.
		    if(isNeedInvoice.contains(",")||isNeedInvoice.contains("，")){   //显示公司和明细
		    	tabGroup.check(R.id.invoice_company);
		    	taitouLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.VISIBLE);
				
				//给控件赋值
				int start = isNeedInvoice.indexOf(":");
				int end = isNeedInvoice.indexOf(",");
				if(start >0 && end > 0){
					taitouEdit.setText(isNeedInvoice.substring(start+1, end));
					detailEdit.setText(isNeedInvoice.substring(end+1, isNeedInvoice.length()));
				}
			}
		}
		
		// The toggle only changes the label text; the radio choice and typed text are kept
		// whichever way it is set.
		invoiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					invoiceTxt.setText("需要发票");
				}else{
					invoiceTxt.setText("不需要发票");
				}
			}
		});
		// Personal hides the title and detail inputs; company shows them again with any text still
		// in place.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	switch (checkedId) {
				case R.id.invoice_personal:
					taitouLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.GONE);
					break;
				case R.id.invoice_company:
					taitouLayout.setVisibility(View.VISIBLE);
					detailLayout.setVisibility(View.VISIBLE);
					break;
				}
		    }
		});
	}
	
	@Override
	public void onClickHeadRight(View v) {
		// The launching Intent is reused, so its other extras travel back with the result.
		Intent intent = getIntent();
		if(invoiceToggle.isChecked()){
			// If no radio button is checked, neither case matches and no Invoice extra is written,
			// but RESULT_OK is still returned.
			switch (tabGroup.getCheckedRadioButtonId()) {
				case R.id.invoice_personal:
					intent.putExtra(Extra_Invoice, "需要发票:个人");
					break;
				case R.id.invoice_company:
		    		String taitouStr = taitouEdit.getText().toString();
		    		String detailEditStr = detailEdit.getText().toString();
		    		// Both company fields are required; returning here leaves the screen open for
		    		// editing.
		    		if("".equals(taitouStr)){
		    			ToastManager.showMsg(this, "公司抬头不能为空");
						return;
		    		}
		    		if("".equals(detailEditStr)){
		    			ToastManager.showMsg(this, "发票明细不能为空");
						return;
		    		}
		    		// Uses the same colon-then-comma layout that onCreate parses, so a title
		    		// containing a comma would be split at that comma when reopened.
		    		intent.putExtra(Extra_Invoice, "需要发票:"+taitouStr+","+detailEditStr);
					break;
			}
		}else{
			intent.putExtra(Extra_Invoice, "不需要");
		}
		setResult(RESULT_OK, intent);
		finish();
	}

}
