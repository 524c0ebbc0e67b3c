/*
 * Bottom sheet offering five document-type options; a tap passes the option's label and tag to the
 * Callback, flips an optional ToggleButton and hides the dialog. The static get maps a
 * document-type code back to its display label.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dravilio.android.view.R;

public class SelectCardTypeDialog extends Dialog implements View.OnClickListener{

	private Callback call;
	private ToggleButton toggle;

	public SelectCardTypeDialog(Context context,Callback call,ToggleButton toggle) {
		super(context, R.style.SimpleDialog);
		this.call = call;
		this.toggle = toggle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_cardtype);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.certificate_one).setOnClickListener(this);
		findViewById(R.id.certificate_two).setOnClickListener(this);
		findViewById(R.id.certificate_three).setOnClickListener(this);
		findViewById(R.id.certificate_four).setOnClickListener(this);
		// Each of the five views is expected to be a TextView carrying a String tag, since onClick
		// casts both.
		findViewById(R.id.certificate_five).setOnClickListener(this);
		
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
		call.call(((TextView)v).getText().toString(),(String)v.getTag());
		// The toggle is inverted on every pick, so its state alternates with each choice rather
		// than tracking which option was taken; a null toggle is skipped.
		if(toggle!=null) {
			if(toggle.isChecked()) toggle.setChecked(false);
			else toggle.setChecked(true);
		}
		hide();
	}
	
	public static String get(String IDType) {
		// Any code other than the five listed, including null, gives an empty string; for example
		// get("B2") yields 护照 and get("X") yields "".
		return "B1".equals(IDType)?"身份证":"B2".equals(IDType)?"护照":"B5".equals(IDType)?"回乡证":"B8".equals(IDType)?"台胞证":"BB".equals(IDType)?"港澳居民证":"";
	}

	public interface Callback {
		public void call(String name, String tag);
	}
}
