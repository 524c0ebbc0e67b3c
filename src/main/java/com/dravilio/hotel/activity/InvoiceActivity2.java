package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import manager.ActionBarManager;
import model.InvoiceResult;
import task.LoadingAsyncTask;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.InvoiceListAdapter;
import com.dravilio.hotel.common.BaseActivity;

public class InvoiceActivity2 extends BaseActivity {
	
	public static final String EXTRA_INVOICE_NO = "Invoice_No";
	public static final String EXTRA_PAGE_TYPE = "Invoice_PageType";
	
	TextView isNeedInvoiceText;
	private View visibleLayout, noInvoiceView;
	private ToggleButton invoiceToggle;
	ListView invoiceListView;
	private InvoiceListAdapter invoiceAdapter;
	
	InvoiceResult invoiceData;
	
	int pageType = 1;
	private String invoiceNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice2);
		ActionBarManager.getInstance().setupActionBar(InvoiceActivity2.this,
				"填写发票", "", "", 100, null);
		initViews();
		// This must run after initViews, because it uses visibleLayout.
		readPageType();
		bindListeners();
		new InvoiceLoadTask().execute();
	}

	private void bindListeners() {
		invoiceToggle.setOnCheckedChangeListener(new InvoiceToggleListener(this));
		invoiceListView.setOnItemClickListener(new InvoiceItemClickListener(this));
	}

	private void readPageType() {
		pageType = getIntent().getIntExtra(InvoiceActivity2.EXTRA_PAGE_TYPE, 1);
		// Any page type other than the default 1 hides the toggle area and shows the alternate
		// header view.
		if (pageType != 1) {
			visibleLayout.setVisibility(View.GONE);
			findViewById(R.id.view_id_head).setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		setTitleText("发票");
		TextView rightText = (TextView) findViewById(R.id.tv_head_right);
		rightText.setText("完成");
		
		isNeedInvoiceText = (TextView) findViewById(R.id.is_need_invoice);
		
		visibleLayout = (View) findViewById(R.id.rl_view_visible);
		
		noInvoiceView = (View) findViewById(R.id.no_invoice_show);
		invoiceToggle = (ToggleButton) findViewById(R.id.invoice_toggle);
		invoiceListView = (ListView) findViewById(R.id.invoice_data_show);
		
		invoiceAdapter = new InvoiceListAdapter(this, null);
		invoiceListView.setAdapter(invoiceAdapter);
	}
	
	@Override
	public void onClickHeadRight(View view) {
		// An empty invoice number is returned only when the toggle is off. With the toggle on, the
		// activity finishes without setting a result here.
		if (!invoiceToggle.isChecked()) {
			Intent intent = getIntent();
			intent.putExtra(EXTRA_INVOICE_NO, "");
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invoice_btn_add:
			Intent intent = new Intent(InvoiceActivity2.this,AddInvoiceActivity.class);
			// The add screen receives page type "1" as a String extra, unlike the int extra this
			// activity reads.
			intent.putExtra("InvoiceD_PageType", "1");
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list loads here on every resume, including the first one just after onCreate.
		new InvoiceLoadTask().execute();
	}
	
	private class InvoiceLoadTask extends LoadingAsyncTask {

		protected InvoiceLoadTask() {
			super(InvoiceActivity2.this, true, true, false, false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchInvoices((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyInvoices((InvoiceResult)result);
		}

		protected InvoiceResult fetchInvoices(Void... params) {
			String requestUrl = RequestUrlBuilder.buildInvoiceUrl(userSession.getUserToken());
			return RequestApi.getInvoices(ResponseParser.parse(requestUrl));
		}
		
		protected void applyInvoices(InvoiceResult result) {
			if (isSuccess(result)) {
				invoiceData = result;
				invoiceAdapter.addItems(invoiceData.items);
				// This reads items.size() directly, so it expects a successful result to carry a
				// non-null list.
				if(invoiceData.items.size() > 0){
					invoiceListView.setVisibility(View.VISIBLE);
					noInvoiceView.setVisibility(View.GONE);
				}else{
					invoiceListView.setVisibility(View.GONE);
					noInvoiceView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
