/*
 * Lists the user's saved invoice headers fetched from the server, with a toggle for whether an
 * invoice is needed. With page type 1, the default, tapping a row returns its Id to the caller
 * under EXTRA_INVOICE_NO and finishes. Any other page type hides the toggle area, shows a head
 * view, and opens AddInvoiceActivity with the row's fields for editing. The list reloads on every
 * resume, so headers added or changed in AddInvoiceActivity show when the user returns.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.InvoiceListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaInvoiceGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class InvoiceActivity2 extends BaseActivity {
	
	public static final String EXTRA_INVOICE_NO = "Invoice_No";
	public static final String EXTRA_PAGE_TYPE = "Invoice_PageType";
	
	TextView isNeedInvoiceText;
	private View visibleLayout, noInvoiceView;
	private ToggleButton invoiceToggle;
	ListView invoiceListView;
	private InvoiceListAdapter invoiceAdapter;
	
	ViennaInvoiceGet invoiceData;
	
	/**
	 * Defaults to 1 when the caller sends no EXTRA_PAGE_TYPE.
	 */
	int pageType = 1;
	private String invoiceNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice2);
		setTitle("填写发票");
		// initViews must run first, since readPageType and bindListeners use the views it looks
		// up; its own setTitle call also replaces the title set just above.
		initViews();
		readPageType();
		bindListeners();
		new InvoiceLoadTask().execute();
	}

	private void bindListeners() {
		invoiceToggle.setOnCheckedChangeListener(new InvoiceToggleListener());
		invoiceListView.setOnItemClickListener(new InvoiceItemClickListener());
	}

	private void readPageType() {
		pageType = getIntent().getIntExtra(InvoiceActivity2.EXTRA_PAGE_TYPE, 1);
		if (pageType != 1) {
			visibleLayout.setVisibility(View.GONE);
			findViewById(R.id.view_id_head).setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		setTitle("发票");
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
		// With the toggle off, the caller gets RESULT_OK and an empty invoice number. With it on,
		// finish runs without setting a result here, so the caller receives RESULT_CANCELED, the
		// default.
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
			// The page type is sent as the String "1", under a key different from EXTRA_PAGE_TYPE.
			intent.putExtra("InvoiceD_PageType", "1");
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on the first start, right after the load that onCreate started.
		new InvoiceLoadTask().execute();
	}

	/**
	 * 是否需要发票
	 */
	private class InvoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isNeedInvoiceText.setText(isChecked ? "需要发票" : "不需要发票");
		}
	}

	/**
	 * 选择页（pageType 1）返回所选抬头的编号，管理页打开修改
	 */
	private class InvoiceItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// No header views are added to this list, so position indexes the adapter directly.
			ViennaInvoiceGet.Invoice invoice = (ViennaInvoiceGet.Invoice) invoiceAdapter.getItem(position);
			if (pageType == 1) {
				invoiceNo = invoice.Id;
				// The intent that started this activity is reused as the result, so the caller
				// gets back its own extras plus the chosen Id.
				setResult(RESULT_OK, getIntent().putExtra(EXTRA_INVOICE_NO, invoiceNo));
				finish();
			} else {
				startActivity(new Intent(InvoiceActivity2.this, AddInvoiceActivity.class)
						.putExtra(AddInvoiceActivity.EXTRA_ID, invoice.Id)
						.putExtra(AddInvoiceActivity.EXTRA_TYPE, invoice.Type)
						.putExtra(AddInvoiceActivity.EXTRA_TITLE, invoice.Title)
						.putExtra(AddInvoiceActivity.EXTRA_NUM, invoice.Num)
						.putExtra(AddInvoiceActivity.EXTRA_ADDRESS, invoice.Address)
						.putExtra(AddInvoiceActivity.EXTRA_PHONE, invoice.Phone)
						.putExtra(AddInvoiceActivity.EXTRA_BANK, invoice.Bank)
						.putExtra(AddInvoiceActivity.EXTRA_BANK_NUM, invoice.BankNum));
			}
		}
	}
	
	private class InvoiceLoadTask extends AsyncTaskDialog<Void, Void, ViennaInvoiceGet> {

		protected InvoiceLoadTask() {
			super(InvoiceActivity2.this, true, true, false, false);
		}

		@Override
		protected ViennaInvoiceGet doInBackground(Void... params) {
			return fetchInvoices(params);
		}

		@Override
		protected void onPostExecute(ViennaInvoiceGet result) {
			applyInvoices(result);
		}

		protected ViennaInvoiceGet fetchInvoices(Void... params) {
			return ResponseHelper.ViennaInvoiceGet(HttpHelper.httpGet(RequestHelper.ViennaInvoiceGet(sp.getToken())));
		}
		
		protected void applyInvoices(ViennaInvoiceGet result) {
			if (isOK(result)) {
				// Kept on the activity after each successful load; a failed result leaves the
				// previous list and visibility unchanged.
				invoiceData = result;
				invoiceAdapter.setItems(invoiceData.list);
				// This reads list.size() directly, so it expects a successful result to carry a
				// non-null list.
				if(invoiceData.list.size() > 0){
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
