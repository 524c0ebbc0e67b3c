/*
 * Response for a single activity, carrying its title, summary, links, id and display flags on top
 * of the inherited error fields.
 */
package com.dravilio.hotel.entity;

public class ViennaActivityDetailGet extends Vienna {
	private static final long serialVersionUID = 8412871846670976050L;
	public String Title;
	public String Summary;
	public String IndexUrl;
	public String ImageUrl;
	public String Id;
	public String IsLogin;
	public String IsAllHotelPartin;
	public String AppView;
}
