/*
 * List of hotel images, each an image URL with a memo text.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 酒店图片
 * 
 */
public class ViennaHotelImageGet extends Vienna {
	public ArrayList<HotelImg> list;

	public class HotelImg {
		public String Memo;
		public String ImageUrl;
	}

	private static final long serialVersionUID = 4204618727819429389L;
}
