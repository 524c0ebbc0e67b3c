package com.dravilio.hotel.activity;

import android.content.DialogInterface;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/** the upgrade dialog's buttons: upgrade moves the member to the next card level, then the page reloads */
class UpgradeListener implements DialogInterface.OnClickListener {

	private final IntegralUpdateActivity activity;

	UpgradeListener(IntegralUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		new AsyncTaskDialog<Void, Void, Vienna>(activity, true, false, false, true) {
			@Override
			protected Vienna doInBackground(Void... params) {
				return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaMemberUpgrade(SPHelper.getInstance(
						activity).getToken())));
			}

			@Override
			protected void onPostExecute(Vienna result) {
				if (isOK(result)) {
					ToastManager.showMsg(activity, "升级成功!");
					MePersonalFragment.needRefresh = true;
					activity.new LevelLoadTask().execute();
				}
			}
		}.execute();
	}
}
