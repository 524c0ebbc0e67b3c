package com.litesuits.android.async;

import android.content.Context;
import android.content.DialogInterface;

import com.dravilio.hotel.async.AsyncUpdateTime;
import com.dravilio.hotel.async.AsyncUpdateToken;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.widget.HttpingDialog;

/**
 * The app's network task: shows a loading dialog while it runs and checks the server's reply.
 *
 * @param isShowDialog show the loading dialog
 * @param isCancelable back cancels the dialog and the task
 * @param isCanceledOnTouchOutside a touch outside cancels them too
 * @param isShowNetError a reply that never came shows the network message
 */
public abstract class AsyncTaskDialog<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Context context;
	protected HttpingDialog dialog;
	private final boolean isShowNetError;

	public AsyncTaskDialog(Context context, boolean isShowDialog, boolean isCancelable,
			boolean isCanceledOnTouchOutside, boolean isShowNetError) {
		this.context = context;
		this.isShowNetError = isShowNetError;
		if (isShowDialog) {
			dialog = new HttpingDialog(context, isCancelable);
			dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			// Cancelling the dialog, by back or an outside touch where allowed, also cancels the
			// task.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					cancel(true);
				}
			});
		}
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
	}

	@Override
	protected void onPostExecuteBefore(Result result) {
		// The isShowing check skips a dialog already closed by a cancel.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * true for a reply without error; otherwise shows why (the server's message, or repairs the
	 * token or the clock) and gives false
	 */
	protected boolean isOK(Vienna result) {
		// null means no reply came, and the message shows only when isShowNetError is set.
		if (result == null) {
			if (isShowNetError) {
				ToastManager.showNetError(context);
			}
			return false;
		}
		// Anything but exactly "true", null included, counts as no error.
		if (!"true".equals(result.IsError)) {
			return true;
		}
		// Code 1 starts a token refresh and ErrCode_22 a clock fix. Both run as tasks of their
		// own, so this call still gives false.
		if ("1".equals(result.ErrCode)) {
			new AsyncUpdateToken(context, false, true, null).execute();
		} else if (Vienna.ErrCode_22.equals(result.ErrCode)) {
			new AsyncUpdateTime(context).execute();
		} else {
			ToastManager.showMsg(context, result.ErrMsg);
		}
		return false;
	}

	/** true when the server answered with this code */
	protected boolean isOK(Vienna result, String code) {
		// A null code throws, and the reply's IsError is not looked at.
		return result != null && code.equals(result.ErrCode);
	}
}
