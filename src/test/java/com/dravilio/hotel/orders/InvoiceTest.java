/*
 * Covers the order's invoice form, whose chosen text is passed back as a result, and the member's
 * invoice titles in the stub store, which are chosen from a list or managed with page type 2.
 * Edits run in AddInvoiceActivity screens built from the intents the list starts. Results are
 * checked in the store, and the management list is then paused and resumed to see it reload.
 */
package com.dravilio.hotel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.AddInvoiceActivity;
import com.dravilio.hotel.activity.InvoiceActivity;
import com.dravilio.hotel.activity.InvoiceActivity2;
import com.dravilio.hotel.widget.SimpleDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** choosing the order's invoice, and listing, adding, editing and deleting the member's invoice titles */
public class InvoiceTest extends OrdersTestCase {

	/**
	 * Checks that the screen finished with RESULT_OK before reading the extra, so a missing result
	 * fails here instead of surfacing as a null.
	 */
	private static String result(Activity a, String extra) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getStringExtra(extra);
	}

	private static ListView titles(InvoiceActivity2 a, int count) {
		ListView list = (ListView) a.findViewById(R.id.invoice_data_show);
		// Titles load asynchronously; waiting for an exact count also proves that a reload
		// reflects an add or a delete.
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Kept so that back() can pause and resume the same management screen after the editing
	 * screens finish.
	 */
	private ActivityController<InvoiceActivity2> list;

	/** the management page of the titles */
	private InvoiceActivity2 manage() {
		loginMember();
		// Page type 2 opens the list for managing titles rather than choosing one.
		list = Robolectric.buildActivity(InvoiceActivity2.class, intent(InvoiceActivity2.class).putExtra("Invoice_PageType", 2)).setup();
		return list.get();
	}

	/** back on the list, which loads again */
	private void back(int count) {
		// The pause and resume cycle brings the list back into view, which makes it load again.
		titles(list.pause().resume().get(), count);
	}

	private static JSONObject invoice(String id) {
		return server.store.find("invoices", "Id", id);
	}

	@Test
	public void orderInvoiceTextIsChosen() {
		// The extra uses the same text form the result returns, a prefix, a colon, then company
		// name and detail separated by a comma; the screen splits it into fields.
		InvoiceActivity a = open(InvoiceActivity.class, "isNeedInvoice", "需要发票:示例科技有限公司,住宿费");
		assertEquals("需要发票", text(a, R.id.is_need_invoice));
		assertTrue(((RadioButton) a.findViewById(R.id.invoice_company)).isChecked());
		assertEquals("示例科技有限公司", text(a, R.id.invoice_company_name));
		assertEquals("住宿费", text(a, R.id.invoice_detail));
		// An empty company name is refused with a toast, and the screen stays open.
		type(a, R.id.invoice_company_name, "");
		click(a, R.id.tv_head_right);
		assertEquals("公司抬头不能为空", lastToast());
		type(a, R.id.invoice_company_name, "示例贸易有限公司");
		click(a, R.id.tv_head_right);
		// Only the company name changes in the returned text.
		assertEquals("需要发票:示例贸易有限公司,住宿费", result(a, "Invoice"));
	}

	@Test
	public void titlesAreListedAndOneIsChosen() {
		loginMember();
		InvoiceActivity2 a = open(InvoiceActivity2.class);
		// The seeded member has two titles, a company one first and a personal one second.
		ListView list = titles(a, 2);
		assertEquals("示例科技有限公司", text(row(list, 0), R.id.tv_invoice_title));
		assertEquals("单位", text(row(list, 0), R.id.tv_invoice_type));
		assertEquals("个人", text(row(list, 1), R.id.tv_invoice_type));
		clickItem(list, 1);
		// Tapping row 1 returns that title's number as the result.
		assertEquals("1002", result(a, "Invoice_No"));

	}

	@Test
	public void titleIsEditedAndDeleted() {
		InvoiceActivity2 a = manage();
		assertTrue(shows(a, R.id.view_id_head));
		clickItem(titles(a, 2), 0);
		// Editing the first title starts AddInvoiceActivity with its Id; the same intent is reused
		// below for the delete pass.
		Intent edit = next(a);
		assertEquals("1001", edit.getStringExtra("InvoiceD_Id"));
		AddInvoiceActivity e = start(edit);
		assertTrue(shows(e, R.id.ll_invoice_showcompany));
		assertEquals("示例科技有限公司", text(e, R.id.et_incoice_title));
		assertEquals("6222000011112222", text(e, R.id.et_incoice_bank_num));
		type(e, R.id.et_incoice_phone, "0755-86000009");
		click(e, R.id.btn_invoice_add_save);
		waitFor(e::isFinishing);
		assertEquals("0755-86000009", invoice("1001").optString("Phone"));
		// The tax number keeps its stored value, so saving changed only the phone.
		assertEquals("91440300MA5DXXXX1A", invoice("1001").optString("Num"));

		AddInvoiceActivity d = start(edit);
		click(d, R.id.tv_head_right);
		// Delete asks through a SimpleDialog; confirming removes the record, and the list then
		// reloads with one title.
		shown(SimpleDialog.class).findViewById(R.id.btn_ok).performClick();
		waitFor(d::isFinishing);
		assertNull(invoice("1001"));
		back(1);
	}

	@Test
	public void companyAndPersonalTitlesAreAdded() {
		InvoiceActivity2 a = manage();
		titles(a, 2);
		click(a, R.id.invoice_btn_add);
		Intent add = next(a);
		assertEquals(AddInvoiceActivity.class.getName(), target(add));
		// Adding passes page type "1" instead of an Id, and the head's right button is hidden on
		// that screen.
		assertEquals("1", add.getStringExtra("InvoiceD_PageType"));

		AddInvoiceActivity c = start(add);
		assertFalse(shows(c, R.id.tv_head_right));
		click(c, R.id.btn_invoice_add_save);
		// The personal form is the default, so saving an empty form asks for a name; after
		// switching to company the next refusal asks for the tax number.
		assertEquals("名字不能为空噢!", lastToast());
		((RadioButton) c.findViewById(R.id.rb_invoice_company)).setChecked(true);
		type(c, R.id.et_incoice_title, "示例餐饮有限公司");
		click(c, R.id.btn_invoice_add_save);
		assertEquals("税号不能为空噢!", lastToast());
		type(c, R.id.et_incoice_num, "91440101MA59XXXX3C");
		click(c, R.id.btn_invoice_add_save);
		waitFor(c::isFinishing);
		JSONObject added = server.store.find("invoices", "Title", "示例餐饮有限公司");
		// Company titles are stored with Type 1 and personal ones with Type 2, both under member
		// 100001.
		assertEquals("1", added.optString("Type"));
		assertEquals("100001", added.optString("MemberNo"));

		AddInvoiceActivity p = start(add);
		type(p, R.id.et_person_name, "张小三");
		click(p, R.id.btn_invoice_add_save);
		waitFor(p::isFinishing);
		assertEquals("2", server.store.find("invoices", "Title", "张小三").optString("Type"));

		// The two seeded titles plus the two added here.
		back(4);
	}
}
