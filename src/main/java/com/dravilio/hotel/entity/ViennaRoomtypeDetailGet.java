/*
 * Reply describing a room type: its images, plus bed, floor, area, window, smoking, extra-bed and
 * capacity values, where the yes/no fields hold "Y" for yes.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 房型详情
 */
public class ViennaRoomtypeDetailGet extends Vienna {

	private static final long serialVersionUID = 5316082764493175281L;

	public class RoomImage {
		public String url;
		public String title;
	}

	public ArrayList<RoomImage> images;
	/** 床宽 */
	public String bedSize;
	/** 床型 */
	public String bedType;
	/** 楼层，如3F */
	public String floor;
	/** 面积 */
	public String area;
	/** Y有窗 */
	public String hasWindow;
	/** Y禁烟 */
	public String smoking;
	/** Y可加床 */
	public String extraBed;
	/** 可住人数 */
	public String capacity;
}
