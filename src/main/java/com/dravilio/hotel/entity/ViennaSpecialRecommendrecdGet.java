/*
 * Paged response holder extending Vienna: page index, size and total count arrive as strings
 * alongside a list of RoomDay entries pairing a day with its room-day count.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaSpecialRecommendrecdGet extends Vienna {

	private static final long serialVersionUID = 6704622944569606531L;
	public String CurrentPageIndex;
	public String PageSize;
	public ArrayList<RoomDay> list;
	public String TotalCount;
	public String TotalRoomDayNum;
	public String RuleText;

	public class RoomDay {
		public String Day;
		public String RoomDayNum;
	}
}
