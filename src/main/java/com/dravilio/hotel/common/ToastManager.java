/*
 * Shows toasts: a short plain message, a fixed network-failure message, or a long, centered custom
 * view holding an image and a text.
 */
package com.dravilio.hotel.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilio.android.view.R;

public class ToastManager {

	public static void showMsg(final Context context, final String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showNetError(final Context context) {
		Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("InflateParams")
	public static void showMsgImg(final Context context, int resid,
			String text) {
		// Inflated with a null parent, which the SuppressLint covers. The layout must contain
		// imageView1 and textView1, or the calls below fail on a null view.
		View toastRoot = LayoutInflater.from(context).inflate(
				R.layout.toast_left_img, null);
		((ImageView) toastRoot.findViewById(R.id.imageView1))
				.setImageResource(resid);
		((TextView) toastRoot.findViewById(R.id.textView1)).setText(text);
		// Built on the application context; the passed context is used only to inflate the view.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();
	}
}
