/*
 * Lists orders waiting for a review, showing each order's hotel name and check-out date. The
 * adapter is also the click listener for every row's review link. A tap reads the tagged
 * WaitComment, builds a survey address from the session id, the app version code, the order and
 * hotel numbers, and the stored card number and mobile, then opens it in WebviewSimpleActivity.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.WebviewSimpleActivity;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaOrderWaitcommentGet.WaitComment;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.util.APPUtil;

import java.util.ArrayList;

public class WaitcommentAdapter extends BaseAdapter implements OnClickListener {
	
	private ArrayList<WaitComment> items;
	private LayoutInflater infalter;
	/**
	 * This context is kept for SPHelper lookups and for starting the web view activity in onClick.
	 */
	private Context context;

	public WaitcommentAdapter(Context context, ArrayList<WaitComment> items) {
		this.context=context;
		this.infalter=LayoutInflater.from(context);
		
		if(items==null)
			this.items=new ArrayList<WaitComment>();
		else
			this.items=items;
			
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addItems(ArrayList<WaitComment> items){
		// Unlike a plain append, both null and empty lists are ignored here, so an empty page
		// triggers no refresh.
		if(items!=null&&items.size()!=0){
			this.items.addAll(items);
			WaitcommentAdapter.this.notifyDataSetChanged();
		}
	}
	

	@Override
	public void onClick(View v) {
		// The tag is set in getView, so this cast holds only for clicks on the goto_review views
		// this adapter registered.
		WaitComment wc=(WaitComment)v.getTag();
		SPHelper sp=SPHelper.getInstance(context);
		// A null card number becomes an empty string. The mobile comes from the company user when
		// the login type is company, and from the member user otherwise.
		String uri="http://survey.example/Quickas/survey/feedback_m?sid=" + RequestHelper.sid + "&" + APPUtil.getVersionCode(context)
				+ "&orderid="+wc.PmsOrderNo+"&sidtype=app&hotelid="+wc.HotelNo+"&cardno="+(sp.getUser1CardNumber()==null?"":sp.getUser1CardNumber())+"&tel="+(sp.isLoginTypeCompany()?sp.getUser2Mobile():sp.getUser1Mobile());
		Intent intent = new Intent(context, WebviewSimpleActivity.class);
		intent.putExtra("TITLE", "问卷调查");
		intent.putExtra("URL", uri);
		context.startActivity(intent);
		
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder holder;
		if (cv == null) {
			holder = new ViewHolder();
			cv = infalter.inflate(R.layout.item_wait_comment, parent, false);
			holder.tvName = (TextView)cv
					.findViewById(R.id.fb_adapter_hotelname);
			holder.tvDate = (TextView)cv
					.findViewById(R.id.fb_adapter_outdate);
			holder.tvComment= (TextView)cv
					.findViewById(R.id.goto_review);
			// The adapter registers itself once per inflated row and tells rows apart by the tag
			// set below.
			holder.tvComment.setOnClickListener(this);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		WaitComment wc=items.get(position);
		holder.tvName.setText(wc.HotelName);
		holder.tvDate.setText("离店:"+wc.OutDate);
		// The tag is re-set on every bind so a recycled row opens the survey for its current
		// order.
		holder.tvComment.setTag(wc);
		return cv;
	}
	
	private class ViewHolder {
		TextView tvName, tvDate,tvComment;
	}

}
