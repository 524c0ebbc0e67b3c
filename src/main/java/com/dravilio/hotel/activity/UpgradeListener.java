/*
 * Click handler for the upgrade dialog's confirm button. It runs the member-upgrade request in the
 * background with the saved token. On success it shows a toast, flags the personal fragment for
 * refresh and reloads the level page.
 */
package com.dravilio.hotel.activity;

import android.view.View;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.menu.MePersonalFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

/** the upgrade dialog's OK: upgrade moves the member to the next card level, then the page reloads */
class UpgradeListener implements View.OnClickListener {

	private final IntegralUpdateActivity activity;

	UpgradeListener(IntegralUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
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
					// needRefresh is static, so setting it needs no instance of the fragment.
					MePersonalFragment.needRefresh = true;
					// LevelLoadTask is an inner class of the activity, hence the activity.new
					// form.
					activity.new LevelLoadTask().execute();
				}
			}
		}.execute();
	}
}
