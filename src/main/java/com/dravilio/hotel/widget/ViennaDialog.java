/*
 * Provides a dialog together with a builder that fills one shared layout with an optional title,
 * either a text message or a custom view, and up to two buttons. The builder's setters only store
 * values and return the builder so calls can be chained. create() inflates the layout and hides
 * each title or button whose text is null or empty. It then connects button clicks to
 * DialogInterface.OnClickListener callbacks, passing BUTTON_POSITIVE or BUTTON_NEGATIVE. The three
 * constructors pass straight through to Dialog.
 */
package com.dravilio.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dravilio.android.view.R;

public class ViennaDialog  extends Dialog{
	    
	public ViennaDialog(Context context) {  
		super(context);  
	}  
	public ViennaDialog(Context context, int theme) {  
		super(context, theme);  
	}  
	public ViennaDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {  
		super(context, cancelable, cancelListener);  
	}  

	
	public static class Builder {
		private Context mContext;
		private String mTitle;
		private String mContent;
		private String positiveConfirm;
		private String negativeCancel;
		private View contentView;
		/**
		 * OnClickListener here is DialogInterface.OnClickListener, which is in scope through
		 * Dialog.
		 */
		OnClickListener positiveButtonOnClickListener;
		OnClickListener negativeButtonOnClickListener;
		
		public Builder(Context context){
			this.mContext = context;
		}
		
		public Builder setTitle(String title){
			this.mTitle = title;
			return this;
		}
		
		public Builder setTitle(int resId){
			// The resource must be plain text: getText returns a CharSequence, and the cast
			// succeeds only when that is a String.
			this.mTitle = (String) mContext.getText(resId);
			return this;
		}
		
		public Builder setContent(String content){
			this.mContent = content;
			return this;
		}
		
		public Builder setContent(int resId){
			this.mContent = (String) mContext.getText(resId);
			return this;
		}
		
		public Builder setContentView(View view){
			this.contentView = view;
			return this;
		}
		
		public Builder setPositiveButton(String confirm, OnClickListener listener){
			this.positiveConfirm = confirm;
			this.positiveButtonOnClickListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(String cancel, OnClickListener listener){
			this.negativeCancel = cancel;
			this.negativeButtonOnClickListener = listener;
			return this;
		}
		
		public ViennaDialog create(){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViennaDialog dialog = new ViennaDialog(mContext,R.style.viennaDialog);
			View layout = inflater.inflate(R.layout.vienna_dialog, null);
			// This must run before addContentView, because Android rejects window features
			// requested after content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView title = (TextView) layout.findViewById(R.id.vienna_dialog_title);
			View lineView = layout.findViewById(R.id.vienna_dialog_line);
			TextView content = (TextView) layout.findViewById(R.id.vienna_dialog_content);
			Button confirmbtn = (Button) layout.findViewById(R.id.vienna_dialog_confirmbtn);
			Button cancelbtn = (Button) layout.findViewById(R.id.vienna_dialog_cancelbtn);
			// A null or empty title hides both the title and the divider line beneath it.
			if (mTitle!=null&&!mTitle.equals("")) {
				title.setText(mTitle);
			}
			else {
				title.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			
			// Text content takes precedence over contentView. The custom view replaces every child
			// of vienna_dialog_layout only when the text is null or empty. With neither set, the
			// layout keeps its default content.
			if (mContent!=null&&!mContent.equals("")) {
				content.setText(mContent);
			}
			else if (contentView!=null) {
				((LinearLayout) layout.findViewById(R.id.vienna_dialog_layout)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.vienna_dialog_layout)).addView(contentView, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			
			if (positiveConfirm!=null&&!positiveConfirm.equals("")) {
				confirmbtn.setText(positiveConfirm);
				// A button with text but no listener is still shown, but no click handler is
				// attached to it here.
				if (positiveButtonOnClickListener!=null) {
					confirmbtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The listener receives this dialog. Nothing here dismisses it, so the
							// listener must do that if the dialog should close.
							positiveButtonOnClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}				
			}
			else {
				confirmbtn.setVisibility(View.GONE);
			}
			
			if (negativeCancel!=null&&!negativeCancel.equals("")) {
				cancelbtn.setText(negativeCancel);
				if (negativeButtonOnClickListener!=null) {
					cancelbtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							negativeButtonOnClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}				
			}
			else {
				// Hidden when it has no text, so a dialog can end up with one button or with none.
				cancelbtn.setVisibility(View.GONE);
			}
			
			
			// The layout was already attached by addContentView. setContentView clears the content
			// frame and attaches it again as the only child.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
