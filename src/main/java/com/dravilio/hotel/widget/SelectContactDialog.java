/*
 * Bottom sheet listing the user's saved contacts loaded from the server, with a button that opens
 * the full contact picker instead. Tapping a row returns that contact through the Callback and
 * hides the dialog. The button starts SelectContactsActivity for a result under the caller's
 * requestCode. That choice therefore arrives in the host Activity's onActivityResult rather than
 * through the Callback.
 */
package com.dravilio.hotel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.SelectContactsActivity;
import com.dravilio.hotel.adapter.ContactAdapter;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaRegularcustormerGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class SelectContactDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener{

    /**
     * An Activity rather than a plain Context, because startActivityForResult needs one; it also
     * serves as the context for the request and the adapter.
     */
    private Activity context;
    private Callback call;
    private ListView lv;
    private ContactAdapter adapter;
    /**
     * Passed unchanged to startActivityForResult so the host can tell this result apart from its
     * others.
     */
    private int requestCode;

    public SelectContactDialog(Activity context,int requestCode, Callback call) {
        super(context, R.style.SimpleDialog);
        this.context = context;
        this.call = call;
        this.requestCode = requestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact);
        lv = (ListView) findViewById(R.id.choose_room_number_listview);
        lv.setOnItemClickListener(this);
        findViewById(R.id.fill_choose_btn).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Loading starts on first show; rows appear only once the request succeeds.
        new AsyncViennaRegularcustormerGet().execute();

        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SelectContactsActivity.class);
        context.startActivityForResult(intent, requestCode);
        // Hidden rather than dismissed, so the same instance can be shown again with its loaded
        // list.
        hide();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter exists here, since rows appear only after onPostExecute installs it; each item
        // is cast to RegularCustormer.
        ViennaRegularcustormerGet.RegularCustormer rc = (ViennaRegularcustormerGet.RegularCustormer) adapter.getItem(position);
        call.call(rc);
        hide();
        // Logs after hiding; the Callback has already received the contact by this point.
        SysoManager.println("联系人："+rc.Name);
    }

    private class AsyncViennaRegularcustormerGet extends AsyncTaskDialog<Void,Void, ViennaRegularcustormerGet> {

        protected AsyncViennaRegularcustormerGet() {
            super(context,true,true,false,false);
        }

        @Override
        protected ViennaRegularcustormerGet doInBackground(Void... params) {
            // Background work: the stored token is put into the request, HttpHelper performs the
            // GET and ResponseHelper parses the customer list.
            return ResponseHelper.ViennaRegularcustormerGet(HttpHelper.httpGet(RequestHelper.ViennaRegularcustormerGet(SPHelper.getInstance(context).getToken())));
        }

        protected void onPostExecute(ViennaRegularcustormerGet result) {
            // If isOK rejects the result, no adapter is set and the list stays empty, leaving only
            // the picker button usable.
            if (isOK(result)) {
                adapter = new ContactAdapter(context, result.list);
                lv.setAdapter(adapter);
            }
        }

    }

    public interface Callback {
        public void call(ViennaRegularcustormerGet.RegularCustormer contact);
    }


}
