/*
 * Response holder extending Vienna whose list holds Keyword entries for business-circle search,
 * each with a type, a name and pinyin spellings.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 热门商圈搜索项
 */
public class ViennaSqGet extends Vienna {

	private static final long serialVersionUID = 6351614346427046638L;

	public ArrayList<Keyword> list;

	public class Keyword {
		/** 商圈类型编号 */
		public String BussinessCircleType;

		/** 商圈名称 */
		public String BussinessCircleName;

		/** 商圈全拼 */
		public String PinFull;

		/** 商圈简拼 */
		public String PinSim;

		public String PinFirst;
	}

}
