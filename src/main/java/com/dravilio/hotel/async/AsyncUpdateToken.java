/*
 * Gets a fresh token by logging in again with the stored user name and password. The login request
 * used depends on the stored login type: member, company, or relate. On success, the background
 * step saves the new token and the user profile, and sets the push alias to the card number for
 * member and relate logins. On the UI thread, error code ErrCode_22 starts AsyncUpdateTime, any
 * other error logs the user out and clears the alias, and the optional callback always runs last.
 */
package com.dravilio.hotel.async;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.litesuits.android.async.AsyncTask;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaCompanymemberLogin;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.entity.ViennaMemberRelate;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.HttpingDialog;

/**
 * 请求token，并更新
 * 
 */
public class AsyncUpdateToken extends AsyncTask<Void, Void, Vienna> {
	private Context context;

	private SPHelper sp;

	/**
	 * Controls both the "repairing" toast at start and the "done" toast on success.
	 */
	private boolean isShowMsg;
	
	private HttpingDialog dialog;
	
	/**
	 * May be null; when set it runs after every outcome, including failure and not being logged
	 * in.
	 */
	private CallBack call;
	
	public interface CallBack{
		public void callback();
	}

	/**
	 * The dialog and toast are shown here, so the task must be built on the UI thread.
	 */
	public AsyncUpdateToken(Context context, boolean isShowDialog,boolean isShowMsg,CallBack call) {
		this.context = context;
		this.isShowMsg = isShowMsg;
		this.call=call;
		sp = SPHelper.getInstance(context);
		if(isShowDialog){
			dialog=new HttpingDialog(context, false);
			dialog.show();
		}
		if(this.isShowMsg)
			ToastManager.showMsg(context, "网络异常，正在修复...");
	}

	@Override
	protected Vienna doInBackground(Void... params) {
		try {
			// With no login there is nothing to refresh. The push alias is cleared and null is
			// returned, so onPostExecute only closes the dialog and runs the callback.
			if (!sp.isLogin()) {
				SysoManager.println("没有Token，不需要重新登录");
				JPushInterface.setAlias(context.getApplicationContext(),"",null);
				return null;
			}
			
			String username=sp.getUserName();
			String password=sp.getPassword();
			
			// A login type matching none of the cases falls out of the switch and returns null.
			switch (sp.getLoginType()) {
			case SPHelper.LoginType_1Member: {
				ViennaMemberLogin result = ResponseHelper
						.ViennaMemberLogin(HttpHelper.httpGet(RequestHelper
								.ViennaMemberLogin(
										username,
										password)));
				// Only IsError equal to "true" counts as failure. The result is returned either
				// way so onPostExecute can handle the error code.
				if (result != null && !"true".equals(result.IsError)) {
					sp.logged(SPHelper.LoginType_1Member, username,
							password, result.Token);
					sp.setUser1(result.MemberNo, result.Name, result.Gender,
							result.IdType, result.IdNumber, result.Mobile, result.Email,
							result.CardType, result.CardNumber);
					JPushInterface.setAlias(context.getApplicationContext(),result.CardNumber,null);
				}
				return result;
			}
			// Unlike the member and relate branches, the company branch does not set a push alias.
			case SPHelper.LoginType_2Company: {
				ViennaCompanymemberLogin result = ResponseHelper
						.ViennaCompanymemberLogin(HttpHelper
								.httpGet(RequestHelper
										.ViennaCompanymemberLogin(
												sp.getUserName(),
												sp.getPassword())));
				if (result != null && !"true".equals(result.IsError)) {
					sp.logged(SPHelper.LoginType_2Company, username,
							password, result.Token);
					sp.setUser2(result.AgreeNo, result.AgreeType, result.Linkman,
							result.Mobile, result.UnitName, result.Address, result.Tel,
							result.Fax);
				}
				return result;
			}
			case SPHelper.LoginType_3Relate: {
				ViennaMemberRelate result = ResponseHelper
						.ViennaMemberRelate(HttpHelper.httpGet(RequestHelper
								.ViennaMemberRelate(sp.getUserName(),
										sp.getPassword())));
				if (result != null && !"true".equals(result.IsError)) {
					sp.logged(SPHelper.LoginType_3Relate, username,
							password, result.Token);
					sp.setUser1(result.MemberNo, result.Name, result.Gender,
							result.IdType, result.IdNumber, result.Mobile, result.Email,
							result.CardType, result.CardNumber);
					JPushInterface.setAlias(context.getApplicationContext(),result.CardNumber,null);
				}
				return result;
			}
			}
		} catch (Exception e) {
			SysoManager.printStackTrace(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Vienna result) {
		if(dialog!=null)
			dialog.cancel();
		// A null result (no login, unknown type, or an exception) shows no message.
		if (result != null) {
			if ("true".equals(result.IsError)) {
				// ErrCode_22 is answered with a clock correction instead of a logout. The login is
				// not retried automatically, and AsyncUpdateTime's toast asks the user to retry.
				if(Vienna.ErrCode_22.equals(result.ErrCode)){
					new AsyncUpdateTime(context).execute();
				}
				else{
					// Every other server error drops the stored login, clears the push alias and
					// shows the server's message.
					sp.logout();
					JPushInterface.setAlias(context.getApplicationContext(),"",null);
					ToastManager.showMsg(context, result.ErrMsg);
				}
			} else {
				if (isShowMsg)
					ToastManager.showMsg(context, "修复完成，请重试！");
			}
		}
		if(call!=null)
			call.callback();
	}
	

}
