/*
 * Response listing cities, each with a number, a name and three lists of search entries for areas,
 * business districts and subways; toString cascades through ArrayList.toString into each Data and
 * ABS.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaCitysqGet extends Vienna {
	@Override
	public String toString() {
		return "ViennaCitysqGet [Data=" + Data+ "]";
	}
	public class Data{
		@Override
		public String toString() {
			return "Data [CityNo=" + CityNo + ", CityName=" + CityName
					+ ", Areas=" + Areas + ", Bussiness=" + Bussiness
					+ ", Subways=" + Subways + "]";
		}
		/**
		 * One search entry in several spellings.
		 */
		public class ABS{
			@Override
			public String toString() {
				return "ABS [name=" + name + ", pinyin=" + pinyin + ", jp=" + jp
						+ ", szm=" + szm + "]";
			}
			/**
			 * name：天安门
			 * pinyin：tian'an'men
			 * jp：taam
			 * szm：tam
			 * */
			public String name;
			public String pinyin;
			public String jp;
			public String szm;
		}
		public String CityNo;
		public String CityName;
		public ArrayList<ABS> Areas;
		public ArrayList<ABS> Bussiness;
		public ArrayList<ABS> Subways;
	}
	/**
	 * This field hides the inherited String Data from Vienna, so Data here and in toString means
	 * this list, and the parent's value is reachable only as super.Data.
	 */
	public ArrayList<Data> Data;
	private static final long serialVersionUID = -2273437870483799382L;
}
