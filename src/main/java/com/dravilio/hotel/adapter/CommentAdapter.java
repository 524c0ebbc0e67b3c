/*
 * Shows hotel guest reviews in a list. Each row has the reviewer's card number, the text, a
 * formatted time, a star rating and a score label. Items start from the constructor list and grow
 * through addList, which appends pages in place and redraws. Rows are recycled through a
 * ViewHolder cached in the view tag.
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
import com.dravilio.hotel.util.TimeUtil;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private ArrayList<Comment> items;
	
	public CommentAdapter(Context context, ArrayList<Comment> list) {
		this.infalter = LayoutInflater.from(context);
		// Null becomes an empty list, so later addList calls have a list to append to.
		if (list == null) {
			this.items = new ArrayList<Comment>();
		} else {
			this.items = list;
		}
	}
	
	/**
	 * Appends to the current list object, which may be the caller's own list passed to the
	 * constructor. A null page is ignored without a redraw.
	 */
	public void addList(ArrayList<Comment> list) {
		if (list != null) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		private TextView content;
		private RatingBar rb;
		private TextView from;
		private TextView time;
		private TextView score;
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
		// Child views are looked up once per inflated row and cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.comments_list_item, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.comments_content);
			holder.rb = (RatingBar) convertView.findViewById(R.id.shower_rating);
			holder.from = (TextView) convertView.findViewById(R.id.comment_come_from);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.score = (TextView) convertView.findViewById(R.id.comment_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Comment c = items.get(position);
		holder.from.setText("来自：" + c.CardNo);
		holder.content.setText(c.CommentMessage);
		// CommentTime is parsed to a Date, turned into epoch milliseconds and then formatted by
		// TimeUtil.parserTime.
		holder.time.setText(TimeUtil.parserTime(TimeUtil.str2date(c.CommentTime).getTime()));
		// One Score string feeds both the rating bar, parsed to a float, and the label. For
		// example, a Score of "4.5" gives the label "4.5分".
		holder.rb.setRating(NumberUtil.parseFloat(c.Score));
		holder.score.setText(c.Score + "分");
		
		return convertView;
	}

}
