/*
 * Response listing hotel brands, each as a brand code with its display name.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

/**
 * 热门品牌
 * 
 */
public class ViennaHotelBrandGet extends Vienna {
	public ArrayList<Brands> list;

	public class Brands {
		public String Brand;
		public String BrandName;
	}

	private static final long serialVersionUID = -2230353377408421978L;
}
