/*
 * Score summary for one hotel: overall score, comment count and four per-category scores, all held
 * as strings.
 */
package com.dravilio.hotel.entity;

/**
 * 酒店评分详情
 * 
 */
public class ViennaHotelCommentscoreGet extends Vienna {
	public String Score;
	public String CommentNum;
	public String HealthScore;
	public String ServiceScore;
	public String BathScore;
	public String SleepScore;
	private static final long serialVersionUID = -3591661287493714781L;
}
