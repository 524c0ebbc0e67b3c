/*
 * Lists reviews the user has already written, one row per comment showing hotel name, check-in
 * day, score label, text and star rating. setList replaces the whole backing list, treating null
 * as empty, and redraws. Row views are built once and reused through a ViewHolder stored in the
 * tag.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaCommentGet.Comment;
import com.dravilio.hotel.util.NumberUtil;

import java.util.ArrayList;

public class CommentGetAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Comment> items;
	
	public CommentGetAdapter(Context context, ArrayList<Comment> list) {
		this.inflater = LayoutInflater.from(context);
		// Null is replaced by an empty list, so getCount returns zero instead of throwing.
		if (list == null) {
			this.items = new ArrayList<Comment>();
		} else {
			this.items = list;
		}
	}
	
	private class ViewHolder {
		TextView name;
		TextView indate;
		RatingBar rb;
		TextView score;
		TextView comments;
	}
	
	/**
	 * Swaps in the given list by reference rather than copying. Later changes to the caller's list
	 * show up at the next redraw.
	 */
	public void setList(ArrayList<Comment> list) {
		if (list == null) {
			items = new ArrayList<Comment>();
		} else {
			items = list;
		}
		this.notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with parent and false takes layout params from the list without attaching the
		// row; the list adds the row itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_comment_get, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.already_review_name);
			holder.indate = (TextView) convertView.findViewById(R.id.already_review_indate);
			holder.rb = (RatingBar) convertView.findViewById(R.id.shower_rating);
			holder.score = (TextView) convertView.findViewById(R.id.already_review_score);
			holder.comments = (TextView) convertView.findViewById(R.id.already_review_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Comment c = items.get(position);
		holder.name.setText(c.HotelName);
		holder.indate.setText(c.CheckInDay);
		// Score is shown twice: as text with a 分 suffix and, parsed to a float, as the rating bar
		// value.
		holder.score.setText(c.Score + "分");
		holder.comments.setText(c.CommentMessage);
		holder.rb.setRating(NumberUtil.parseFloat(c.Score));
		return convertView;
	}

}
