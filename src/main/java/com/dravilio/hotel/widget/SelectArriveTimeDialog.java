/*
 * Bottom sheet listing arrival times fetched from the server; tapping one hands its string to the
 * caller's Callback and hides the dialog. onCreate starts the request, and the adapter is built
 * and the list filled only once the result passes isOK, so rows exist only after the load.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.ArriveTimeAdapter;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaOrderArrivetimeGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class SelectArriveTimeDialog extends Dialog  implements AdapterView.OnItemClickListener {

	private Context context;
	private Callback call;
	private ListView lv;
	private ArriveTimeAdapter adapter;

	public SelectArriveTimeDialog(Context context,Callback call) {
		super(context, R.style.SimpleDialog);
		this.context = context;
		this.call = call;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_arrive_time);
		lv = (ListView)findViewById(R.id.lv_dialog_promo);
		lv.setOnItemClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// The fetch starts on the first show, when onCreate runs; it is not repeated when a hidden
		// dialog is shown again.
		new AsyncViennaOrderArrivetimeGet().execute();

		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// adapter is set in onPostExecute, and rows can only be tapped once it exists; each item
		// is cast to a String.
		call.call((String) adapter.getItem(position));
		// hide keeps the dialog and its loaded list, so the same instance can be shown again
		// without a new request.
		hide();
	}


	private class AsyncViennaOrderArrivetimeGet extends AsyncTaskDialog<Void, Void,ViennaOrderArrivetimeGet> {

		protected AsyncViennaOrderArrivetimeGet() {
			super(context,true,true,false,false);
		}

		@Override
		protected ViennaOrderArrivetimeGet doInBackground(Void... params) {
			// Runs off the main thread: the saved token goes into the request, HttpHelper performs
			// the GET and ResponseHelper parses the reply into the result object.
			return ResponseHelper.ViennaOrderArrivetimeGet(HttpHelper.httpGet(RequestHelper.ViennaOrderArrivetimeGet(SPHelper.getInstance(context).getToken())));
		}

		protected void onPostExecute(ViennaOrderArrivetimeGet result) {
			// If isOK rejects the result, the list stays empty and nothing is reported to the
			// Callback.
			if (isOK(result)) {
				adapter = new ArriveTimeAdapter(context, result.list);
				lv.setAdapter(adapter);
			}
		}

	}



	public interface Callback {
		public void call(String time);
	}
}
