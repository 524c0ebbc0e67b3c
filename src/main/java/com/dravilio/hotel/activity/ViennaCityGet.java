/*
 * Holds a city list reply: the fields inherited from Vienna plus a list of City entries. Each City
 * carries a number, a name and three pinyin forms, and toString prints all five fields.
 */
package com.dravilio.hotel.activity;

import com.dravilio.hotel.entity.Vienna;

import java.util.ArrayList;

public class ViennaCityGet extends Vienna {
	
	private static final long	serialVersionUID	=-8656800889610002860L;
	
	public ArrayList<City> list;
	
	public static class City {

		/** 城市编号 */
		public String	CityNo;
		/** 城市名称 */
		public String	CityName;
		/** 拼音简写 */
		public String	PinSim;
		/** 拼音首字 */
		public String	PinFirst;
		/** 拼音全写 */
		public String	PinFull;
		
		public City() {
		}
		
		/**
		 * Arguments are assigned in the order number, name, short pinyin, first letter, full
		 * pinyin. All five are Strings, so swapped arguments still compile.
		 */
		public City(String CityNo, String CityName, String PinSim, String PinFirst,String PinFull) {
			super();
			this.CityNo = CityNo;
			this.CityName = CityName;
			this.PinSim = PinSim;
			this.PinFirst = PinFirst;
			this.PinFull = PinFull;
		}
		
		@Override
		public String toString() {
			return "City [CityNo=" + CityNo + ", CityName=" + CityName + ", PinSim=" + PinSim + ", PinFirst=" + PinFirst + ", PinFull=" + PinFull + "]";
		}
		
	}
}
