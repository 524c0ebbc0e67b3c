/*
 * Paged list of guest comments: Total is the count as text, and each Comment gives the card,
 * hotel, score, stay dates and the message.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaCommentGet extends Vienna {
	public class Comment{
		public String CardNo;
		public String HotelNo;
		public String HotelName;
		public String Score;
		public String CheckInDay;
		public String CheckOutTime;
		public String CommentTime;
		public String CommentMessage;
	}
	public String Total;
	public ArrayList<Comment> list;
	private static final long serialVersionUID = -7789892422415356266L;
}
