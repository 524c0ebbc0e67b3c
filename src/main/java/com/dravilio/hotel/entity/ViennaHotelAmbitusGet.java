/*
 * Reply listing the places around a hotel. Each Item keeps its kind, name, address, distance,
 * coordinates and lowest price as strings, plus a selected flag for the marker tapped on the map.
 */
package com.dravilio.hotel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店周边：附近的酒店与设施
 */
public class ViennaHotelAmbitusGet extends Vienna {

	private static final long serialVersionUID = 3907418525914785212L;

	public ArrayList<Item> items;

	public static class Item implements Serializable {
		private static final long serialVersionUID = -5163907381772934046L;
		/** 0酒店 1交通 2景点 3餐饮 4购物 5娱乐 */
		public String type;
		public String name;
		public String address;
		/** 距离(km) */
		public String distance;
		public String latitude;
		public String longitude;
		/** 酒店最低价 */
		public String price;
		/** 地图上被点中 */
		public boolean selected;
	}
}
